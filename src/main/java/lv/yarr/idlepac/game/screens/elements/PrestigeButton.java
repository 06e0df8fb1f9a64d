package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Prestige;

/**
 * The header's button to the prestige screen, showing the latest prestige's icon.
 */
public class PrestigeButton extends Group {
    private final Image icon;

    public PrestigeButton(float width, float height) {
        setSize(width, height);
        icon = IdlePac.game.atlases().getImage("main", Prestige.getLatestPrestigeImage());
        icon.setSize(width, height);
        addActor(icon);
    }

    public void updateState() {
        icon.setDrawable(new TextureRegionDrawable(IdlePac.game.atlases().getRegion("main", Prestige.getLatestPrestigeImage())));
    }

    /**
     * Two hops of a tenth of the height, ending where it started.
     */
    public void animatePrestigeButton() {
        addAction(Actions.repeat(2, Actions.sequence(
                Actions.moveBy(0, getHeight() * .1f, .1f),
                Actions.moveBy(0, -getHeight() * .1f, .1f))));
    }
}
