package lv.yarr.idlepac.game.systems;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.TimeUtils;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.PreferencesHelper;

/**
 * Sends event on specific time has elapsed since first time app has launched.
 * 1, 3 and 7 days.
 *
 */

public class RetentionTrackSystem extends AppSystemAdapter {

    private static final String PREFS_NAME = "retention-tracking";

    private final IntArray timeEventTriggers = new IntArray();
    private final PreferencesHelper prefHelper = new PreferencesHelper(PREFS_NAME);

    public RetentionTrackSystem() {
        registerEventTriggers(1, 3, 7);
        // Runs once at construction, so a cold start is checked without waiting for onResume.
        process();
    }

    private void registerEventTriggers(int... eventTimesDays) {
        for (int eventTimeDays : eventTimesDays) {
            timeEventTriggers.add(eventTimeDays);
        }
    }

    @Override
    public void onResume() {
        process();
    }

    private void process() {

        long firstTimeLaunched = IdlePac.game.accountService().getFirstTimeLaunched();
        long currentTime = TimeUtils.millis();

        // The division truncates, so only whole days count, and a first-launch time later than now
        // gives zero or less and triggers nothing.
        int daysElapsed = (int) ((currentTime - firstTimeLaunched) / Constants.DAYS_TO_MILLIS);

        // Every reached day is tried in one pass: on the first check after eight days, the day 1,
        // 3 and 7 events all go out together.
        for (int i = 0; i < timeEventTriggers.size; i++) {

            int eventTime = timeEventTriggers.get(i);
            // The day-1 event goes out once a full day has passed.
            if (daysElapsed >= eventTime) {
                tryTriggerEvent(eventTime);
            }
        }
    }

    private void tryTriggerEvent(int day) {

        // Each day has its own key, such as "day_3".
        String key = KEY_PREFIX + day;

        boolean triggered = prefHelper.getBoolean(key, false);
        // The flag is written only after the event is sent, and a set flag stops any later send
        // for that day.
        if (!triggered) {
            IdlePac.getGameEvents().sendUserRetention(day);
            prefHelper.putBoolean(key, true);
        }

    }

    private static final String KEY_PREFIX = "day_";
}
