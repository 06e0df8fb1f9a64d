/*
 * Draws a text label centred over a one-pixel atlas image stretched to the banner size and tinted
 * with the given colour; both the colour and the text can be changed afterwards.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;

/**
 * A coloured ribbon with a short text, such as a row's income multiplier.
 */
public class PrestigeBanner extends Group {
    private final Image background;
    private final Label label;

    public PrestigeBanner(Color color, String text, float width, float height) {
        setSize(width, height);
        background = IdlePac.game.atlases().getImage("main", "pixel");
        background.setSize(width, height);
        background.setColor(color);
        // The font size is a fortieth of the screen width.
        label = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 40, text);
        label.setSize(width, height);
        label.setAlignment(Align.center);
        addActor(background);
        addActor(label);
    }

    public void setMultiplier(int multiplier) {
        // Replaces the text given to the constructor; for example, 3 gives "x3 ".
        label.setText("x" + multiplier + " ");
    }

    public void setBannerColor(Color color) {
        background.setColor(color);
    }
}
