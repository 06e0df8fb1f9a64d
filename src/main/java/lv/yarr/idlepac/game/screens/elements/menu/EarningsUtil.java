package lv.yarr.idlepac.game.screens.elements.menu;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.services.Earnings;

public class EarningsUtil {
    /**
     * What the working creatures earn in the given minutes at their current rate.
     */
    public static double getFullMinuteEarnings(float minutes) {
        return Earnings.calculateRates(IdlePac.game.getGameLogic()).getTotalEarningRate() * minutes * 60;
    }
}
