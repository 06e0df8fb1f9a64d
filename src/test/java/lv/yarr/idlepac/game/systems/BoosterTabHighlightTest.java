/*
 * Checks that about five minutes of play make the boost tiles change: it sets the private
 * play-time counter of the BoosterTabHighlight system to 299 seconds by reflection, lets frames
 * run, and then counts the BoostButton actors whose alpha is below 1.
 */
package lv.yarr.idlepac.game.systems;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import java.lang.reflect.Field;

import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.screens.elements.boost.BoostButton;

import static org.junit.Assert.assertEquals;

public class BoosterTabHighlightTest extends GameTest {

    /**
     * Counts across the whole actor tree, recursing into every Group, so a BoostButton nested at
     * any depth is counted once if its colour alpha is under 1.
     */
    private static int dimmedTiles(Actor actor) {
        int dimmed = actor instanceof BoostButton && actor.getColor().a < 1 ? 1 : 0;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                dimmed += dimmedTiles(child);
            }
        }
        return dimmed;
    }

    @Test
    public void fiveMinutesOfPlayHighlightTheBoostTiles() throws Exception {
        device.waitSeconds(1);
        Field systems = IdlePac.class.getDeclaredField("systems");
        systems.setAccessible(true);
        // Sets the counter on each BoosterTabHighlight instance found in the game's private
        // systems array.
        for (Object system : (Array<?>) systems.get(game())) {
            if (system instanceof BoosterTabHighlight) {
                Field timePlayed = BoosterTabHighlight.class.getDeclaredField("timePlayed");
                timePlayed.setAccessible(true);
                timePlayed.setFloat(system, 299f);
            }
        }
        // No tile may be dimmed 0.8 s after the counter is set.
        device.waitSeconds(.8);
        assertEquals(0, dimmedTiles(device.stage().getRoot()));
        int dimmed = 0;
        // Polls every 0.1 s for at most 20 steps (about 2 s) and stops at the first nonzero count,
        // which must then be exactly four.
        for (int i = 0; i < 20 && dimmed == 0; i++) {
            device.waitSeconds(.1);
            dimmed = dimmedTiles(device.stage().getRoot());
        }
        assertEquals(4, dimmed);
    }
}
