package lv.yarr.idlepac.game.screens.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;

/**
 * The chest's offer: a boost's icon and description over a "Watch ad" button.
 */
public class ChestBoostButton extends Group {
    private final BoostType boostType;
    private final Image enabledImage;
    private final Image disabledImage;
    private final Label buttonLabel;

    public ChestBoostButton(BoostType boostType, float width, float height) {
        this.boostType = boostType;
        setSize(width, height);
        Image background = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_default", 13, 13, 13, 13);
        background.setSize(width, height);
        addActor(background);

        Label description = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 30, boostType.getDescription());
        description.setBounds(0, height * .75f, width, height * .25f);
        description.setAlignment(Align.center);
        addActor(description);

        Image icon = IdlePac.game.atlases().getImage("main", boostType.getIcon());
        icon.setSize(height * .3f, height * .3f);
        icon.setPosition((width - icon.getWidth()) / 2, height * .42f);
        addActor(icon);

        float buttonWidth = width * .87f;
        float pad = (width - buttonWidth) / 2;
        enabledImage = IdlePac.game.atlases().getNinePatchImage("main", "btn_blue", 13, 13, 13, 13);
        enabledImage.setBounds(pad, pad, buttonWidth, height * .3f);
        disabledImage = IdlePac.game.atlases().getNinePatchImage("main", "btn_locked", 13, 13, 13, 13);
        disabledImage.setBounds(pad, pad, buttonWidth, height * .3f);
        buttonLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 30, "Watch ad");
        buttonLabel.setBounds(pad, pad, buttonWidth, height * .3f);
        buttonLabel.setAlignment(Align.center);
        addActor(enabledImage);
        addActor(disabledImage);
        addActor(buttonLabel);
    }

    public BoostType getBoostType() {
        return boostType;
    }

    public void setEnabled(boolean enabled) {
        enabledImage.setVisible(enabled);
        disabledImage.setVisible(!enabled);
        buttonLabel.setColor(enabled ? Color.WHITE : Color.LIGHT_GRAY);
    }

    public boolean isEnabled() {
        return enabledImage.isVisible();
    }
}
