/*
 * End-to-end checks of two game systems. The first checks that the header's collect button has
 * actions (bobs) while money waits and has none once it is collected. The second checks, through
 * the Facebook AppEventsLogger log, that the play-time and retention events are each logged once,
 * even across two restarts and a pause.
 */
package lv.yarr.idlepac.game.systems;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.helper.PreferencesHelper;
import lv.yarr.idlepac.game.screens.Header;
import lv.yarr.idlepac.game.screens.elements.HeaderCollectButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SystemsTest extends GameTest {

    @Test
    public void collectButtonBobsWhileThereIsMoneyToCollect() {
        // Scans the Header children on the stage root, and the last HeaderCollectButton found
        // wins; if there is none, button stays null and the first hasActions() call throws a
        // NullPointerException.
        Actor button = null;
        for (Actor actor : device.stage().getRoot().getChildren()) {
            if (actor instanceof Header) {
                for (Actor child : ((Header) actor).getChildren()) {
                    button = child instanceof HeaderCollectButton ? child : button;
                }
            }
        }
        // Shrinks the static animation interval to 1 so that bobbing starts within the polling
        // window; the finally block sets it to 30 even when an assertion fails, because the static
        // value outlives this test.
        Constants.COLLECT_BUTTON_ANIMATE_TIME_INTERVAL = 1;
        try {
            // The dot under the creature, eaten at the start, pays into the button.
            for (int i = 0; i < 50 && !button.hasActions(); i++) {
                // Polls every 0.1 s, for at most 50 steps (about 5 s).
                device.waitSeconds(0.1);
            }
            assertTrue(button.hasActions());
            game().accountService().collectMoney();
            device.waitSeconds(0.5);
            // 150 frames at about 60 fps is roughly 2.5 s, longer than the 1-unit interval set
            // above, and no single frame may show an action.
            for (int i = 0; i < 150; i++) {
                device.frames(1);
                assertFalse("bobs with nothing to collect", button.hasActions());
            }
        } finally {
            Constants.COLLECT_BUTTON_ANIMATE_TIME_INTERVAL = 30;
        }
    }

    @Test
    public void timePlayedAndRetentionDaysAreReportedOnceAcrossRestarts() {
        device.pause();
        // A player who has played 299 s and first launched the game three days and an hour ago.
        new PreferencesHelper("time-played-tracking").putFloat("timePlayed", 299);
        // The offset is three days plus 3600000 ms, one hour.
        game().prefs().putLong("account.firstLaunch", System.currentTimeMillis() - 3 * Constants.DAYS_TO_MILLIS - 3600000)
                .flush();
        // Events logged before this point are cut off by reports(), so only events from the
        // restarts are compared.
        int before = AppEventsLogger.getLoggedEvents().size();
        device.restart();
        // Waits up to about 5 s for the three expected reports after the first restart.
        for (int i = 0; i < 50 && reports(before).size() < 3; i++) {
            device.waitSeconds(0.1);
        }
        // The second restart and the pause and resume must log nothing new; because the whole list
        // is compared, a repeated event would fail the assertion.
        device.restart();
        device.pause();
        device.resume();
        // Days 1 and 3 have passed, day 7 has not.
        assertEquals("[user_retention_1 {day=1}, user_retention_3 {day=3}, time_played_5 {time_minutes=5}]",
                reports(before).toString());
    }

    /**
     * Copies the log, drops its first from entries, and keeps only entries starting with
     * time_played or user_retention, in logged order; it walks backwards so that each removal
     * shifts only entries it has already checked.
     */
    private static List<String> reports(int from) {
        List<String> events = new ArrayList<String>(AppEventsLogger.getLoggedEvents());
        events.subList(0, from).clear();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (!events.get(i).matches("(time_played|user_retention).*")) {
                events.remove(i);
            }
        }
        return events;
    }
}
