/*
 * Checks the upgrade cost and income formulas of a creature and how prestiges and the revenue
 * boost scale them.
 */
package lv.yarr.idlepac.game.actors;

import org.junit.Test;

import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;

import static org.junit.Assert.assertEquals;

public class PacmanTest extends GameTest {

    @Test
    public void costsAndIncomesGrowPerLevelAndFollowPrestigesAndTheRevenueBoost() {
        Pacman me = game().getGameLogic().me();
        Pacman croco = game().getGameLogic().getPacmans().get(2);
        // At level 0 the third creature costs 300 and would earn 1.6.
        assertEquals(300, croco.getUpgradeCost(), 1e-9);
        assertEquals(1.6, croco.getFutureIncome(), 1e-6);
        croco.setLevel(3);
        // The expected values use float bases, like the code under test: cost 300 × 1.1^level,
        // income 1.6 × 1.07^(level−1), so at level 3 the cost is 300 × 1.331.
        double cost = 300 * Math.pow(1.1f, 3);
        double income = 1.6f * Math.pow(1.07f, 2);
        assertEquals(cost, croco.getUpgradeCost(), 1e-9);
        assertEquals(income, croco.getCurrentIncome(), 1e-9);
        Prestige.PRICE_OFF_GHOST.setOwned(true);
        // Each of the two price prestiges halves the cost: one gives half, both give a quarter.
        assertEquals(cost / 2, croco.getUpgradeCost(), 1e-9);
        Prestige.PRICE_OFF.setOwned(true);
        assertEquals(cost / 4, croco.getUpgradeCost(), 1e-9);

        Prestige.AI_PERFORMANCE_ZOMBIE.setOwned(true);
        Prestige.YOUR_CREATURE.setOwned(true);
        game().boostService().continueBoost(BoostType.revenue_booster);
        croco.recalculateCurrentIncome();
        me.recalculateCurrentIncome();
        // The zombie prestige doubles the creature's income, and the revenue boost doubles it
        // again.
        assertEquals(income * 2 * 2, croco.getCurrentIncome(), 1e-9);
        // The player's creature: 0.1 base, times 2 from the boost, times 5 from the YOUR_CREATURE
        // prestige.
        assertEquals(0.1f * 2 * 5, me.getCurrentIncome(), 1e-6);
        Prestige.AI_PERFRORMANCE_4_SAMURAI.setOwned(true);
        croco.recalculateCurrentIncome();
        // With the samurai prestige the factor becomes 4 instead of 2.
        assertEquals(income * 4 * 2, croco.getCurrentIncome(), 1e-9);
    }
}
