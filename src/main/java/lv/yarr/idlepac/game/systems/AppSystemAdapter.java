package lv.yarr.idlepac.game.systems;

/**
 * A piece of the game that IdlePac runs every frame and tells of pause, resume and dispose.
 * Subclasses override what they need.
 */
public abstract class AppSystemAdapter {
    public void update(float dt) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void dispose() {
    }
}
