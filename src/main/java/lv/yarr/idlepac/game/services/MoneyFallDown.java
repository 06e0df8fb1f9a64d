/*
 * Shifts the dot grid down by one row once the bottom row is fully eaten, after a delay that
 * shortens as more pacmans are active. The new top row is refilled uneaten, rarely with a freeze
 * powerup. checkForMoneyFallDown does nothing unless shouldMoneyFall allows it, and at most one
 * shift task is pending at a time. Taking a freeze powerup cancels any pending shift and starts a
 * FREEZE_POWERUP_WORKING_TIME timer that sets allowNewLinesOfMoney back to true, which reset sets
 * at once by running that timer's task.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Timer;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;

public class MoneyFallDown {

	private boolean allowNewLinesOfMoney = true;
	private Timer.Task freezeExpire;
	private Timer.Task nextLineTask;

	private DotsLogic dotsLogic;
	private GameLogic gameLogic;

	public MoneyFallDown(GameLogic gameLogic, DotsLogic dotsLogic) {
		this.dotsLogic = dotsLogic;
		this.gameLogic = gameLogic;
	}

	public void checkForMoneyFallDown() {
		if (!shouldMoneyFall()) return;
		if (isLowerLevelEaten()) {
			if (!newLineScheduled()) {
				nextLineTask = new Timer().scheduleTask(new Timer.Task() {
					@Override
					public void run() {
						// Checked again when the timer fires, because the grid can change during
						// the delay.
						if (isLowerLevelEaten()) {
							addNewLine();
							IdlePac.game.sounds().play("new-level", 0.2f);
						}
					}
				}, getDelaySecondsBeforeNewLine());
			}
		}
	}

	private boolean newLineScheduled() {
		return nextLineTask != null && nextLineTask.isScheduled();
	}

	private float getDelaySecondsBeforeNewLine() {
		float delay = 2;
		// E.g. 1 active pacman waits 15 s and 3 wait 5 s, while 8 or more, and also 0, take the
		// default of 1 s; the initial 2 is always overwritten.
		switch (gameLogic.getNumberOfActivePacmans()) {
			case 1: delay = 15; break;
			case 2: delay = 10; break;
			case 3: delay = 5; break;
			case 4: delay = 3; break;
			case 5: delay = 2; break;
			case 6: delay = 2; break;
			case 7: delay = 2; break;
			default: delay = 1; break;
		}
		return delay;
	}

	private boolean shouldMoneyFall() {
		return false;
	}

	private boolean isLowerLevelEaten() {
		boolean lowerLevelEaten = true;
		for (int x = 0; x < Constants.DOTS_NUM_WIDTH; x++) {
			if (!dotsLogic.getDot(x, 0).isEaten()) lowerLevelEaten = false;
		}
		return lowerLevelEaten;
	}

	private void addNewLine() {
		int dotsRows = dotsLogic.getRows();
		int x;
		for (x = 0; x < Constants.DOTS_NUM_WIDTH; x++) {
			// Ascending y reads each row before it is overwritten: row y is copied into y-1 and
			// then reset to a regular dot, so the top row ends regular and the old bottom row is
			// dropped.
			for (int y = 1; y < dotsRows; y++) {
				dotsLogic.getDot(x, y - 1).setEaten(dotsLogic.getDot(x, y).isEaten());
				dotsLogic.getDot(x, y - 1).setType(dotsLogic.getDot(x, y).getType());
				dotsLogic.getDot(x, y).setRegularDot();
			}
		}
		for (x = 0; x < Constants.DOTS_NUM_WIDTH; x++) {
			// A 1-in-601 chance per column, and only with more than four active pacmans.
			if (gameLogic.getNumberOfActivePacmans() > 4 && MathUtils.random(0, 600) == 0)
				dotsLogic.getDot(x, dotsRows - 1).setFreezePowerup();

			dotsLogic.getDot(x, dotsRows - 1).setEaten(false);
		}
	}

	public void freezePowerupTaken() {
		allowNewLinesOfMoney = false;

		if (freezeExpire != null) freezeExpire.cancel();
		if (nextLineTask != null) nextLineTask.cancel();

		freezeExpire = Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				allowNewLinesOfMoney = true;
			}
		}, Constants.FREEZE_POWERUP_WORKING_TIME);
	}

	public void reset() {
		if (freezeExpire != null) freezeExpire.run();
	}

}
