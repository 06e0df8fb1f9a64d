/*
 * Checks that owning each prestige unlocks particular special creatures at no cost.
 */
package lv.yarr.idlepac.game.actors;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import lv.yarr.idlepac.game.GameTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PacmanPrestigeTest extends GameTest {

    /**
     * Lists the types of the unlocked specials in array order, each followed by a space, so the
     * expected strings end in a space.
     */
    private static String unlocked(Array<Pacman> specials) {
        String unlocked = "";
        for (Pacman special : specials) {
            unlocked += special.isPacmanUnlocked() ? special.getPacmanType() + " " : "";
        }
        return unlocked;
    }

    @Test
    public void prestigesUnlockTheSpecialCreaturesForFree() {
        Array<Pacman> specials = game().getGameLogic().getSpecialPacmans();
        assertEquals("", unlocked(specials));
        Prestige.PRICE_OFF_GHOST.setOwned(true);
        assertEquals("PRESTIGE2 ", unlocked(specials));
        // A freshly unlocked special can be upgraded at once.
        assertTrue(specials.get(0).isEnoughToUpgrade());
        Prestige.AI_PERFORMANCE_ZOMBIE.setOwned(true);
        // This single prestige unlocks two specials.
        assertEquals("PRESTIGE2 PRESTIGE3 DAY7 ", unlocked(specials));
        Prestige.AI_PERFRORMANCE_4_SAMURAI.setOwned(true);
        assertEquals("PRESTIGE2 PRESTIGE3 PRESTIGE4 DAY7 ", unlocked(specials));
    }
}
