/*
 * Animates a creature's mouth by alternating an Image between its original drawable and the
 * closed-mouth region every FRAME_TIME seconds of accumulated delta.
 */
package lv.yarr.idlepac.game.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import lv.yarr.idlepac.game.IdlePac;

/**
 * Opens and closes the creature's mouth by swapping its picture.
 */
public class PacmanAnimation {
    private static final float FRAME_TIME = .15f;

    private final Image image;
    private final Drawable[] frames;
    private float time;

    public PacmanAnimation(Image image) {
        this.image = image;
        frames = new Drawable[]{image.getDrawable(),
                new TextureRegionDrawable(IdlePac.game.atlases().getRegion("main", "white_closed"))};
    }

    public void update(float delta) {
        time += delta;
        // Time only grows, so the modulo wraps the index: at time .32, .32 / .15 gives 2, and 2 %
        // 2 picks frame 0, the open picture.
        image.setDrawable(frames[(int) (time / FRAME_TIME) % frames.length]);
    }
}
