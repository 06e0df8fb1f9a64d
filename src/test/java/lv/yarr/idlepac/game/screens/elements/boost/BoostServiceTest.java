/*
 * Checks the boost timers. Remaining time is saved with a timestamp, and a restart or restore
 * subtracts the time away. A resume ends boosts that ran out while away. Each run step subtracts
 * the set delta time from every active boost. Tests shift the saved timestamp through the
 * preferences to simulate time away, and one test counts BoosterExpiredEvent dispatches with a
 * handler.
 */
package lv.yarr.idlepac.game.screens.elements.boost;

import com.badlogic.gdx.Preferences;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import org.junit.Test;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.events.BoosterExpiredEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BoostServiceTest extends GameTest {

    /**
     * Moves the saved boost timestamp back by `millis`, so the next restore sees that much extra
     * time away.
     */
    private static void moveSaveBack(long millis) {
        Preferences prefs = game().prefs();
        prefs.putLong("boost.save.time", prefs.getLong("boost.save.time") - millis).flush();
    }

    @Test
    public void boostTimeSurvivesARestartLessTheTimeAway() {
        device.waitSeconds(1);
        device.tapText("Boosts");
        device.tapText("Size x2");
        device.pause();
        // Thirty seconds away, on top of the waits, leave between 80 and 90 s of the size boost.
        moveSaveBack(30000);
        device.restart();
        device.waitSeconds(1);
        float left = game().boostService().getTime(BoostType.size_booster);
        assertTrue("" + left, left > 80 && left <= 90);
        // The size boost still applies after the restart: the creature is four tiles wide instead
        // of two.
        assertEquals(4 * Constants.TILE_SIZE, game().getGameLogic().me().getWidth(), 0);
        device.tapText("Boosts");
        String screen = device.screen();
        assertTrue(screen, screen.contains("\"1m ") && screen.contains("(+2m )"));
    }

    @Test
    public void aResumeEndsTheBoostsThatRanOutWhileAway() {
        device.waitSeconds(1);
        device.tapText("Boosts");
        device.tapText("Size x2");
        device.waitSeconds(1.5);
        device.pause();
        // After 130 s away, the boost has run out by the time the game resumes. The creature
        // returns to two tiles and the boost's extra-time label is gone.
        moveSaveBack(130000);
        device.resume();
        device.waitSeconds(1.5);
        assertFalse(game().boostService().isActive(BoostType.size_booster));
        assertEquals(2 * Constants.TILE_SIZE, game().getGameLogic().me().getWidth(), 0);
        String screen = device.screen();
        assertFalse(screen, screen.contains("(+2m )"));
    }

    @Test
    public void boostsStackExpireWithOneEventAndLoseTheTimeAway() {
        device.waitSeconds(1);
        BoostService boosts = game().boostService();
        // A one-element array lets the anonymous handler increment a counter the test can read.
        final int[] expired = {0};
        game().getEventManager().addHandler(new EventHandler() {
            @Override
            public void handle(EventInfo event, EventParams params) {
                expired[0]++;
            }
        }, BoosterExpiredEvent.class);
        boosts.continueBoost(BoostType.speed_booster);
        boosts.continueBoost(BoostType.speed_booster, 3);
        boosts.continueBoost(BoostType.freeze_booster);
        // Two calls for the speed boost add up to 720 s, so continuing a boost stacks time rather
        // than resetting it.
        assertEquals(720, boosts.getTime(BoostType.speed_booster), 0);
        boosts.setDeltaTime(100);
        // One 100 s step leaves the freeze boost at 20 s, so the count stays 0.
        boosts.run();
        assertEquals(20, boosts.getTime(BoostType.freeze_booster), 0);
        assertEquals(0, expired[0]);
        boosts.run();
        assertFalse(boosts.isActive(BoostType.freeze_booster));
        // The second step ends the freeze boost and takes speed from 720 to 520. That fires one
        // event.
        assertEquals(520, boosts.getTime(BoostType.speed_booster), 0);
        assertEquals(1, expired[0]);
        boosts.continueBoost(BoostType.size_booster);
        boosts.setDeltaTime(1000);
        boosts.run();
        boosts.run();
        // At 1000 s per step, the speed and size boosts both run out, but the count rises only
        // from 1 to 2.
        assertEquals(2, expired[0]);

        boosts.continueBoost(BoostType.revenue_booster);
        boosts.continueBoost(BoostType.size_booster);
        boosts.save();
        moveSaveBack(600000);
        boosts.restore();
        // After a save and 600 s moved back, restore leaves revenue at 14400 − 600 = 13800 s,
        // within 1. The size boost does not survive the 600 s.
        assertEquals(14400 - 600, boosts.getTime(BoostType.revenue_booster), 1);
        assertFalse(boosts.isActive(BoostType.size_booster));
        boosts.setDeltaTime(20000);
        // One 20000 s step ends the revenue boost, for a third event.
        boosts.run();
        assertEquals(3, expired[0]);
    }
}
