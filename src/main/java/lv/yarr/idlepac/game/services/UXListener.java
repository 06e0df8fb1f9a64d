package lv.yarr.idlepac.game.services;

/**
 * Taps on the header and the menu that the game screen answers.
 */
public interface UXListener {
    void onCollectMoneyClicked();

    void onPrestigeClicked();

    void onSettingsClicked();
}
