package lv.yarr.idlepac.game;

/**
 * Local notifications scheduled by the platform. Delays are in seconds.
 */
public interface NotificationHandler {
    void showNotification(long delay, String msg, Type type);

    void askForPermission();

    boolean hasPushPermissions();

    void clearLocalNotifications();

    /**
     * The id tells the kinds apart, so a newer notification of a kind replaces the older one.
     */
    enum Type {
        BUY_NEW_CHAR(1), DAILY(2), ZOMBIE(3), CHALLENGE(4), INCOME(5);

        public final int id;

        Type(int id) {
            this.id = id;
        }
    }
}
