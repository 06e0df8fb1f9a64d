/*
 * Checks that a fresh launch shows the game screen's main parts by searching the text dump of the
 * screen.
 */
package lv.yarr.idlepac.game;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends GameTest {

    @Test
    public void startShowsTheGameScreen() {
        // One second of frames lets the screen build before it is dumped.
        device.waitSeconds(1);
        String screen = device.screen();
        assertTrue(screen, screen.contains("Header"));
        assertTrue(screen, screen.contains("HeaderCollectButton"));
        assertTrue(screen, screen.contains("MoneyLevelPanel"));
        assertTrue(screen, screen.contains("PrestigeButton"));
        assertTrue(screen, screen.contains("GameField"));
        // The surrounding spaces make Dot and Pacman match only as whole words, not inside longer
        // names.
        assertTrue(screen, screen.contains("  Dot "));
        assertTrue(screen, screen.contains("  Pacman "));
        assertTrue(screen, screen.contains("PacButton"));
        // The quotes match a label whose text is exactly Creatures.
        assertTrue(screen, screen.contains("\"Creatures\""));
    }
}
