/*
 * Turns a fling or an arrow-key press into one of four direction commands on the player's
 * creature. Both listeners feed one shared steer method, which also marks the creature as steered
 * by hand. Callers attach the listeners from the two getters to actors.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import lv.yarr.idlepac.game.actors.Pacman;

/**
 * Steers the player's creature: a fling anywhere on the screen, or the arrow keys.
 */
public class ControlService {
    private final GameLogic gameLogic;

    private final ActorGestureListener gestureControl = new ActorGestureListener() {
        @Override
        public void fling(InputEvent event, float velocityX, float velocityY, int button) {
            // The axis with the larger speed wins, and a tie counts as vertical. For example,
            // velocityX=300 and velocityY=-500 gives 300 < 500, so the fling is vertical, and the
            // negative speed picks DOWN.
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                steer(velocityX > 0 ? Input.Keys.RIGHT : Input.Keys.LEFT);
            } else {
                steer(velocityY > 0 ? Input.Keys.UP : Input.Keys.DOWN);
            }
        }
    };

    private final InputListener keyboardControl = new InputListener() {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            // Keys other than the four arrows return false, which leaves the event unhandled.
            return steer(keycode);
        }
    };

    public ControlService(GameLogic gameLogic) {
        this.gameLogic = gameLogic;
    }

    private boolean steer(int keycode) {
        // The player's creature is looked up on every call, so a change of creature is followed.
        Pacman me = gameLogic.me();
        switch (keycode) {
            case Input.Keys.UP: me.up(); break;
            case Input.Keys.DOWN: me.down(); break;
            case Input.Keys.LEFT: me.left(); break;
            case Input.Keys.RIGHT: me.right(); break;
            default: return false;
        }
        // Reached only after one of the four directions was pressed.
        me.setManualCommandSent();
        return true;
    }

    public ActorGestureListener getGestureControl() {
        return gestureControl;
    }

    public InputListener getKeyboardControl() {
        return keyboardControl;
    }
}
