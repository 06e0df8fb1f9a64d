/*
 * Counts down only by the deltas passed to update, so it pauses whenever updates stop. Once the
 * remainder reaches zero or below, it stops and notifies the optional listener once. Calling start
 * again restarts it with a new time and a new listener.
 */
package com.soldatix.common.timer;

/**
 * A countdown that only moves when {@link #update(float)} is called, so it follows game time.
 */
public class Timer {
    private float timeLeft;
    private boolean running;
    private Listener listener;

    public void start(float seconds) {
        start(seconds, null);
    }

    public void start(float seconds, Listener listener) {
        this.timeLeft = seconds;
        this.listener = listener;
        this.running = true;
    }

    public void update(float delta) {
        if (!running) return;
        timeLeft -= delta;
        // Any overshoot is dropped, and a delta larger than the remainder still fires only once.
        if (timeLeft <= 0) {
            running = false;
            if (listener != null) {
                listener.onTimeUp();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public interface Listener {
        void onTimeUp();
    }
}
