/*
 * Sizes a nine-patch panel to a share of the stage width and to the height of the title plus the
 * given content, then centres it. The content sits at the bottom and the title at the top, with
 * equal padding. The content must already have its final size, because its height is read only
 * once here. An optional close button calls hide(), and screenStage and button help callers build
 * content without holding a stage.
 */
package lv.yarr.idlepac.game.screens.popups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.screens.AbstractStageScreen;

/**
 * A titled panel in the middle of the stage around the given content, with a close button when
 * asked for.
 */
public class ContentPopup extends ShadowPopup {

    public ContentPopup(Stage stage, Actor content, String title, float widthRate, boolean closeable) {
        float width = stage.getWidth() * widthRate;
        // A 1000-wide stage at .84 gives a panel 840 wide and a pad of 50.4.
        float pad = width * .06f;
        Label titleLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", (int) (stage.getWidth() / 15), title);
        // Three pads: one below the content, one between the content and the title, and one above
        // the title.
        float height = pad * 3 + titleLabel.getPrefHeight() + content.getHeight();

        Image panel = IdlePac.game.atlases().getNinePatchImage("main", "bg_popup", 13, 13, 13, 13);
        panel.setSize(width, height);
        // Centred within this popup's own size.
        panel.setPosition((getWidth() - width) / 2, (getHeight() - height) / 2);
        addActor(panel);

        content.setPosition(panel.getX() + (width - content.getWidth()) / 2, panel.getY() + pad);
        addActor(content);

        titleLabel.setSize(width, titleLabel.getPrefHeight());
        titleLabel.setAlignment(Align.center);
        titleLabel.setPosition(panel.getX(), panel.getTop() - pad - titleLabel.getHeight());
        addActor(titleLabel);

        if (closeable) {
            Image close = IdlePac.game.atlases().getImage("main", "btn_close");
            float size = titleLabel.getHeight();
            close.setSize(size, size);
            // A square as tall as the title, level with it and half a pad in from the panel's
            // right edge.
            close.setPosition(panel.getRight() - pad / 2 - size, titleLabel.getY());
            close.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hide();
                }
            });
            addActor(close);
        }
    }

    /**
     * The stage of the screen being shown, for popups opened without one.
     */
    protected static Stage screenStage() {
        // Valid only while the current screen is an AbstractStageScreen; any other screen fails
        // the cast.
        return ((AbstractStageScreen) IdlePac.game.getScreen()).getStage();
    }

    /**
     * A label on a green button, for the content of a popup.
     */
    public static Label button(String text, int fontSize, ClickListener action) {
        Label button = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", fontSize, text);
        // Sets the background on the label's style object, so the green image is drawn behind the
        // text.
        button.getStyle().background = IdlePac.game.atlases().getNinePatchImage("main", "btn_green", 13, 13, 13, 13).getDrawable();
        button.setAlignment(Align.center);
        button.addListener(action);
        return button;
    }
}
