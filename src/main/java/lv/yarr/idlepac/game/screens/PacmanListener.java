/*
 * Callbacks for pacman upgrades, pacmans starting work, and changes of active pacman.
 */
package lv.yarr.idlepac.game.screens;

import lv.yarr.idlepac.game.actors.Pacman;

public interface PacmanListener {
	public void upgraded(Pacman pacman);
	
	void packmanUpgraded(Pacman pacman);

	void startedToWork(Pacman pacman);
	void onActivePacmanChnaged(Pacman pacman);

}
