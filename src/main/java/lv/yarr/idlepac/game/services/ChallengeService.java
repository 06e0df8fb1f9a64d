package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.utils.TimeUtils;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.PreferencesHelper;
import lv.yarr.idlepac.game.screens.elements.menu.EarningsUtil;

/**
 * The challenge: round after round, the player's earning rate is set against a target that doubles
 * each round. A round won pays REWARD_MINUTES of earnings; a round lost ends the challenge, and the
 * next one comes SECONDS_TO_NEXT_BATTLE later.
 */
public class ChallengeService {
    private static final String KEY_LAST_BATTLE = "last_battle";
    private static final String KEY_ROUND = "round";
    private static final String KEY_TARGET = "target";
    private static final float REWARD_MINUTES = 5;
    /**
     * The first round's target, as a share of the player's rate when the challenge starts.
     */
    private static final double FIRST_TARGET_SHARE = 0.5;

    private static final PreferencesHelper prefs = new PreferencesHelper("challenge");

    private final GameLogic gameLogic;

    public ChallengeService(GameLogic gameLogic) {
        this.gameLogic = gameLogic;
    }

    /**
     * Seconds until the next challenge; 0 or less when one is due.
     */
    public static long getTimeToNextBattle() {
        long lastBattle = Long.parseLong(prefs.getString(KEY_LAST_BATTLE, "0"));
        return (lastBattle + Constants.SECONDS_TO_NEXT_BATTLE * 1000L - TimeUtils.millis()) / 1000L;
    }

    /**
     * The round to fight next, from 1.
     */
    public int getRound() {
        return prefs.getInt(KEY_ROUND, 0) + 1;
    }

    public double getTarget() {
        double target = Double.parseDouble(prefs.getString(KEY_TARGET, "0"));
        return target > 0 ? target : getRate() * FIRST_TARGET_SHARE;
    }

    public double getRate() {
        return Earnings.calculateRates(gameLogic).getTotalEarningRate();
    }

    /**
     * Fights the next round: returns the reward paid, or 0 when the round was lost.
     */
    public double fight() {
        int round = getRound();
        double target = getTarget();
        if (getRate() >= target) {
            double reward = EarningsUtil.getFullMinuteEarnings(REWARD_MINUTES);
            IdlePac.game.accountService().addMoney(reward);
            prefs.putInt(KEY_ROUND, round);
            prefs.putString(KEY_TARGET, String.valueOf(target * 2));
            IdlePac.getGameEvents().sendChallengePassed(round);
            return reward;
        }
        prefs.putInt(KEY_ROUND, 0);
        prefs.putString(KEY_TARGET, "0");
        prefs.putString(KEY_LAST_BATTLE, String.valueOf(TimeUtils.millis()));
        IdlePac.getGameEvents().sendChallengeFinished(round);
        return 0;
    }
}
