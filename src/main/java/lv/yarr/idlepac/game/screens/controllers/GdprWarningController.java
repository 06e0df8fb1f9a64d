/*
 * Decides at construction whether to ask for ad and analytics consent. A stored answer is handed
 * to the native ads and the game events at once, with no popup. With none stored, the popup
 * appears only when the action resolver reports that GDPR applies; otherwise nothing is passed on.
 * Each of the two buttons saves its answer under one preferences key, hands it on and hides the
 * popup, and the overlay is told when the popup is shown and when it is hidden.
 */
package lv.yarr.idlepac.game.screens.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.overlay.events.GdprOverlayActionEvent;
import lv.yarr.idlepac.game.screens.popups.ContentPopup;
import lv.yarr.idlepac.game.screens.popups.ShadowPopup;

/**
 * Asks for consent to personalised ads and analytics where GDPR applies, once: the choice is kept
 * and handed to the ads and the analytics at every start.
 */
public class GdprWarningController {
    /**
     * Whether this key is present, not its value, decides whether the player is asked again.
     */
    private static final String KEY_CONSENT = "gdpr.consent";

    private final Preferences prefs = IdlePac.game.prefs();

    public GdprWarningController(Stage stage) {
        if (prefs.contains(KEY_CONSENT)) {
            handOn(prefs.getBoolean(KEY_CONSENT));
        } else if (IdlePac.game.getActionResolver().isGdprApplicable()) {
            show(stage);
        }
    }

    private void show(Stage stage) {
        int fontSize = Gdx.graphics.getWidth() / 26;
        Table content = new Table();
        Label text = IdlePac.game.fontManager.createLabel("SF-UI-Display-Medium", fontSize,
                "We use your data to personalise ads and to measure how the game is played. Do you agree?");
        text.setWrap(true);
        text.setAlignment(Align.center);
        // The text spans both button columns below it.
        content.add(text).width(stage.getWidth() * .7f).colspan(2).pad(fontSize / 2f).row();
        content.add(ContentPopup.button("Accept", fontSize, new Choice(true))).width(stage.getWidth() * .3f).pad(fontSize / 2f);
        content.add(ContentPopup.button("Decline", fontSize, new Choice(false))).width(stage.getWidth() * .3f).pad(fontSize / 2f);
        content.pack();

        // Not closeable, so only Accept or Decline can dismiss it.
        ContentPopup popup = new ContentPopup(stage, content, "Your privacy", .84f, false);
        popup.addHideListener(new ShadowPopup.HideListener() {
            @Override
            public void onHide() {
                GdprOverlayActionEvent.dispatch(GdprOverlayActionEvent.Action.HIDDEN);
            }
        });
        stage.addActor(popup);
        // Dispatched only after the popup has been added to the stage.
        GdprOverlayActionEvent.dispatch(GdprOverlayActionEvent.Action.SHOWN);
    }

    private void handOn(boolean consent) {
        IdlePac.game.nativeAds().onGdprSettingChanged(consent);
        IdlePac.getGameEvents().onGdprSettingChanged(consent);
    }

    private class Choice extends ClickListener {
        private final boolean consent;

        Choice(boolean consent) {
            this.consent = consent;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Flushed before handing the answer on, so it is stored for the next start.
            prefs.putBoolean(KEY_CONSENT, consent).flush();
            handOn(consent);
            // Walks up from the tapped button to the enclosing popup in order to hide it.
            event.getListenerActor().firstAscendant(ShadowPopup.class).hide();
        }
    }
}
