/*
 * Lays out a card as a background, a title at the top, a value line and a button strip at the
 * bottom, each placed as a fraction of the card's height. The enabled state is held in the
 * visibility of the green button image: setEnabled swaps that image with the locked one and greys
 * the text, and isEnabled reads the visibility back. When an action is given, a tap anywhere on
 * the card plays the click sound and runs the action, but only while the card is enabled.
 */
package lv.yarr.idlepac.game.screens.elements.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;

/**
 * A menu card: its title, a value, and a button that runs the item's action, if it has one, while
 * enabled.
 */
public class MenuItem extends Group {
    private final Label valueLabel;
    private final Label buttonLabel;
    private final Image enabledImage;
    private final Image disabledImage;

    public MenuItem(String title, float width, float height, final Runnable action) {
        setSize(width, height);
        Image background = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_default", 13, 13, 13, 13);
        background.setSize(width, height);
        addActor(background);

        // The title fills 75% to 95% of the height; the value below it takes 45% to 70%.
        Label titleLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Semibold", Gdx.graphics.getWidth() / 28, title);
        titleLabel.setBounds(0, height * .75f, width, height * .2f);
        titleLabel.setAlignment(Align.center);
        addActor(titleLabel);

        valueLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Medium", Gdx.graphics.getWidth() / 25, "");
        valueLabel.setBounds(0, height * .45f, width, height * .25f);
        valueLabel.setAlignment(Align.center);
        addActor(valueLabel);

        // The button spans 87% of the width with equal margins; a 200-wide card gives a 174-wide
        // button and a margin of 13, which is also used as the gap from the bottom.
        float buttonWidth = width * .87f;
        float pad = (width - buttonWidth) / 2;
        enabledImage = IdlePac.game.atlases().getNinePatchImage("main", "btn_green", 13, 13, 13, 13);
        enabledImage.setBounds(pad, pad, buttonWidth, height * .3f);
        disabledImage = IdlePac.game.atlases().getNinePatchImage("main", "btn_locked", 13, 13, 13, 13);
        disabledImage.setBounds(pad, pad, buttonWidth, height * .3f);
        buttonLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 30, "");
        buttonLabel.setBounds(pad, pad, buttonWidth, height * .3f);
        buttonLabel.setAlignment(Align.center);
        addActor(enabledImage);
        addActor(disabledImage);
        addActor(buttonLabel);
        // Called after both images exist, so they start in a consistent state.
        setEnabled(true);

        if (action != null) {
            // Attached to the whole group, so taps on the title and value areas count as well.
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A disabled card ignores taps silently, with no sound.
                    if (isEnabled()) {
                        IdlePac.game.sounds().play("click");
                        action.run();
                    }
                }
            });
        }
    }

    public void setValue(String value) {
        valueLabel.setText(value);
    }

    public void setButtonText(String text) {
        buttonLabel.setText(text);
    }

    public boolean isEnabled() {
        // There is no separate flag: the visibility of this image is the state.
        return enabledImage.isVisible();
    }

    public void setEnabled(boolean enabled) {
        enabledImage.setVisible(enabled);
        disabledImage.setVisible(!enabled);
        buttonLabel.setColor(enabled ? Color.WHITE : Color.LIGHT_GRAY);
    }
}
