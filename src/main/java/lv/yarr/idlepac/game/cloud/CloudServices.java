package lv.yarr.idlepac.game.cloud;

/**
 * Game services sign-in with its leaderboards, and the Facebook connect.
 */
public interface CloudServices {
    void signIn();

    boolean isSignedIn();

    /**
     * Feeds the money-level and the money leaderboards; ignored while signed out.
     */
    void submitScores(int moneyLevel, double money);

    /**
     * onConnected runs on the render thread once the player has connected.
     */
    void connectFacebook(Runnable onConnected);
}
