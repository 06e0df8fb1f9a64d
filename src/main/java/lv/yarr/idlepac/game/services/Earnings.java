/*
 * Adds up the earning rate of every creature that gameLogic reports as working, and optionally
 * multiplies it by a span of seconds. Results are fixed once built, and come only from the two
 * static factories.
 */
package lv.yarr.idlepac.game.services;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.actors.Pacman;

/**
 * What the working creatures earn: each eats BOTS_EATS_PER_SECOND dots a second at its current
 * income.
 */
public class Earnings {
    private final double totalEarningRate;
    private final double totalEarned;

    private Earnings(double totalEarningRate, double totalEarned) {
        this.totalEarningRate = totalEarningRate;
        this.totalEarned = totalEarned;
    }

    public static Earnings calculateRates(GameLogic gameLogic) {
        // With zero seconds the total earned is 0, so only the rate is of use.
        return calculate(gameLogic, 0);
    }

    public static Earnings calculate(GameLogic gameLogic, long seconds) {
        double rate = 0;
        for (Pacman pacman : gameLogic.getPacmans()) {
            if (gameLogic.isWorking(pacman)) {
                // For example, two working creatures with incomes 2 and 3 give a rate of 5 ×
                // BOTS_EATS_PER_SECOND.
                rate += pacman.getCurrentIncome() * Constants.BOTS_EATS_PER_SECOND;
            }
        }
        // Negative seconds are clamped, so seconds = -5 gives a total earned of 0 rather than a
        // negative amount.
        return new Earnings(rate, rate * Math.max(0, seconds));
    }

    /**
     * Per second.
     */
    public double getTotalEarningRate() {
        return totalEarningRate;
    }

    public double getTotalEarned() {
        return totalEarned;
    }
}
