package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.actors.Dot;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.services.DotsLogic;

/**
 * The playing field: the dots, and over them the creatures at work with their plumes.
 */
public class GameField extends Group {

    public GameField(DotsLogic dotsLogic, float width, float height) {
        setSize(width, height);
        for (Dot dot : dotsLogic.dots) {
            addActor(dot);
        }
    }

    /**
     * Puts the player's creature in the middle of the field.
     */
    public void placeMe(Pacman me) {
        placePacman(me);
        me.setPosition(tiles(getWidth() - me.getWidth()) / 2 * Constants.TILE_SIZE,
                tiles(getHeight() - me.getHeight()) / 2 * Constants.TILE_SIZE);
    }

    /**
     * Puts a creature that is not on the field yet on a random tile.
     */
    public void placePacman(Pacman pacman) {
        if (pacman.getParent() == this) return;
        // A snap queued while the creature was off the field would pull it back to where it was.
        pacman.clearActions();
        pacman.setPosition(MathUtils.random(tiles(getWidth() - pacman.getWidth())) * Constants.TILE_SIZE,
                MathUtils.random(tiles(getHeight() - pacman.getHeight())) * Constants.TILE_SIZE);
        addActor(pacman.getEmitter());
        addActor(pacman);
    }

    public void removePacman(Pacman pacman) {
        pacman.stop();
        pacman.getEmitter().remove();
        pacman.remove();
    }

    private static int tiles(float length) {
        return Math.max(0, (int) (length / Constants.TILE_SIZE));
    }
}
