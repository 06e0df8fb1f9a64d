/*
 * Turns touches and frame time into upgrade calls: touch down starts the timer, update() fires
 * repeats while pressed, and clicked() adds the single tap's upgrade unless a repeat has already
 * fired.
 */
package lv.yarr.idlepac.game.screens.elements;

/**
 * A tap upgrades once; holding upgrades again every REPEAT_TIME after HOLD_TIME.
 */
public class PacUpgradeController {
    private static final float HOLD_TIME = .5f;
    private static final float REPEAT_TIME = .1f;

    public interface Listener {
        void upgrade();
    }

    private final Listener listener;
    private boolean pressed;
    private boolean repeated;
    private float pressTime;

    public PacUpgradeController(Listener listener) {
        this.listener = listener;
    }

    public void onTouchDown() {
        pressed = true;
        // Cleared on each press so that a later short tap upgrades again.
        repeated = false;
        pressTime = 0;
    }

    public void onTouchUp() {
        pressed = false;
    }

    /**
     * A tap that ended a hold has already upgraded.
     */
    public void clicked() {
        if (!repeated) {
            listener.upgrade();
        }
    }

    public void update(float delta) {
        if (!pressed) return;
        pressTime += delta;
        if (pressTime >= HOLD_TIME) {
            // Steps back by one repeat, so after the first upgrade at 0.5 s the next come at 0.6
            // s, 0.7 s and so on; each call gives at most one upgrade.
            pressTime -= REPEAT_TIME;
            repeated = true;
            listener.upgrade();
        }
    }
}
