/*
 * Detects pacmans touching dots and applies what each dot gives. checkForCollisions visits every
 * enabled pacman, asks DotsLogic for the dots near its tile, and tests each uneaten one with a
 * rectangle overlap that must cover at least a tenth of a tile. processIntersection applies the
 * dot's effect by type, then marks it eaten, notifies the pacman and the GameListener, and reports
 * a cleared level. The three scratch rectangles are shared by every call, and the eat sound is
 * throttled through lastPlayTime.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Dot;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.events.ChestFoundEvent;
import lv.yarr.idlepac.game.helper.VibrationHelper;

public class IntersectionService {
	
	/**
	 * A tenth of one tile's area; with a tile size of 32 this is 32 * 32 * 0.1 = 102.4, so a mere
	 * edge touch does not count.
	 */
	public static final float INTERSECTION_AREA = Constants.TILE_SIZE * Constants.TILE_SIZE * 0.1f;
	
	private GameListener gameListener;
	private final PacmanService pacmanService;
	private final DotsLogic dotsLogic;
	/**
	 * Counts dots eaten by the pacman being checked; reset at the start of each checkIntersection.
	 */
	private int eatenDotCount = 0;
	private long lastPlayTime = 0;
	
	public IntersectionService(GameListener gameListener, PacmanService pacmanService, DotsLogic dotsLogic) {
		this.gameListener = gameListener;
		this.pacmanService = pacmanService;
		this.dotsLogic = dotsLogic;
	}
	
	public void checkForCollisions() {
		for (int i = 0; i < pacmanService.getPacmans().size; i++) {
			Pacman pacman = pacmanService.getPacmans().get(i);
			if (pacmanService.isEnabled(pacman)) {
				checkIntersection(pacman);
			}
		}
	}
	
	/*
	 * Tests only the dots nearest to the pacman's tile.
	 */
	private void checkIntersection(Pacman pacman) {
		int pacmanRow = getRow(pacman);
		int pacmanColumn = getColumn(pacman);
		// Reset per pacman so that each one, not the whole pass, is limited to four dots.
		eatenDotCount = 0;
		Dot[] dots = dotsLogic.getNearestDots(pacmanRow, pacmanColumn);
		for (int i = 0; i < dots.length; i++) {
			Dot dot = dots[i];
			if (!dot.isEaten() && intersects(pacman, dot)) {
				processIntersection(pacman, dot);
				eatenDotCount++;
				if (eatenDotCount >= 4) return;//stop search after 4 eaten dots
			}
		}
	}
	
	private void processIntersection(Pacman pacman, Dot dot) {
		switch(dot.getType()) {
			case DOT: regularDotEaten(pacman, dot); break;
			case FROZEN_DOT: regularDotEaten(pacman, dot); break;
			// Only the eating pacman is boosted, with the shorter other-pacman duration used if it
			// is not me.
			case SPEED_POWERUP: {
				powerupEaten(pacman, false, Constants.OTHER_PACMAN_POWERUP_WORKING_TIME);
				IdlePac.game.sounds().play("speed");
				break;
			}
			case FREEZE_POWERUP: {
				frozenPowerupEaten();
				IdlePac.game.sounds().play("speed");
				break;
			}
			// Every enabled pacman is boosted, me included, and the super flag goes to each expire
			// task.
			case SUPER_POWERUP: {
				Array<Pacman> pacmans = pacmanService.getPacmans();
				for (int i = 0; i < pacmans.size; i++) {
					Pacman pac = pacmans.get(i);
					if (pacmanService.isEnabled(pac)) {
						powerupEaten(pac, true, Constants.SUPER_POWERUP_WORKING_TIME);
					}
				}
				IdlePac.game.sounds().play("speed");
				break;
			}
			case CHEST: {
				// Only the player's own, non-AI pacman raises the chest event; any other eater
				// still consumes the chest below.
				if (pacman.isMe() && !pacman.isAiControlled()) {
					ChestFoundEvent.dispatch(IdlePac.game.getEventManager());
					IdlePac.game.sounds().play("speed");
				}
				break;
			}
		}
		// Runs for every dot type, so powerups and chests are removed and counted exactly like
		// regular dots.
		dot.setEaten(true);
		pacman.dotEaten();
		gameListener.onDotEaten(pacman);
		checkAllCleared(pacman);
	}	

	/**
	 * Every dot not yet eaten, the whole grid rather than the nearby ones, is turned into a frozen
	 * dot, which still pays like a regular dot when eaten.
	 */
	private void frozenPowerupEaten() {
		gameListener.freezeBoosterCollected();
		for (int i = 0; i < dotsLogic.dots.size; i++) {
			Dot dot = dotsLogic.dots.get(i);
			if (!dot.isEaten()) 
				dot.setFrozenDot();
		}
	}

	/**
	 * Me goes through applyMyPowerup; any other pacman gets a speed increase that a task reverses
	 * after ttl. Either way the task is stored on the pacman.
	 */
	private void powerupEaten(final Pacman pacman, boolean superPowerUp, int ttl) {
		PowerupExpireTask powerupExpire;
		if (pacman.isMe()) {
			powerupExpire = applyMyPowerup(pacman, superPowerUp);
		} else {
			pacman.setIncreaseVelocity();
			powerupExpire = new PowerupExpireTask(ttl, superPowerUp) {
				@Override
				protected void doJob() {
					pacman.setDecreaseVelocity();
				}
			}.schedule();
		}
		pacman.setExpireTask(powerupExpire);
	}
	
	PowerupExpireTask applyMyPowerup(final Pacman pacman, boolean isSuperPowerUp) {
		pacman.setIncreaseSizeCandy();

		int time = Constants.POWERUP_WORKING_TIME;
		VibrationHelper.vibrate(500);
		// Adds the boost time still left, so stacking extends the boost: e.g. a base of 10 with 4
		// left gives a 14-second task.
		time += pacman.getTimeLeftForBoost();
		gameListener.onMyPacGotPowerup(isSuperPowerUp, pacman);

		PowerupExpireTask powerupExpire = new PowerupExpireTask(time, isSuperPowerUp) {
			@Override
			public void doJob() {
				// With the YOUR_CREATURE prestige owned, the boost's end is never signalled to the
				// pacman.
				if (!Prestige.YOUR_CREATURE.isOwned())
					pacman.onPeriodEnd();
			}
		}.schedule();

		return powerupExpire;
	}
	
	private void regularDotEaten(Pacman pacman, Dot dot) {
		// Income is credited on every dot; only the sound is throttled.
		IdlePac.game.accountService().earned(pacman.getCurrentIncome());
		if (shouldPlayEatSound())
			IdlePac.game.sounds().playEat(getSoundVolume());
	}
	
	private float getSoundVolume() {
		float volume;
		// Fewer active pacmans play louder, since more pacmans eat more often; five or more, and
		// also zero, fall to 0.07.
		switch(pacmanService.getNumberOfActivePacmans()) {
			case 1: volume = 0.2f; break;
			case 2: volume = 0.15f; break;
			case 3: volume = 0.09f; break;
			case 4: volume = 0.08f; break;
			default: volume = 0.07f; break;
		}
		return volume;
	}

	private boolean intersects(Actor first, Actor second) {
		tmp1.set(first.getX(), first.getY(), first.getWidth(), first.getHeight());
		tmp2.set(second.getX(), second.getY(), second.getWidth(), second.getHeight());
		boolean result = Intersector.intersectRectangles(tmp1, tmp2, intersectRect);
		// Both an overlap and a large enough overlap area are required; intersectRect is only
		// meaningful when result is true.
		return result && intersectRect.area() >= INTERSECTION_AREA;
	}
	
	private Rectangle tmp1 = new Rectangle();
	private Rectangle tmp2 = new Rectangle();
	private Rectangle intersectRect = new Rectangle();
	
	private void checkAllCleared(Pacman pacman) {
		if (dotsLogic.isAllEaten()) {
			gameListener.onLevelCleared(pacman);
		}
	}
	
	public boolean shouldPlayEatSound() {
		boolean result;
		// Allows a play at most every 200 ms: a play at 1000 ms blocks one at 1150 ms and allows
		// one at 1200 ms, which becomes the new reference.
		if (System.currentTimeMillis() - lastPlayTime >= 200L) {
			lastPlayTime = System.currentTimeMillis();
			result = true;
		} else {
			result = false;
		}
		return result;
	}
	
	public final static int clampRow(int row, int maxRowCount) {
		// Keeps a row index within 0..maxRowCount-1; e.g. -2 becomes 0 and 12 with 10 rows becomes
		// 9.
		return MathUtils.clamp(row, 0, maxRowCount - 1);
	}
	
	public final static int clampColumn(int column, int maxColumnCount) {
		return MathUtils.clamp(column, 0, maxColumnCount - 1);
	}
	
	public final static int getRow(Actor actor) {
		// The cast truncates toward zero: y = 70 with a tile size of 32 gives row 2, and y = -10
		// gives row 0.
		return (int)(actor.getY() / Constants.TILE_SIZE);
	}
	
	public final static int getColumn(Actor actor) {
		return (int)(actor.getX() / Constants.TILE_SIZE);
	}
	
}
