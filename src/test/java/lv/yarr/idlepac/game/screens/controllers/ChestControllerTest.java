/*
 * Checks chests on the field. A chest eaten by the player's creature shows a boost offer, marked
 * x3 for the speed booster and x2 for the others. Watching its video applies the boost that many
 * times and removes the offer, while a skipped reward grants nothing. Placing a chest must never
 * replace a power-up dot.
 */
package lv.yarr.idlepac.game.screens.controllers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;

import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.actors.Dot;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.events.ChestFoundEvent;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;
import lv.yarr.idlepac.game.services.DotsLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChestControllerTest extends GameTest {

    @Test
    public void chestOpensAnOfferWhoseVideoAppliesTheBoostTimesN() {
        device.waitSeconds(1);
        Pacman me = game().getGameLogic().me();
        // Turns the dot at the creature's exact position into an uneaten chest, so the creature
        // picks it up on the next frames.
        for (Actor dot : ((Group) me.getParent()).getChildren()) {
            if (dot instanceof Dot && dot.getY() == me.getY() && dot.getX() == me.getX()) {
                ((Dot) dot).setType(Dot.Type.CHEST);
                ((Dot) dot).setEaten(false);
            }
        }
        // Waits up to 3 s, in 0.1 s steps, for the chest's offer button to appear.
        for (int i = 0; i < 30 && find(ChestBoostButton.class) == null; i++) {
            device.waitSeconds(.1);
        }
        BoostType type = find(ChestBoostButton.class).getBoostType();
        // The multiplier shown depends on the boost type drawn: speed gets 3, any other type 2.
        int n = type == BoostType.speed_booster ? 3 : 2;
        String screen = device.screen();
        assertTrue(screen, screen.contains("\"Chest\"") && screen.contains("\"x " + n + "\""));
        device.tapText("Watch ad");
        device.frames(2);
        // The boost's time must equal its base time times n, within 1.5 s for the frames that have
        // run.
        assertEquals(type.getTime() * n, game().boostService().getTime(type), 1.5);
        assertNull(find(ChestBoostButton.class));

        // The next video gives no reward, and the chest event is dispatched directly instead of
        // eating another chest.
        IronSource.skipNextReward();
        ChestFoundEvent.dispatch(game().getEventManager());
        assertNotNull(find(ChestBoostButton.class));
        type = find(ChestBoostButton.class).getBoostType();
        float before = game().boostService().getTime(type);
        device.tapText("Watch ad");
        device.frames(2);
        assertNull(find(ChestBoostButton.class));
        // With no reward, the boost time must not grow; it can only have run down since `before`.
        assertTrue(game().boostService().getTime(type) <= before);
    }

    @Test
    public void theChestGoesOnAPlainDotNotOnThePowerup() {
        device.waitSeconds(1);
        // On a two-by-one field, the first dot is a speed power-up and the second is reset to
        // plain before each of ten placements. The power-up must survive every one of them.
        DotsLogic dots = new DotsLogic(2, 1);
        dots.getDot(0, 0).setType(Dot.Type.SPEED_POWERUP);
        for (int i = 0; i < 10; i++) {
            dots.getDot(1, 0).setRegularDot();
            dots.placeChest();
            assertEquals(Dot.Type.SPEED_POWERUP, dots.getDot(0, 0).getType());
        }
    }
}
