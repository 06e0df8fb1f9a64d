/*
 * Checks LevelService thresholds. The base is 60, which is five minutes of the 0.2/s starting
 * income. A level-1 tenth creature raises the base to 500 after a reset, and each money level
 * multiplies it by 1.2. getLevelProgress turns earned money into money levels.
 */
package lv.yarr.idlepac.game.services;

import org.junit.Test;

import lv.yarr.idlepac.game.GameTest;

import static org.junit.Assert.assertEquals;

public class LevelServiceTest extends GameTest {

    @Test
    public void thresholdsGrowByAFifthPerLevelUpToFiveMinutesOfEarnings() {
        AccountService account = game().accountService();
        LevelService levels = new LevelService();
        // 300 s at 0.2/s gives 60.
        assertEquals("5 minutes at 0.2/s", 60, levels.getNextProgress(), 1e-6);
        game().getGameLogic().getPacmans().get(9).setLevel(1);
        levels.reset();
        assertEquals(500, levels.getNextProgress(), 1e-3);
        // Earning 1200 crosses the threshold. getLevelProgress raises the money level to 1, and
        // the next threshold becomes 500 × 1.2 = 600.
        account.earned(1200);
        levels.getLevelProgress();
        assertEquals(1, account.getMoneyLevel());
        assertEquals(600, levels.getNextProgress(), 1e-3);
        account.increaseMoneyLevel();
        account.increaseMoneyLevel();
        levels.reset();
        // At level 3 the threshold is 500 × 1.2³ = 864, within 0.01.
        assertEquals(864, levels.getNextProgress(), 1e-2);
    }
}
