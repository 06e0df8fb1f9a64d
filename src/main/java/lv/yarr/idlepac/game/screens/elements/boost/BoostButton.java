/*
 * Builds one boost tile: a stack of background images, the boost icon, a countdown label, a
 * description label and an inner ad button, all children of one Group. Once a second, a forever
 * delay-then-run action calls UpdateTimeRunnable. It reads the remaining time from the game's
 * BoostService and switches the tile between an active look (blue countdown, selected background)
 * and an idle look (full duration, plain background). When a boost falls from active to zero, it
 * undoes that boost's effect on the player or on the footer's pac buttons. Touches are taken only
 * while the inner button shows its enabled image.
 */
package lv.yarr.idlepac.game.screens.elements.boost;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.Util;
import lv.yarr.idlepac.game.screens.GameScreen;
import lv.yarr.idlepac.game.screens.elements.PacButton;
import lv.yarr.idlepac.game.services.AiMovement;
import lv.yarr.idlepac.game.services.GameLogic;

public class BoostButton extends Group {
    /**
     * Tint for timeLabel while the boost counts down; run() sets it back to white once the time
     * reaches zero.
     */
    private static final Color ACTIVE_TIME_COLOR = Color.valueOf("85d0ff");

    private BoostType boostType;
    private UpgradeButton upgradeButton;

    private Image background, backgroundOnClick, selectedBackground, backgroundRetired;
    private Label timeLabel;

    private final GameLogic gameLogic;
    private final AiMovement aiMovement;

    public BoostButton(GameLogic gameLogic, AiMovement aiMovement, BoostType boostType, float buttonWidth, float buttonHeight) {
        this.gameLogic = gameLogic;
        this.boostType = boostType;
        this.aiMovement = aiMovement;
        setSize(buttonWidth, buttonHeight);

        // The backgrounds are added first so that the icon, labels and upgrade button, added after
        // them, draw on top.
        addBackground();

        addBoostIconImage();

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false when disabled makes scene2d drop this touch, so no touchUp
                // follows and the pressed background stays hidden.
                boolean ret = true;
                if (isEnabled()) {
                    backgroundOnClick.setVisible(true);
                } else {
                    ret = false;
                }
                return ret;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                backgroundOnClick.setVisible(false);
            }
        });
        // With transform off, rotation and scale set on this group are not applied to its
        // children; only its position moves them.
        setTransform(false);
        // Must run before the runnable below, because run() writes to upgradeButton.boostLabel and
        // to timeLabel, which addLabels creates.
        addUpgradeButton();
        addLabels();

        UpdateTimeRunnable updateTimeRunnable = new UpdateTimeRunnable();
        // Calling it once now fills the labels and backgrounds before the first one-second delay
        // ends; the cached time starts at -1, and the service's time is clamped at zero or above,
        // so this first call always applies an update.
        updateTimeRunnable.run();
        // Repeats delay(1) then run for as long as the actor is acted on, so the tile refreshes
        // about once per second.
        addAction(Actions.forever(Actions.sequence(Actions.delay(1f), Actions.run(updateTimeRunnable))));
    }

    private void addLabels() {
        // The "3m 0s" text is replaced by the first run() call; the font size follows screen
        // width, e.g. 1080 / 30 = 36 px.
        timeLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth()/30, "3m 0s");
        timeLabel.setWidth(getWidth());
        timeLabel.setAlignment(Align.center);
        timeLabel.setY(getHeight()*0.37f);
        addActor(timeLabel);

        // Description
        FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParameter.size = Gdx.graphics.getWidth()/30;
        // A negative spaceY of a quarter of the size tightens line spacing, e.g. size 36 gives -9.
        fontParameter.spaceY = -fontParameter.size/4;
        // Only the glyphs of the description are generated, so this font can draw just that
        // string's characters.
        fontParameter.characters = boostType.getDescription();
        BitmapFont font = IdlePac.game.fonts().createCustomFont("SF-UI-Display-Bold", fontParameter);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
        Label descriptionLabel = new Label(boostType.getDescription(), labelStyle);
        descriptionLabel.setWidth(getWidth());
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.setHeight(getHeight()*0.25f);
        // Places the label in the top quarter of the tile.
        descriptionLabel.setY(getHeight() - descriptionLabel.getHeight());
        addActor(descriptionLabel);
    }

    public BoostType getBoostType() {
        return boostType;
    }

    private void addUpgradeButton() {
        float buttonHeight = getHeight()*0.30f;
        // The ad button takes 87% of the tile width and 30% of its height, e.g. a 300 x 400 tile
        // gives 261 x 120.
        upgradeButton = new UpgradeButton(getWidth()*0.87f, buttonHeight);
        // The x value centres the button horizontally, and the same side gap is used as its bottom
        // offset.
        upgradeButton.setPosition((getWidth()-upgradeButton.getWidth())/2, (getWidth()-upgradeButton.getWidth())/2);
        addActor(upgradeButton);
    }

    private boolean isButtonClickable() {
        return true;
    }

    private void addBoostIconImage() {
        Image boostTypeImage = IdlePac.game.atlases().getImage("main", boostType.getIcon());

        // The icon is a square a quarter of the tile height tall, with its bottom edge at half
        // height, above the countdown label.
        float imageHeight = getHeight()*0.25f;

        boostTypeImage.setSize(imageHeight, imageHeight);
        boostTypeImage.setPosition((getWidth() - boostTypeImage.getWidth())/2, getHeight()*0.5f);
        addActor(boostTypeImage);
    }

    private void addBackground() {
        // Nine-patches with 13 px fixed borders stretch to the tile size without distorting
        // corners; each image is shifted by 1% of the size.
        background = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_default", 13, 13, 13, 13);
        background.setSize(getWidth(), getHeight());
        background.setPosition(getWidth()*0.01f, getHeight()*0.01f);

        backgroundRetired = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_default_retired", 13, 13, 13, 13);
        backgroundRetired.setSize(getWidth(), getHeight());
        backgroundRetired.setPosition(getWidth()*0.01f, getHeight()*0.01f);
        backgroundRetired.setVisible(false);

        backgroundOnClick = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_done", 13, 13, 13, 13);
        backgroundOnClick.setSize(getWidth(), getHeight());
        backgroundOnClick.setVisible(false);
        backgroundOnClick.setPosition(getWidth()*0.01f, getHeight()*0.01f);

        // Not touchable, so hit detection skips the selected frame and touches reach the group's
        // listener through the other layers.
        selectedBackground = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_active100", 25, 25, 25, 25);
        selectedBackground.setTouchable(Touchable.disabled);
        selectedBackground.setSize(getWidth(), getHeight());
        selectedBackground.setVisible(false);
        selectedBackground.setPosition(getWidth()*0.001f, getHeight()*0.01f);

        // Add order sets draw order: backgroundOnClick goes last so the pressed look covers the
        // selected and retired layers.
        addActor(background);
        addActor(backgroundRetired);
        addActor(selectedBackground);
        addActor(backgroundOnClick);
    }

    /**
     * The enabled state lives only in which image of the inner button is visible; there is no
     * separate flag.
     */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            upgradeButton.setButtonEnabled();
        } else {
            upgradeButton.setButtonDisabled();
        }
    }

    public boolean isEnabled() {
        return upgradeButton.isEnabled();
    }

    /**
     * Inner ad button whose state is the visibility of its enabled and disabled images. isEnabled
     * reads the enabled image, so setButtonHidden, which hides both, also makes the outer tile
     * refuse touches.
     */
    class UpgradeButton extends Group {
        private Image enabled, enabledOnClick, disabled, adImage;
        Label boostLabel;

        public UpgradeButton(float width, float height) {
            setSize(width, height);

            // Upgrade button image
            enabled = IdlePac.game.atlases().getNinePatchImage("main", "btn_blue", 13, 13, 13, 13);
            enabled.setSize(getWidth(), getHeight());

            enabledOnClick = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_icon_done", 13, 13, 13, 13);
            enabledOnClick.setSize(getWidth(), getHeight());
            enabledOnClick.setVisible(false);

            disabled = IdlePac.game.atlases().getNinePatchImage("main", "btn_locked", 13, 13, 13, 13);
            disabled.setSize(getWidth(), getHeight());

            adImage = IdlePac.game.atlases().getImage("main", "icon_ad");
            float adImageHeight = getHeight()*0.7f;

            // Half the spare height, so the ad icon is centred vertically with the same gap on its
            // left, e.g. height 60 gives icon 42 and gap 9.
            float adImageHpad = (getHeight() - adImageHeight)/2;
            adImage.setSize(adImageHeight, adImageHeight);
            adImage.setPosition(adImageHpad, (getHeight() - adImage.getHeight())/2);

            boostLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth()/35, "Watch ad\n(+1 min)");
            boostLabel.setColor(Color.WHITE);
            // The label fills the width to the right of the ad icon and centres its text there;
            // run() replaces this starting text.
            boostLabel.setSize(getWidth() - adImageHeight - adImageHpad, getHeight());
            boostLabel.setPosition(adImage.getRight(), getY());
            boostLabel.setAlignment(Align.center);

            addActor(enabled);
            addActor(enabledOnClick);
            addActor(disabled);
            addActor(adImage);
            addActor(boostLabel);
        }

        /**
         * Greys the label and hides both background images, leaving only the icon and text.
         */
        void setButtonHidden() {
            boostLabel.setColor(Color.GRAY);
            enabled.setVisible(false);
            disabled.setVisible(false);
        }

        void setButtonEnabled() {
            boostLabel.setColor(Color.WHITE);
            enabled.setVisible(true);
            disabled.setVisible(false);
        }

        void setButtonDisabled() {
            boostLabel.setColor(Color.WHITE);
            enabled.setVisible(false);
            disabled.setVisible(true);
        }

        public boolean isEnabled() {
            return enabled.isVisible();
        }
    }

    /**
     * Polls BoostService and updates the tile only when the whole-second remaining time changes.
     * time caches the last value seen, and enabled records whether the tile was last shown as
     * active. Because of that flag, the disable handlers run once, on the change from active to
     * zero, and not on idle ticks or when a boost is already zero at start.
     */
    class UpdateTimeRunnable implements Runnable {
        private int time = -1;
        private boolean enabled = false;
        private BoostService boostService;

        public UpdateTimeRunnable() {
            boostService = IdlePac.game.boostService();
        }

        @Override
        public void run() {
            // Truncating to int makes the UI change once per whole second, e.g. 12.7 and 12.1 both
            // give 12, while the service counts fractions.
            int boostServiceTime = (int) boostService.getTime(boostType);
            // The enum's full duration, e.g. 180 for speed_booster, shown while idle and offered
            // as the extension while active.
            String fullBoostTime = Util.formatTime((int) boostType.getTime());
            if (boostServiceTime != time) {
                time = boostServiceTime;
                if (boostServiceTime > 0) {
                    enabled = true;
                    String text = Util.formatTime(boostServiceTime);
                    timeLabel.setText(text);
                    timeLabel.setColor(ACTIVE_TIME_COLOR);
                    // While active, the button offers to add the boost's full duration again.
                    text = "Watch ad\n(+" + fullBoostTime + ")";
                    upgradeButton.boostLabel.setText(text);
                    selectedBackground.setVisible(true);
                    background.setVisible(false);
                } else {
                    timeLabel.setText(fullBoostTime);
                    timeLabel.setColor(Color.WHITE);
                    upgradeButton.boostLabel.setText("Watch ad");
                    selectedBackground.setVisible(false);
                    background.setVisible(true);
                    // Only a change from the active state runs the handlers, and enabled is
                    // cleared first so they run a single time.
                    if (enabled) {
                        enabled = false;
                        switch (boostType) {
                            case revenue_booster:
                                handleBoosterRevenueDisable();
                                break;
                            case speed_booster:
                                handleBoosterSpeedDisable();
                                break;
                            case size_booster:
                                handleBoosterSizeDisable();
                                break;
                            case freeze_booster:
                                handleBoosterFreezeDisable();
                                break;
                        }
                    }
                }
            }
        }

        private void handleBoosterSizeDisable() {
            // reset pac size
            gameLogic.me().setDefaultSize();
        }

        private void handleBoosterFreezeDisable() {
            aiMovement.setPaused(false);
        }

        /**
         * Requires the current screen to be a GameScreen, or the cast throws ClassCastException.
         */
        private GameScreen gameScreen() {
            return (GameScreen) IdlePac.game.getScreen();
        }

        private void handleBoosterRevenueDisable() {
            // Re-checks every pac button in the footer once the revenue boost has ended.
            Array<PacButton> allPacButtons = gameScreen().getFooter().getAllPacButtons();
            for (int i = 0; i < allPacButtons.size; i++) {
                allPacButtons.get(i).checkButton();
            }
        }

        private void handleBoosterSpeedDisable() {
            Array<PacButton> allPacButtons = gameScreen().getFooter().getAllPacButtons();
            for (int i = 0; i < allPacButtons.size; i++) {
                PacButton pacButton = allPacButtons.get(i);
                // The player's own pac is skipped; each other pac gets the speed_booster
                // multiplier from the enum and then recomputes its boosts.
                if (!pacButton.isMe()) {
                    pacButton.getPacman().setVelocityMultiplier(BoostType.speed_booster.getYourPackmansSpeedMultiplier());
                    pacButton.getPacman().updateBoosts();
                }
            }
        }
    }
}
