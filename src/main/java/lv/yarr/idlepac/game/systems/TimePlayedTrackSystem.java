/*
 * Adds up play time in seconds across sessions. It loads the saved total at construction and saves
 * it on pause, on dispose and whenever a threshold is crossed. Each update compares the old and
 * new totals against thresholds of 5, 30, 60 and 180 minutes and reports a crossed one in minutes.
 */
package lv.yarr.idlepac.game.systems;

import com.badlogic.gdx.utils.IntArray;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.PreferencesHelper;

/**
 * Sends event when total play time reaches specific thresholds.
 */
public class TimePlayedTrackSystem extends AppSystemAdapter {

    private static final String PREFS_NAME = "time-played-tracking";
    private static final String KEY_TIME_PLAYED = "timePlayed";

    private final IntArray timeEventTriggers = new IntArray();
    private final PreferencesHelper prefHelper = new PreferencesHelper(PREFS_NAME);

    private float timePlayed;

    public TimePlayedTrackSystem() {
        registerEventTriggers(5, 30, 60, 60 * 3);
        timePlayed = prefHelper.getFloat(KEY_TIME_PLAYED, 0);
    }

    private void registerEventTriggers(int... eventTimesMinutes) {
        for (int eventTimeMinutes : eventTimesMinutes) {
            // Thresholds are stored in seconds: 180 minutes becomes 10800.
            timeEventTriggers.add(eventTimeMinutes * 60);
        }
    }

    @Override
    public void onPause() {
        save();
    }

    @Override
    public void dispose() {
        save();
    }

    private void save() {
        prefHelper.putFloat(KEY_TIME_PLAYED, timePlayed);
    }

    @Override
    public void update(float dt) {

        float previousTime = timePlayed;
        float currentTime = timePlayed + dt;

        boolean triggered = checkEvents(previousTime, currentTime);

        timePlayed = currentTime;

        // Saving right after a crossing means a restart loads a total at or past that threshold,
        // so its event is not sent again.
        if (triggered) save();
    }

    private boolean checkEvents(float previousTime, float currentTime) {

        boolean triggered = false;

        // Relies on the thresholds being ascending. Ones already passed are skipped, and the loop
        // stops at the first crossed or not-yet-reached one, so at most one event goes out per
        // update. For example, 299.9 to 300.1 sends 5.
        for (int i = 0; i < timeEventTriggers.size; i++) {
            int eventTime = timeEventTriggers.get(i);

            if (previousTime < eventTime && currentTime >= eventTime) {
                triggerEvent(eventTime);
                triggered = true;
                break;
            } else if (previousTime < eventTime && currentTime < eventTime) {
                break;
            }
        }

        return triggered;
    }

    private void triggerEvent(int eventTimeSeconds) {
        // Converts back to minutes: 10800 seconds reports 180.
        IdlePac.getGameEvents().sendTimePlayed(eventTimeSeconds / 60);
    }

}
