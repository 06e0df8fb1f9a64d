/*
 * Shows a chest popup offering a random booster for watching a rewarded video, and decides when a
 * chest is placed on the board. Events drive it: ChestFoundEvent builds the popup once, and
 * AdRewardedLoadedEvent re-enables its button. A click on the enabled button shows a rewarded
 * video, carrying the button's boost type. On reward, an ApplyBoosterEvent is dispatched with that
 * type's multiplier and the popup is hidden. onHide clears the popup and button references, so the
 * next chest builds fresh ones, while onLevelCleared keeps a persisted level count that triggers
 * placeChest.
 */
package lv.yarr.idlepac.game.screens.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.RewardedVideoResultListener;
import lv.yarr.idlepac.game.events.AdRewardedLoadedEvent;
import lv.yarr.idlepac.game.events.ApplyBoosterEvent;
import lv.yarr.idlepac.game.events.ChestFoundEvent;
import lv.yarr.idlepac.game.helper.PreferencesHelper;
import lv.yarr.idlepac.game.helper.VibrationHelper;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;
import lv.yarr.idlepac.game.screens.popups.ContentPopup;
import lv.yarr.idlepac.game.screens.popups.ShadowPopup;
import lv.yarr.idlepac.game.services.DotsLogic;

public class ChestController implements EventHandler, ShadowPopup.HideListener {
    private static final String PREFS_NAME = "chest_controller";
    /**
     * Preference key for the number of cleared levels since the last chest was placed, so the
     * count survives restarts.
     */
    private static final String KEY_LEVELS_WITHOUT_CHEST = "levels";

    /**
     * With 7, a chest is placed on the seventh level cleared after the previous placement.
     */
    private static final int CHEST_LEVEL_INTERVAL = 7;

    private static final int SIZE_BOOST_MUL = 2;
    private static final int REVENUE_BOOST_MUL = 2;
    private static final int FREEZE_BOOST_MUL = 2;
    private static final int SPEED_BOOST_MUL = 3;

    private final PreferencesHelper prefs;

    private final Stage stage;
    private final DotsLogic dotsLogic;

    /**
     * Both are non-null only while a chest popup exists; onHide sets them back to null.
     */
    private ContentPopup popup;
    private ChestBoostButton boostButton;

    public ChestController(Stage stage, DotsLogic dotsLogic) {
        this.dotsLogic = dotsLogic;

        this.prefs = new PreferencesHelper(PREFS_NAME);
        this.stage = stage;

        // The handler is registered for both events at construction, so handle may run before any
        // popup exists.
        IdlePac.game.getEventManager().addHandler(this, ChestFoundEvent.class, AdRewardedLoadedEvent.class);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof ChestFoundEvent) {
            showChest();
        } else if (event instanceof AdRewardedLoadedEvent) {
            updateBoostBtnState();
        }
    }

    private void updateBoostBtnState() {
        // Ad-loaded events can arrive when no popup is showing, hence the null check.
        if (boostButton != null) {
            boostButton.setEnabled(IdlePac.game.nativeAds().isRewardedLoaded());
        }
    }

    private void showChest() {
        // Guards against stacking a second popup if another chest is found while one is still
        // open.
        if (popup == null) {
            Group chestContent = new Group();

            // Height is 0.27 × 0.75 ≈ 20.25% of the stage; a 1920-high stage gives about 388.8.
            float boostBtnH = stage.getHeight() * 0.27f * 0.75f;
            float boostBtnW = stage.getWidth() * 0.28f;
            BoostType boostType = getRewardType();
            boostButton = new ChestBoostButton(boostType, boostBtnW, boostBtnH);
            boostButton.addListener(new ChestBoostButtonClickListener(boostButton));
            // The button starts enabled only if a rewarded video is already loaded; otherwise it
            // waits for AdRewardedLoadedEvent.
            updateBoostBtnState();

            int boostMultiplier = getBoostMultiplier(boostType);
            float labelSize = stage.getWidth() / 10f;
            Label multiplierLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold",
                    (int) labelSize, "x " + boostMultiplier);
            multiplierLabel.setColor(Color.valueOf("ff8e42ff"));
            // Places the label right of the button, with a gap of half the font size, vertically
            // centred on the button.
            multiplierLabel.setPosition(boostBtnW + labelSize / 2f, (boostBtnH - multiplierLabel.getHeight()) / 2f);

            chestContent.addActor(boostButton);
            chestContent.addActor(multiplierLabel);

            // Content width ends at the label's right edge, so the popup is sized around both
            // actors.
            chestContent.setSize(multiplierLabel.getX() + multiplierLabel.getWidth(), boostBtnH);

            popup = new ContentPopup(stage, chestContent, "Chest", 0.84f, true);
            // Registering as hide listener is what lets onHide reset the popup and button fields.
            popup.addHideListener(this);
            stage.addActor(popup);

            VibrationHelper.vibrate(500);
        }
    }

    private class ChestBoostButtonClickListener extends ClickListener {
        private ChestBoostButton boostButton;

        public ChestBoostButtonClickListener(ChestBoostButton boostButton) {
            this.boostButton = boostButton;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Clicks do nothing while the button is disabled, which happens when no rewarded video
            // is loaded.
            if (boostButton.isEnabled()) {
                // The listener is set before the video is shown and carries this button's type, so
                // the reward matches the displayed multiplier.
                IdlePac.game.nativeAds().setRewardedListener(new RewardListener(boostButton.getBoostType()));
                IdlePac.game.nativeAds().showRewardedVideo();
            }
        }
    }

    private BoostType getRewardType() {
        BoostType[] types = new BoostType[] {
                BoostType.revenue_booster,
                BoostType.size_booster,
                BoostType.speed_booster,
        };
        // MathUtils.random(int) includes its upper bound, so indices 0 to 2 are each possible.
        return types[MathUtils.random(types.length - 1)];
    }

    private int getBoostMultiplier(BoostType boostType) {
        switch (boostType) {
            case size_booster: return SIZE_BOOST_MUL;
            case revenue_booster: return REVENUE_BOOST_MUL;
            case freeze_booster: return FREEZE_BOOST_MUL;
            case speed_booster: return SPEED_BOOST_MUL;
            default:
                // Any type without a case fails loudly rather than getting a silent multiplier.
                throw new IllegalStateException("Unknown boost type: " + boostType);
        }
    }

    /**
     * Implements {@link ShadowPopup.HideListener}
     */
    @Override
    public void onHide() {
        popup = null;
        boostButton = null;
    }

    private void onRewardReceived(BoostType boostType) {
        IdlePac.game.sounds().play("won");

        // The multiplier comes from the same switch used for the "x N" label, so the applied boost
        // equals the one shown.
        ApplyBoosterEvent.dispatch(IdlePac.game.getEventManager(), boostType, getBoostMultiplier(boostType));
        IdlePac.getGameEvents().sendSimpleEvent("chest_collected");
        hide();
    }

    private void hide() {
        if (popup != null) {
            // The null check covers calls made after onHide has already cleared the popup.
            popup.hide();
        }
    }

    public void onLevelCleared() {
        int levelsWithoutChest = getLevelsWithoutChest();
        // Trace: a stored 6 becomes 7, meets the interval, places a chest and resets to 0; a
        // stored 0 just becomes 1.
        levelsWithoutChest++;
        if (levelsWithoutChest >= CHEST_LEVEL_INTERVAL) {
            dotsLogic.placeChest();
            levelsWithoutChest = 0;
        }
        // Saved on every call, so both the increment and the reset persist.
        saveLevelsWithoutChest(levelsWithoutChest);
    }

    private int getLevelsWithoutChest() {
        // Defaults to 0 when nothing has been stored yet.
        return prefs.getInt(KEY_LEVELS_WITHOUT_CHEST, 0);
    }

    private void saveLevelsWithoutChest(int value) {
        prefs.putInt(KEY_LEVELS_WITHOUT_CHEST, value);
    }

    private class RewardListener implements RewardedVideoResultListener {

        private final BoostType boostType;

        private RewardListener(BoostType boostType) {
            this.boostType = boostType;
        }

        /**
         * Implements {@link RewardedVideoResultListener}
         */
        @Override
        public void rewardReceived() {
            // postRunnable runs the reward handling on the render thread, where scene2d and event
            // state are touched.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    onRewardReceived(boostType);
                }
            });
        }

        /**
         * Implements {@link RewardedVideoResultListener}
         */
        @Override
        public void rewardVideoClosed() {
            // Closing the video without the reward hides the popup; after a reward the ad
            // handler no longer calls this, so onRewardReceived hides it.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            });
        }
    }
}
