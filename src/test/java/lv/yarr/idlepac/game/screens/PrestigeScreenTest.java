/*
 * Checks the prestige flow end to end by driving the game through the simulated device and reading
 * the scene graph and the screen dump. When money level makes a prestige affordable, the header's
 * prestige button bounces and opens the prestige screen. Buying a prestige resets the creatures,
 * and a second direct purchase call leaves them untouched. The screen also opens by itself on the
 * first and third day after first launch.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.TimeUtils;

import org.junit.Test;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.screens.elements.PrestigeButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PrestigeScreenTest extends GameTest {

    /**
     * Polls the prestige button's Y every 0.1 s, up to `tenths` times, and stops as soon as Y
     * differs from the first reading. For example, 55 allows up to 5.5 s, and the result is true
     * only if the button moved.
     */
    private boolean bouncesWithin(int tenths) {
        Actor button = find(PrestigeButton.class);
        float y = button.getY();
        for (int i = 0; i < tenths && button.getY() == y; i++) {
            device.waitSeconds(.1);
        }
        return button.getY() != y;
    }

    /**
     * Raises the money level one step at a time until it reaches `level`. It does nothing when the
     * level is already at or above it.
     */
    private void raiseLevelTo(int level) {
        while (game().accountService().getMoneyLevel() < level) {
            game().accountService().increaseMoneyLevel();
        }
    }

    /**
     * Taps the header button at fixed screen coordinates to open the prestige screen, then taps
     * the first "Buy" label found.
     */
    private void buyFirstOffered() {
        device.tap(652, 179); // the header's prestige button
        device.tapText("Buy");
    }

    @Test
    public void affordablePrestigeBouncesTheButtonThatOpensTheScreen() {
        // At the starting level no prestige is affordable, so the button must stay still for the
        // whole 5.5 s.
        assertFalse(bouncesWithin(55));
        raiseLevelTo(65);
        assertTrue(bouncesWithin(55));
        device.waitSeconds(.5);
        device.tap(652, 179);
        assertNotNull(find(PrestigeScreen.class));
        assertTrue(device.screen().contains("\"Buy\""));
    }

    @Test
    public void buyingAPrestigeResetsTheCreaturesAndTakesEffectOnce() {
        device.waitSeconds(1);
        // The controlled creature and the first special creature are captured before the purchases
        // so their state can be compared after the reset.
        Pacman white = game().getGameLogic().me();
        Pacman ghost = game().getGameLogic().getSpecialPacmans().get(0);
        raiseLevelTo(150);
        // Two purchases first, then extra money and a tap on the "1.65" label take the white
        // creature to level 2 and put the ghost under control, so the third purchase has something
        // to reset.
        buyFirstOffered();
        buyFirstOffered();
        game().accountService().addMoney(2);
        device.tapText("1.65");
        assertEquals(2, white.getLevel());
        device.tapText("Prestige II");
        assertTrue(ghost.isMe());
        buyFirstOffered();

        // After the third purchase, control returns to the white creature at level 1, two tiles
        // wide, earning 1.0/s. The ghost drops to level 1 but stays on the stage, the second
        // special creature is unlocked, and the button icon changes.
        assertTrue(Prestige.AI_PERFORMANCE_ZOMBIE.isOwned());
        assertTrue(white.isMe());
        assertEquals(1, white.getLevel());
        assertEquals(2 * Constants.TILE_SIZE, white.getWidth(), 0);
        assertEquals(1.0, white.getCurrentIncome(), 1e-6);
        assertEquals(1, ghost.getLevel());
        assertNotNull(ghost.getParent());
        assertTrue(game().getGameLogic().getSpecialPacmans().get(1).isPacmanUnlocked());
        Image icon = (Image) find(PrestigeButton.class).getChildren().first();
        assertSame(game().atlases().getRegion("main", "icon_prestige5"), ((TextureRegionDrawable) icon.getDrawable()).getRegion());

        // Calling prestigePurchased again directly must not reset the level set to 2 just before,
        // so the reset happens only once.
        white.setLevel(2);
        game().prestieges().prestigePurchased(Prestige.AI_PERFORMANCE_ZOMBIE);
        assertEquals(2, white.getLevel());
        device.tap(652, 179);
        String screen = device.screen();
        assertFalse(screen, screen.contains("\"Buy\""));
        // Counts the quoted "Owned" labels as the number of split pieces minus one: three labels
        // give four pieces, so 3.
        assertEquals(3, screen.split("\"Owned\"").length - 1);
    }

    @Test
    public void prestigeScreenOpensByItselfOnTheFirstAndThirdDay() {
        for (int day = 1; day <= 3; day++) {
            // Back-dates first launch by `day` days plus one minute, then restarts. For day 2 that
            // is now − 2 × DAYS_TO_MILLIS − 60000 ms.
            game().prefs().putLong("account.firstLaunch", TimeUtils.millis() - day * Constants.DAYS_TO_MILLIS - 60000L).flush();
            device.restart();
            device.waitSeconds(5.5);
            // The screen must have opened by itself on days 1 and 3 and not on day 2.
            assertEquals("day " + day, day != 2, find(PrestigeScreen.class) != null);
        }
    }
}
