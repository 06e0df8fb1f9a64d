package lv.yarr.idlepac.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.actors.Dot;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.screens.GameField;

/**
 * The game at its start, with the field's dots at hand. The player's creature starts on tile 6, 6.
 */
public abstract class FieldGameTest extends GameTest {
    protected GameField field() {
        for (Actor actor : device.stage().getRoot().getChildren()) {
            if (actor instanceof GameField) return (GameField) actor;
        }
        return null;
    }

    protected Array<Dot> dots() {
        Array<Dot> dots = new Array<>();
        for (Actor actor : field().getChildren()) {
            if (actor instanceof Dot) dots.add((Dot) actor);
        }
        return dots;
    }

    protected Dot dot(int column, int row) {
        return dots().get(row * 15 + column);
    }

    /** No powerup left from the start. */
    protected void plainDots() {
        for (Dot dot : dots()) dot.setRegularDot();
    }

    protected static Pacman me() {
        return game().getGameLogic().me();
    }
}
