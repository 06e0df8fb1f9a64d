/*
 * Keeps the game's fixed roster of twenty regular and four special pacmans and tracks which one is
 * the player's own ("me"). The pacmans array holds the same objects as the other two lists,
 * regulars first, so roster queries like active counts and retirement see every character. Enabled
 * means the pacman has a level and is not retired, which depends on its index distance from me. A
 * repeating timer, started in the constructor, checks the specials every five seconds and
 * dispatches an upgrade-available event when more of them become upgradable.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.PacmanType;
import lv.yarr.idlepac.game.events.SpecialCreatureUpgradeAvailableEvent;

public class GameLogic implements PacmanService {
	/**
	 * Null until setMe or resetPacmansState runs; isRetired, and therefore isEnabled and
	 * getNumberOfActivePacmans, dereference it, so one of those must be called first.
	 */
	private Pacman me;
	private Array<Pacman> pacmans = new Array<>();
	private Array<Pacman> regularPacmans = new Array<>();
	private Array<Pacman> specialPacmans = new Array<>();
	
	public GameLogic() {
		initCollection();
		Timer.schedule(new SpecialAvailabilityChecker(), 5f, 5f);
	}
	
	private void initCollection() {
		regularPacmans.add(new Pacman(PacmanType.N1));
		regularPacmans.add(new Pacman(PacmanType.N2));
		regularPacmans.add(new Pacman(PacmanType.N3));
		regularPacmans.add(new Pacman(PacmanType.N4));
		regularPacmans.add(new Pacman(PacmanType.N5));
		regularPacmans.add(new Pacman(PacmanType.N6));
		regularPacmans.add(new Pacman(PacmanType.N7));
		regularPacmans.add(new Pacman(PacmanType.N8));
		regularPacmans.add(new Pacman(PacmanType.N9));
		regularPacmans.add(new Pacman(PacmanType.N10));
		regularPacmans.add(new Pacman(PacmanType.N11));
		regularPacmans.add(new Pacman(PacmanType.N12));
		regularPacmans.add(new Pacman(PacmanType.N13));
		regularPacmans.add(new Pacman(PacmanType.N14));
		regularPacmans.add(new Pacman(PacmanType.N15));
		regularPacmans.add(new Pacman(PacmanType.N16));
		regularPacmans.add(new Pacman(PacmanType.N17));
		regularPacmans.add(new Pacman(PacmanType.N18));
		regularPacmans.add(new Pacman(PacmanType.N19));
		regularPacmans.add(new Pacman(PacmanType.N20));
		
		specialPacmans.add(new Pacman(PacmanType.PRESTIGE2));
		specialPacmans.add(new Pacman(PacmanType.PRESTIGE3));
		specialPacmans.add(new Pacman(PacmanType.PRESTIGE4));
		specialPacmans.add(new Pacman(PacmanType.DAY7));

		pacmans.addAll(regularPacmans);
		pacmans.addAll(specialPacmans);
	}
	
	/**
	 * Clears the me flag on every pacman before marking the given one, so at most one of the
	 * roster stays flagged; the given pacman is also unpaused.
	 */
	public void setMe(Pacman pacman) {
		me = pacman;
		for (Pacman pac : pacmans) {
			pac.setMe(false);
			pac.setDefaultSize();
		}
		me.setMe(true);
		me.setDefaultSize();
		me.unpause();
	}

	@Override
	public Pacman me() {
		return me;
	}

	@Override
	public Array<Pacman> getPacmans() {
		return pacmans;
	}

	public Array<Pacman> getRegularPacs() {
		return regularPacmans;
	}

	public Array<Pacman> getSpecialPacmans() {
		return specialPacmans;
	}

	@Override
	public int getNumberOfActivePacmans() {
		int number = 0;
		for (Pacman pacman : pacmans) {
			if (isEnabled(pacman)) {
				number++;
			}
		}
		return number;
	}
	
	/**
	 * Looks up the DAY7 special and reports whether it has any level; retirement is not
	 * considered, so this can be true for a pacman that isEnabled reports as off.
	 */
	public boolean isZombieActive() {
		for (Pacman special : specialPacmans) {
			if (special.getPacmanType().equals(PacmanType.DAY7))
				return isWorking(special);
		}
		return false;
	}

	@Override
	public boolean isRetired(Pacman pacman) {
		// Retired when this pacman's index trails me's by more than the on-screen count; e.g. with
		// me at index 10 and a count of 5, index 4 gives 10 - 4 = 6 > 5, so it is retired, while
		// index 5 is not.
		int biggestIndex = me().getIndex();
		return biggestIndex - pacman.getIndex() > Constants.getNumberOfActivePacmansOnScreen();
	}

	@Override
	public boolean isMe(Pacman pacman) {
		return pacman == me();
	}

	@Override
	public boolean isEnabled(Pacman pacman) {
		return pacman.getLevel() > 0 && !isRetired(pacman);
	}

	@Override
	public boolean isWorking(Pacman pacman) {
		return pacman.getLevel() > 0;
	}
	
	/**
	 * Regulars drop to level 0 but specials keep their levels; N1, the first regular, then gets
	 * level 1 and becomes me.
	 */
	public void resetPacmansState() {
		for (Pacman pacman : regularPacmans) {
			pacman.setLevel(0);
			pacman.setSmallSize();
		}
		for (Pacman pacman : specialPacmans) {
			pacman.setSmallSize();
		}
		Pacman me = regularPacmans.get(0);
		me.setLevel(1);
		setMe(me);
	}
	
	/**
	 * Scans regulars in N1..N20 order and then the specials, returning the first one at level 0;
	 * null when every pacman has a level.
	 */
	public Pacman getNextLockedCharacter() {
		for (Pacman pacman : pacmans) {
			if (pacman.getLevel() == 0)
				return pacman;
		}
		return null;
	}
	
	/**
	 * Super booster is placed rarely: one chance in ten, and only with more than three active pacmans.
	 */
	public boolean shouldPlaceSuperBooster() {
		return MathUtils.random(0, 9) == 0 && getNumberOfActivePacmans() > 3;
	}
	
	/**
	 * upgradableAmount starts at 0 and keeps the last count, so the event fires only on a rise:
	 * counts 0, 1, 1, 0, 1 dispatch on the second and fifth checks only.
	 */
	private class SpecialAvailabilityChecker extends Timer.Task {
		private int upgradableAmount;
		
		@Override
		public void run() {
			int newUpgradableAmount = 0;
			for (Pacman specialPacman : specialPacmans) {
				if (specialPacman.isPacmanUnlocked() && specialPacman.isEnoughToUpgrade()) {
					newUpgradableAmount++;
				}
			}
			
			if (newUpgradableAmount > upgradableAmount) {
				SpecialCreatureUpgradeAvailableEvent.dispatch(IdlePac.game.getEventManager());
			}
			upgradableAmount = newUpgradableAmount;
		}

	}
	
}
