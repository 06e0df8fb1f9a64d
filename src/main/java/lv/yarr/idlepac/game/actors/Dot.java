/*
 * A field tile that tracks whether it has been eaten and draws the picture of its current type,
 * centred and scaled by that type's factor. Changing the type immediately looks up the new picture
 * in the main atlas. Eating hides the tile, and it never takes touch.
 */
package lv.yarr.idlepac.game.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;

/**
 * One tile of the field. It covers the whole tile, so a creature eats it once they overlap enough,
 * and draws its picture in the middle: small for a dot, large for a powerup or a chest.
 */
public class Dot extends Actor {

    /**
     * Scale is the fraction of the tile width the picture fills: for a tile 100 wide, a DOT draws
     * 30 wide and a CHEST 80.
     */
    public enum Type {
        DOT("dot", .3f), FROZEN_DOT("dot_frozen", .3f), SPEED_POWERUP("powerup_speed", .7f),
        FREEZE_POWERUP("powerup_freeze", .7f), SUPER_POWERUP("powerup_super", .7f), CHEST("chest", .8f);

        private final String imageName;
        private final float scale;

        Type(String imageName, float scale) {
            this.imageName = imageName;
            this.scale = scale;
        }
    }

    private Type type;
    private TextureRegion region;
    private boolean eaten;

    public Dot() {
        // The bounds are the full tile for every type; only the drawn picture shrinks.
        setSize(Constants.TILE_SIZE, Constants.TILE_SIZE);
        setTouchable(Touchable.disabled);
        setType(Type.DOT);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
        // Reads the game's atlases, so a Dot can only be built after IdlePac.create has run.
        region = IdlePac.game.atlases().getRegion("main", type.imageName);
    }

    public void setRegularDot() {
        setType(Type.DOT);
    }

    public void setFrozenDot() {
        setType(Type.FROZEN_DOT);
    }

    public void setFreezePowerup() {
        setType(Type.FREEZE_POWERUP);
    }

    public boolean isEaten() {
        return eaten;
    }

    public void setEaten(boolean eaten) {
        this.eaten = eaten;
        // Hiding stops drawing, and setEaten(false) shows the tile again so it can be reused.
        setVisible(!eaten);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float size = getWidth() * type.scale;
        // The actor's alpha is multiplied by the parent's, so fading a group fades its dots.
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        // The offsets centre the picture: a tile 100 wide at scale .3 gives size 30, drawn at
        // getX() + 35.
        batch.draw(region, getX() + (getWidth() - size) / 2, getY() + (getHeight() - size) / 2, size, size);
    }
}
