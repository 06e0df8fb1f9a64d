package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.actors.Pacman;

/**
 * The roster of creatures and their states.
 */
public interface PacmanService {
    Pacman me();

    Array<Pacman> getPacmans();

    int getNumberOfActivePacmans();

    boolean isRetired(Pacman pacman);

    boolean isMe(Pacman pacman);

    /**
     * Working and not retired: on the field.
     */
    boolean isEnabled(Pacman pacman);

    /**
     * Bought: level above 0.
     */
    boolean isWorking(Pacman pacman);
}
