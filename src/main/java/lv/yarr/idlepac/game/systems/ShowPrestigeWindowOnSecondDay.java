/*
 * After more than five seconds of update time, checks once whether exactly one or three whole days
 * have passed since the first launch, and dispatches the prestige-screen event if so. The check
 * runs at most once per instance, whether or not it dispatched.
 */
package lv.yarr.idlepac.game.systems;

import com.badlogic.gdx.utils.TimeUtils;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.events.ShowPrestigeScreenEvent;

public class ShowPrestigeWindowOnSecondDay extends AppSystemAdapter {

    private float timePlayed = 0;

    private boolean dialogShown = false;

    @Override
    public void update(float dt) {

        if (dialogShown) return;

        timePlayed += dt;

        if (timePlayed > 5) {
            process();
            dialogShown = true;
        }
    }

    private void process() {

        long firstTimeLaunched = IdlePac.game.accountService().getFirstTimeLaunched();
        long currentTime = TimeUtils.millis();

        int daysElapsed = (int) ((currentTime - firstTimeLaunched) / Constants.DAYS_TO_MILLIS);
        // Only an exact whole-day count matches: 30 hours gives 1 and dispatches, while 50 hours
        // gives 2 and does not.
        if (daysElapsed == 1 || daysElapsed == 3) {
            ShowPrestigeScreenEvent.dispatch();
        }

    }

}
