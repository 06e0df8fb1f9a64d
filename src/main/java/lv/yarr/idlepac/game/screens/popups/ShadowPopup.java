/*
 * Covers the whole screen with a dark, tap-absorbing image, and lets content be added on top. When
 * hide is called it detaches itself from the stage and then calls each registered listener in
 * turn.
 */
package lv.yarr.idlepac.game.screens.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.IdlePac;

/**
 * A full-screen popup: a shadow over the game, which takes the taps, with the content on top.
 */
public class ShadowPopup extends Group {

    public interface HideListener {
        void onHide();
    }

    private final Array<HideListener> hideListeners = new Array<>();

    public ShadowPopup() {
        // Sized once, to the screen's size at construction time.
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Image shadow = IdlePac.game.atlases().getImage("main", "pixel");
        // A one-pixel image tinted black at 70% opacity and stretched over the whole popup.
        shadow.setColor(0, 0, 0, .7f);
        shadow.setSize(getWidth(), getHeight());
        // Added first, so any content added later draws above the shadow.
        addActor(shadow);
    }

    public void addHideListener(HideListener hideListener) {
        hideListeners.add(hideListener);
    }

    public void hide() {
        // Removed before the listeners run, so each listener already finds the popup off the
        // stage.
        remove();
        for (HideListener hideListener : hideListeners) {
            hideListener.onHide();
        }
    }
}
