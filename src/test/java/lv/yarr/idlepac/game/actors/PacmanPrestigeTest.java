package lv.yarr.idlepac.game.actors;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import lv.yarr.idlepac.game.GameTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PacmanPrestigeTest extends GameTest {

    private static String unlocked(Array<Pacman> specials) {
        String unlocked = "";
        for (Pacman special : specials) {
            unlocked += special.isPacmanUnlocked() ? special.getPacmanType() + " " : "";
        }
        return unlocked;
    }

    @Test
    public void prestigesUnlockTheSpecialCreaturesCutPricesAndRaiseIncomes() {
        device.waitSeconds(1);
        Pacman me = game().getGameLogic().me();
        Pacman violet = game().getGameLogic().getPacmans().get(1);
        Array<Pacman> specials = game().getGameLogic().getSpecialPacmans();
        assertEquals("", unlocked(specials));
        assertTrue(violet.isPacmanUnlocked());
        assertFalse(violet.isEnoughToUpgrade());

        Prestige.PRICE_OFF_GHOST.setOwned(true);
        assertEquals("PRESTIGE2 ", unlocked(specials));
        assertTrue(specials.get(0).isEnoughToUpgrade());
        assertEquals(18, violet.getUpgradeCost(), 1e-9);
        Prestige.PRICE_OFF.setOwned(true);
        assertEquals(9, violet.getUpgradeCost(), 1e-9);

        Prestige.AI_PERFORMANCE_ZOMBIE.setOwned(true);
        assertEquals("PRESTIGE2 PRESTIGE3 DAY7 ", unlocked(specials));
        me.recalculateCurrentIncome();
        assertEquals(0.2, me.getCurrentIncome(), 1e-6);
        Prestige.AI_PERFRORMANCE_4_SAMURAI.setOwned(true);
        assertEquals(4, unlocked(specials).split(" ").length);
        me.recalculateCurrentIncome();
        assertEquals(0.4, me.getCurrentIncome(), 1e-6);

        Prestige.YOUR_CREATURE.setOwned(true);
        violet.setLevel(1);
        me.recalculateCurrentIncome();
        assertEquals(2.0, me.getCurrentIncome(), 1e-6);
        assertEquals(1.6, violet.getCurrentIncome(), 1e-6);
    }
}
