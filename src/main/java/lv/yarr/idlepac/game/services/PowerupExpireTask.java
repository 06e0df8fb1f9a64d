package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.utils.Timer;

/**
 * Ends a powerup after its time; doJob says how.
 */
public abstract class PowerupExpireTask extends Timer.Task {
    private final int seconds;

    /**
     * The powerup's kind is told to the game listener when it is eaten; the task only needs the
     * time.
     */
    public PowerupExpireTask(int seconds, boolean superPowerUp) {
        this.seconds = seconds;
    }

    protected abstract void doJob();

    @Override
    public void run() {
        doJob();
    }

    public PowerupExpireTask schedule() {
        Timer.schedule(this, seconds);
        return this;
    }
}
