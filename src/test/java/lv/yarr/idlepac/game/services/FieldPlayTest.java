/*
 * Plays the field through the simulated device. Key presses and swipes steer the player's
 * creature, which moves along whole rows and stops at the field's edge. Eaten dots disappear and
 * their income goes to the collect button. Eating the last dot refills the field with one booster
 * and counts the clear, and chests follow the clear count. DotsLogic's nearest-dot lookup and the
 * eat-sound throttle are also checked directly. Board helpers such as plainDots, dots, dot and
 * field come from FieldGameTest.
 */
package lv.yarr.idlepac.game.services;

import android.view.KeyEvent;

import com.facebook.appevents.AppEventsLogger;

import org.junit.Test;

import lv.yarr.idlepac.game.FieldGameTest;
import lv.yarr.idlepac.game.actors.Dot;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.helper.Currency;

import static lv.yarr.idlepac.game.Constants.TILE_SIZE;
import static org.junit.Assert.*;

public class FieldPlayTest extends FieldGameTest {

    @Test
    public void keysAndSwipesSteerTheCreatureAndItStopsAtTheEdge() {
        plainDots();
        Pacman me = me();
        device.key(KeyEvent.KEYCODE_DPAD_UP);
        // Renders frames, up to 300, until the creature is at least 6.5 tiles up and within 0.15
        // of a tile above a row line.
        for (int i = 0; i < 300 && (me.getY() < 6.5f * TILE_SIZE || me.getY() % TILE_SIZE > .15f * TILE_SIZE); i++) device.frames(1);
        float y = me.getY();
        device.swipe("right");
        device.waitSeconds(.5);
        // The swipe turns the creature onto the next row line above its Y: for Y = 6.6 tiles the
        // row is (6 + 1) × TILE_SIZE = 7 tiles.
        assertEquals(((int) (y / TILE_SIZE) + 1) * TILE_SIZE, me.getY(), 0);
        assertTrue(me.getX() > 7 * TILE_SIZE);
        for (int i = 0; i < 50 && me.isMoving(); i++) device.waitSeconds(.1);
        assertFalse(me.isMoving());
        // Once it stops moving, the creature's right side meets the field's right edge, within a
        // quarter tile.
        assertEquals(field().getWidth() - me.getWidth(), me.getX(), TILE_SIZE / 4);
    }

    @Test
    public void eatenDotsVanishAndPayTheEatersIncomeIntoTheCollectButton() {
        plainDots();
        device.key(KeyEvent.KEYCODE_DPAD_LEFT);
        // Waits up to 5 s for the creature to stop at X = 0.
        for (int i = 0; i < 50 && (me().isMoving() || me().getX() > 0); i++) device.waitSeconds(.1);
        int eaten = 0;
        for (Dot dot : dots()) {
            // A dot's visibility always matches its eaten flag.
            assertEquals(dot.isEaten(), !dot.isVisible());
            if (dot.isEaten()) eaten++;
        }
        // the two-tile creature clears two rows of its eight columns
        assertEquals(16, eaten);
        double earned = game().accountService().getEarned();
        // Each eaten dot pays the eater's current income, so 16 dots earn 16 times that income.
        assertEquals(16 * me().getCurrentIncome(), earned, 1e-9);
        assertTrue(device.screen().contains("+" + Currency.formatMoney(earned) + "\""));
    }

    @Test
    public void theLastDotEatenRefillsTheFieldWithABoosterAndCountsTheClear() {
        plainDots();
        // Eats every dot except the one at (8, 6), so moving right eats the last one.
        for (Dot dot : dots()) dot.setEaten(dot != dot(8, 6));
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        AccountService account = game().accountService();
        // Renders up to 60 frames, waiting for the clear counter to leave 1.
        for (int i = 0; i < 60 && account.getScreensCleared() == 1; i++) device.frames(1);
        assertEquals(2, account.getScreensCleared());
        assertTrue(AppEventsLogger.getLoggedEvents().toString().contains("level_cleared {level=2,"));
        int eaten = 0;
        int boosters = 0;
        for (Dot dot : dots()) {
            if (dot.isEaten()) eaten++;
            if (dot.getType() != Dot.Type.DOT) boosters++;
        }
        // The refilled field starts almost full, with at most 4 dots eaten, and holds exactly one
        // booster.
        assertTrue(eaten <= 4);
        assertEquals(1, boosters);
        // every 7th clear places a chest
        for (int cleared = 3; cleared <= 15; cleared++) {
            gameScreen().onLevelCleared(me());
            device.frames(1);
            int chests = 0;
            for (Dot dot : dots()) {
                if (dot.getType() == Dot.Type.CHEST) chests++;
            }
            // With the 2nd clear done above, each loop pass is clear number `cleared`. A chest
            // appears only when (cleared − 1) % 7 == 0, which is at clears 8 and 15.
            assertEquals((cleared - 1) % 7 == 0 ? 1 : 0, chests);
        }
    }

    @Test
    public void nearestDotsStopAtTheEdgesAndTheEatSoundWaits200Ms() {
        DotsLogic dots = new DotsLogic(15, 14);
        // On a 15 × 14 grid, a central cell returns 36 nearby dots and the corner (0, 0) only 25.
        // At (13, 14) only 4 are returned, starting with (13, 12) and ending with (14, 13).
        assertEquals(36, dots.getNearestDots(6, 7).length);
        assertEquals(25, dots.getNearestDots(0, 0).length);
        Dot[] corner = dots.getNearestDots(13, 14);
        assertEquals(4, corner.length);
        assertSame(dots.getDot(13, 12), corner[0]);
        assertSame(dots.getDot(14, 13), corner[3]);
        // The throttle needs none of its three arguments here. The first call allows the sound, an
        // immediate second call does not, and after 0.25 s it is allowed again.
        IntersectionService intersections = new IntersectionService(null, null, null);
        assertTrue(intersections.shouldPlayEatSound());
        assertFalse(intersections.shouldPlayEatSound());
        device.waitSeconds(.25);
        assertTrue(intersections.shouldPlayEatSound());
    }
}
