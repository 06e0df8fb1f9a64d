/*
 * Checks the locked special row in the footer. It shows a countdown from first launch, and tapping
 * it opens the prestige screen. After seven days the zombie unlocks and takes over control. The
 * helper scrolls the footer's special rows fully right before each screen read.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.TimeUtils;

import org.junit.Test;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.screens.PrestigeScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SpecialUpgradeButtonTest extends GameTest {

    /**
     * The footer's third child is a scroll pane. Setting it to maxX and calling updateVisualScroll
     * jumps it to the far right at once, and one rendered frame puts the rows into the screen
     * dump.
     */
    private String specialRows() {
        ScrollPane rows = (ScrollPane) gameScreen().getFooter().getChildren().get(2);
        rows.setScrollX(rows.getMaxX());
        rows.updateVisualScroll();
        device.frames(1);
        return device.screen();
    }

    @Test
    public void lockedSpecialRowOpensPrestigesAndTheZombieUnlocksOnTheSeventhDay() {
        device.waitSeconds(1);
        String screen = specialRows();
        // A game launched moments ago shows 6d 23h left of the seven days.
        assertTrue(screen, screen.contains("\"6d 23h\""));
        device.tapText("Prestige III");
        ((PrestigeScreen) device.stage().getRoot().getChildren().peek()).hide();

        // First launch is set to 8 s short of seven days ago, so after the restart under a minute
        // remains.
        game().prefs().putLong("account.firstLaunch", TimeUtils.millis() - 7L * Constants.DAYS_TO_MILLIS + 8000).flush();
        device.restart();
        screen = specialRows();
        assertTrue(screen, screen.contains("\"0m "));
        // Polls for up to 15 s, in 0.1 s steps, until the countdown ends and "Unlock" appears.
        for (int i = 0; i < 150 && !screen.contains("\"Unlock\""); i++) {
            device.waitSeconds(.1);
            screen = device.screen();
        }
        device.tapText("Unlock");
        Pacman zombie = game().getGameLogic().getSpecialPacmans().get(3);
        assertEquals(1, zombie.getLevel());
        assertTrue(zombie.isMe());
        // Unlocking puts the zombie at level 1 under control, and the balance stays at 0.
        assertEquals(0, game().accountService().getMoney(), 0);
    }
}
