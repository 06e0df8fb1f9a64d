/*
 * Reads and writes the player's on/off flags in one named preferences store. Sound and vibration
 * default to enabled when they were never set, and the cloud sign-in flag defaults to false.
 */
package lv.yarr.idlepac.game.services;

import lv.yarr.idlepac.game.helper.PreferencesHelper;

public class Settings {

    private static final String SOUND = "sound";
    private static final String VIBRATION = "vibro";
    private static final String CLOUD_SERVICES_LOGGED = "cloud_services_logged";

    private PreferencesHelper prefs;

    public Settings() {
        prefs = new PreferencesHelper("idle-pac-preferences");
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean(SOUND, true);
    }

    public void setSoundEnabled(boolean val) {
        prefs.putBoolean(SOUND, val);
    }

    /**
     * Only ever writes true; nothing in this class clears the flag once it is set.
     */
    public void setLoggedInCloudServices() {
        prefs.putBoolean(CLOUD_SERVICES_LOGGED, true);
    }

    public boolean isLoggedInCloudServices() {
        return prefs.getBoolean(CLOUD_SERVICES_LOGGED, false);
    }

    public boolean isVibrationEnabled() {
        return prefs.getBoolean(VIBRATION, true);
    }

    public void setVibrationEnabled(boolean val) {
        prefs.putBoolean(VIBRATION, val);
    }
}
