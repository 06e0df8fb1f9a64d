package lv.yarr.idlepac.game.services;

import lv.yarr.idlepac.game.actors.Pacman;

/**
 * What happens on the field, as IntersectionService reports it.
 */
public interface GameListener {
    void onDotEaten(Pacman pacman);

    void freezeBoosterCollected();

    /**
     * pacman ate the last dot.
     */
    void onLevelCleared(Pacman pacman);

    void onMyPacGotPowerup(boolean isSuperPowerUp, Pacman newMe);
}
