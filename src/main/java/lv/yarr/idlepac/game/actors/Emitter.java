package lv.yarr.idlepac.game.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import lv.yarr.idlepac.game.IdlePac;

/**
 * The plume behind a moving creature, in the creature's colour. It sits under the creature and
 * reaches further the faster the creature goes.
 */
public class Emitter extends Actor {
    private static final float ALPHA = .45f;

    private final TextureRegion region;
    private float spread = 1f;

    public Emitter() {
        region = IdlePac.game.atlases().getRegion("main", "plume");
        setTouchable(Touchable.disabled);
    }

    /**
     * 1 at the creature's normal speed.
     */
    public void setSpread(float spread) {
        this.spread = spread;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float grow = getWidth() * .25f * spread;
        batch.setColor(getColor().r, getColor().g, getColor().b, ALPHA * parentAlpha);
        batch.draw(region, getX() - grow, getY() - grow, getWidth() + grow * 2, getHeight() + grow * 2);
    }
}
