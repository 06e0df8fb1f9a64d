/*
 * Tracks the money threshold for the next money level and keeps it as a string in the
 * "level-service" preferences. The threshold is 500 times LEVEL_MULT_FACTOR to the current level,
 * capped by the earnings over MAX_MINUTES_FOR_LEVEL_UP whenever that figure is positive.
 * getLevelProgress raises the level once the earned money reaches the threshold and returns the
 * earned amount as a fraction of the threshold.
 */
package lv.yarr.idlepac.game.services;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.PreferencesHelper;
import lv.yarr.idlepac.game.screens.elements.menu.EarningsUtil;

public class LevelService {
	
	private static final String KEY_NEXT_PROGRESS = "next_progress";
	
	private final PreferencesHelper prefs = new PreferencesHelper("level-service");
	private double nextProgress;

	public LevelService() {
		nextProgress = loadNextProgress();
	}

	private double loadNextProgress() {
		double value;
		String savedProgressStr = prefs.getString(KEY_NEXT_PROGRESS, null);
		if (savedProgressStr == null) {
			value = calculateNextLevel();
		} else {
			// A stored value that does not parse is replaced by a fresh calculation, which is also
			// saved.
			try {
				value = Double.parseDouble(savedProgressStr);
			} catch (Exception e) {
				value = calculateNextLevel();
			}
		}
		return value;
	}
	
	private void saveNextProgress(double value) {
		prefs.putString(KEY_NEXT_PROGRESS, String.valueOf(value));
	}

	public float getLevelProgress() {
		// Advances at most one level per call, so when earnings pass several thresholds at once
		// the returned fraction can be above 1 until later calls catch up.
		if (IdlePac.game.accountService().getMoneyLevelEarned() >= nextProgress) {
			IdlePac.game.accountService().increaseMoneyLevel();
			nextProgress = calculateNextLevel();
		}
		return (float) (IdlePac.game.accountService().getMoneyLevelEarned() / nextProgress);
	}

	public double getNextProgress() {
		return nextProgress;
	}
	
	private double calculateNextLevel() {
		double levelProgress = getLevelProgress(IdlePac.game.accountService().getMoneyLevel());
		double earningsLimit = EarningsUtil.getFullMinuteEarnings(Constants.MAX_MINUTES_FOR_LEVEL_UP);
		if (earningsLimit > 0.0)
			levelProgress = Math.min(levelProgress, earningsLimit);
		// Saved on every calculation, so the constructor, reset and each level-up all persist the
		// new threshold.
		saveNextProgress(levelProgress);
		return levelProgress;
	}
	
	private double getLevelProgress(int level) {
		return 500*Math.pow(Constants.LEVEL_MULT_FACTOR, level);
	}
	
	public void reset() {
		nextProgress = calculateNextLevel();
	}

}
