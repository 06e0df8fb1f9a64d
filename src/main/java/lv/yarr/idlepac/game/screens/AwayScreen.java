/*
 * Builds a popup with two labels and a collect button. On an AWAY screen after a long enough
 * absence, it adds a second button that plays a rewarded video before collecting. That button is
 * enabled only while a video is loaded: the screen registers for AdRewardedLoadedEvent to refresh
 * it and unregisters in hide. Subclasses decide what onClickCollected does and read getEarnedTotal
 * for the amount.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.events.AdRewardedLoadedEvent;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.screens.elements.CollectButton;
import lv.yarr.idlepac.game.screens.popups.ShadowPopup;

/**
 * Shows money the player gets: what was earned while away, or a reward. After a long absence a
 * second button doubles the money for a rewarded video. What collecting does is up to the
 * subclass.
 */
public abstract class AwayScreen extends ShadowPopup implements EventHandler {

    public enum Type {AWAY, REWARD}

    /**
     * The base amount; any doubling is applied only when it is read through getEarnedTotal.
     */
    private final double earned;
    private final Type type;
    /**
     * Not final because the video callback sets it after construction.
     */
    private boolean rewardMultiplier;
    /**
     * Null unless the double button was created. The handler is registered only in that case, so
     * handle never sees it null.
     */
    private CollectButton multiplyButton;

    public AwayScreen(double earned, boolean rewardMultiplier) {
        this(earned, rewardMultiplier, Type.AWAY);
    }

    public AwayScreen(double earned, boolean rewardMultiplier, Type type) {
        this.earned = earned;
        this.type = type;
        this.rewardMultiplier = rewardMultiplier;

        // Font sizes scale with screen width (a 1080 px screen gives 60 and 108), and label
        // heights are fractions of the popup's height.
        addLabel(type == Type.REWARD ? "You got" : "While you were away you earned", Gdx.graphics.getWidth() / 18, .62f);
        addLabel("+" + Currency.formatMoney(earned), Gdx.graphics.getWidth() / 10, .53f);

        addActor(new CollectButton(CollectButton.Type.NORMAL) {
            @Override
            public void onClickCollectAction() {
                onClickCollected();
            }
        });

        long secondsAway = IdlePac.game.accountService().getSecondsSinceLastPlay();
        // REWARD screens never get the double button, however long the player was away.
        if (type == Type.AWAY && secondsAway >= Constants.AWAY_MULTIPLY_BUTTON_APPEAR_TIME_OFFSET) {
            multiplyButton = new CollectButton(CollectButton.Type.DOUBLE, CollectButton.TOP_POS_HEIGHT_RATE) {
                @Override
                public void onClickCollectAction() {
                    watchAdToMultiply();
                }
            };
            // Starts by matching the current ad state, and the event handler keeps it in step
            // afterwards.
            multiplyButton.setEnabled(IdlePac.game.nativeAds().isRewardedLoaded());
            // Past a second, later threshold the button also pulses forever: 0.4 s up to 105% and
            // 0.4 s back.
            if (secondsAway >= Constants.AWAY_MULTIPLY_BUTTON_ANIMATION_TIME_OFFSET) {
                multiplyButton.addAction(Actions.forever(Actions.sequence(
                        Actions.scaleTo(1.05f, 1.05f, .4f), Actions.scaleTo(1f, 1f, .4f))));
            }
            addActor(multiplyButton);
            IdlePac.game.getEventManager().addHandler(this, AdRewardedLoadedEvent.class);
        }
    }

    private void addLabel(String text, int fontSize, float heightRate) {
        Label label = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", fontSize, text);
        // Full-width bounds with centred alignment keep the text centred whatever its length.
        label.setBounds(0, getHeight() * heightRate, getWidth(), label.getPrefHeight());
        label.setAlignment(Align.center);
        addActor(label);
    }

    private void watchAdToMultiply() {
        IdlePac.game.showRewardedVideo(new Runnable() {
            @Override
            public void run() {
                // The flag must be set before onClickCollected so the subclass reads the doubled
                // total.
                rewardMultiplier = true;
                onClickCollected();
            }
        });
    }

    /**
     * The money shown, doubled once the video was watched.
     */
    public double getEarnedTotal() {
        // For example, with earned at 1500 this returns 1500 times the DOUBLE button's multiplier
        // once the flag is set, and plain 1500 otherwise.
        return rewardMultiplier ? earned * CollectButton.Type.DOUBLE.multiplierAmount : earned;
    }

    public boolean isReward() {
        return type == Type.REWARD;
    }

    public boolean hasRewardMultiplier() {
        return rewardMultiplier;
    }

    protected abstract void onClickCollected();

    @Override
    public void handle(EventInfo event, EventParams params) {
        // Only AdRewardedLoadedEvent is registered, so any call here means the ad state may have
        // changed.
        multiplyButton.setEnabled(IdlePac.game.nativeAds().isRewardedLoaded());
    }

    @Override
    public void hide() {
        // Removing the handler stops later ad events from reaching a popup that has been hidden.
        IdlePac.game.getEventManager().removeHandler(this);
        super.hide();
    }
}
