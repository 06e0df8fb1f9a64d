/*
 * Wraps one named libGDX preferences store with typed getters and setters. Every setter writes and
 * flushes at once, so each value is persisted before the call returns.
 */
package lv.yarr.idlepac.game.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * One named preferences file. Every put is flushed at once.
 */
public class PreferencesHelper {
    private final String prefsName;

    public PreferencesHelper(String prefsName) {
        this.prefsName = prefsName;
    }

    /**
     * Looked up by name on each access rather than kept in a field.
     */
    private Preferences prefs() {
        return Gdx.app.getPreferences(prefsName);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // Because every put flushes, writing several keys costs one flush per key.
        prefs().putString(key, value).flush();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().putBoolean(key, value).flush();
    }

    /**
     * Integer values map onto the library's getInteger and putInteger.
     */
    public int getInt(String key, int defValue) {
        return prefs().getInteger(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().putInteger(key, value).flush();
    }

    public float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        prefs().putFloat(key, value).flush();
    }
}
