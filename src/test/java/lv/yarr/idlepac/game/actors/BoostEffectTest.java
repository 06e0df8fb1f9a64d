/*
 * Buys a second creature, turns on all four boosts, and checks that each lands on the right
 * creature: size on the player's creature, freeze and speed on the others, revenue on every
 * income. It then switches which creature is the player's, checks that the effects move with it,
 * and finally runs the boost clock fast and checks that everything returns to normal.
 */
package lv.yarr.idlepac.game.actors;

import org.junit.Test;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.FieldGameTest;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BoostEffectTest extends FieldGameTest {

    @Test
    public void boostTilesRunTheirEffectsUntilTheirTimeEnds() {
        // no powerup to change a size on its own
        plainDots();
        device.waitSeconds(1);
        Pacman white = game().getGameLogic().getPacmans().get(0);
        Pacman violet = game().getGameLogic().getPacmans().get(1);
        game().accountService().addMoney(36);
        // The button showing the price 36.0 buys the second creature, which becomes the player's
        // creature.
        device.tapText("36.0");
        assertTrue(violet.isMe());
        device.tapText("Boosts");
        device.tap(690, 1130); // the Freeze tile, partly off screen
        device.tapText("Speed x2");
        device.tapText("Revenue x2");
        device.tapText("Size x2");
        device.waitSeconds(1.2);
        // Size x2 doubles the player's creature from 2 tiles to 4.
        assertEquals(4 * Constants.TILE_SIZE, violet.getWidth(), 0);
        // Freeze stops the creature the player does not control, and speed x2 acts on it too.
        assertTrue(white.paused());
        assertEquals(2 * Pacman.VELOCITY, white.getVelocity(), 1e-3);
        assertEquals(0.2, white.getCurrentIncome(), 1e-6);
        assertEquals(0.4, violet.getCurrentIncome(), 1e-6);
        String screen = device.screen();
        // The panel shows the time left, and the ad button offers two more minutes while a boost
        // runs.
        assertTrue(screen, screen.contains("\"1m 5") && screen.contains("\"Watch ad\\n(+2m )\""));
        device.tapText("Size x2");
        // Tapping a running boost again adds to its time, pushing it past 200.
        assertTrue(game().boostService().getTime(BoostType.size_booster) > 200);

        device.tapText("Creatures");
        device.tapText("#1");
        // After the switch to #1, size follows the player's creature and freeze no longer holds
        // white; speed and doubled revenue now fall on violet.
        assertTrue(white.isMe());
        assertEquals(4 * Constants.TILE_SIZE, white.getWidth(), 0);
        assertFalse(white.paused());
        assertEquals(2 * Pacman.VELOCITY, violet.getVelocity(), 1e-3);
        assertEquals(0.8, violet.getCurrentIncome(), 1e-6);

        // A huge delta time makes the boost service use up every boost's time within a few frames.
        game().boostService().setDeltaTime(1e6f);
        // Waits at most 4 seconds for the size to drop back.
        for (int i = 0; i < 40 && white.getWidth() > 2 * Constants.TILE_SIZE; i++) {
            device.waitSeconds(.1);
        }
        device.waitSeconds(.1);
        assertEquals(2 * Constants.TILE_SIZE, white.getWidth(), 0);
        assertEquals(Pacman.VELOCITY, violet.getVelocity(), 1e-3);
        assertEquals(0.4, violet.getCurrentIncome(), 1e-6);
        assertFalse(white.paused());
        device.tapText("Boosts");
        screen = device.screen();
        // With no boost running, the ad button loses its "(+2m)" part.
        assertTrue(screen, screen.contains("\"Watch ad\"") && !screen.contains("(+"));
    }
}
