/*
 * Builds the card for one pacman: stacked nine-patch backgrounds, a type image, level and income
 * labels, a multiplier banner and an embedded upgrade button, all sized as fractions of the card's
 * width and height. The constructor adds the children in a fixed order and ends with checkButton,
 * the refresh entry point that recalculates income and re-syncs labels, colors, banner, background
 * and the upgrade button from GameLogic state. Tapping the card outside its upgrade button makes
 * an enabled pacman the active one through the upgrade button's switchPacmans. For the N2 type a
 * repeating action bounces the card while only one pacman is active and the player can afford N2.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.PacmanType;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.screens.PacmanListener;
import lv.yarr.idlepac.game.services.GameLogic;

public class PacButton extends Group  {
    private final GameLogic gameLogic;

    private Pacman pacman;
    private Image image;
    private Image background;
    private Image backgroundRetired;
    /**
     * Public because UpgradeButton shows it on touch down and hides it on touch up, so the whole
     * card lights up while its upgrade button is pressed.
     */
    public Image backgroundOnClick;
    private Image selectedBackground;

    private Label currentLevelLabel;
    private Label currentIncomeLabel;
    private PrestigeBanner incomeMultiplierBanner;
    private UpgradeButton upgradeButton;
    private PacmanListener pacmanListener;


    public PacButton(GameLogic gameLogic, final Pacman pac, float buttonWidth, float buttonHeight, PacmanListener pacmanListener) {
        this.gameLogic = gameLogic;
        this.pacman = pac;
        this.pacmanListener = pacmanListener;
        // Size must be set first because every child below is sized and positioned from getWidth
        // and getHeight.
        setSize(buttonWidth, buttonHeight);
        addBackground();
        addPrestigeFlags();
        // setActivePacman needs the images made by addBackground, and checkButton at the end needs
        // the labels and the upgrade button created inside addLabels.
        setActivePacman();
        addAdvertiseImage();
        addLabels();
        checkButton();
        // With transform off, scene2d draws the children without pushing a transform matrix, and
        // any scale or rotation set on this group is ignored.
        setTransform(false);
        if (getPacman().getPacmanType() == PacmanType.N2) {
            // Runs BuyRunnable every 3 seconds for as long as the card exists; the runnable
            // decides each time whether to bounce.
            addAction(Actions.forever(Actions.sequence(Actions.delay(3), Actions.run(new BuyRunnable()))));
        }
        addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // A touch on a child of the upgrade button has that UpgradeButton as its parent,
                // so it is left to the upgrade button's own listener.
                if (!(event.getTarget().getParent() instanceof UpgradeButton)) {
                    // A pacman that is not enabled cannot be picked by tapping the card; it
                    // becomes active only through UpgradeButton.upgrade.
                    if (gameLogic.isEnabled(pac)) {
                        // Do not switch to same pacman
                        Pacman previousMe = gameLogic.me();
                        if (!previousMe.equals(pac)) {
                            upgradeButton.switchPacmans(pac, previousMe);
                        }
                    }
                }
            }
        });
    }

    private void addPrestigeFlags() {
        // A quarter of the card wide and a tenth tall, flush with the right edge at 73% of the
        // height; it stays hidden until updateBanners finds a multiplier above 1 and sets its
        // value.
        incomeMultiplierBanner = new PrestigeBanner(Color.valueOf("ff78d7"), "x5 ", getWidth() * .25f, getHeight() * .1f);
        incomeMultiplierBanner.setPosition(getWidth() - incomeMultiplierBanner.getWidth(), getHeight() * .73f);
        incomeMultiplierBanner.setVisible(false);
        addActor(incomeMultiplierBanner);
    }


    /**
     * Shows exactly one of the two base backgrounds; in checkButton it runs after checkLabels, so
     * its choice for the default background is the last one made.
     */
    private void setActivePacman() {
        if (pacman.isMe()) {
            selectedBackground.setVisible(true);
            background.setVisible(false);
        } else {
            background.setVisible(true);
            selectedBackground.setVisible(false);
        }
    }

    /**
     * Also called by UpgradeButton.upgrade right after a level-up, so the text changes without a
     * full checkButton.
     */
    public void updateLabelValues() {
        currentLevelLabel.setText("#" + Integer.toString(pacman.getLevel()));
        currentIncomeLabel.setText(getIncomeLabel());
    }

    private void addLabels() {
        // The padding is 2% of the card height; font sizes follow the screen width through integer
        // division, e.g. a 1080 px screen gives 36 for the level label and 43 for the income
        // label.
        float pad = getHeight() * .02f;
        currentLevelLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Semibold", Gdx.graphics.getWidth() / 30, "#" + Integer.toString(pacman.getLevel()));
        currentLevelLabel.setPosition(getWidth() * .05f, getHeight() - currentLevelLabel.getHeight() - pad);
        currentLevelLabel.setColor(Color.valueOf("85d0ff"));
        currentLevelLabel.setAlignment(Align.left);
        currentIncomeLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Medium", Gdx.graphics.getWidth() / 25, getIncomeLabel());
        // Placed so the initial text ends 1.5 pads from the right edge and one pad below the top.
        currentIncomeLabel.setPosition(getWidth() - currentIncomeLabel.getPrefWidth() - 1.5f * pad, getHeight() - currentIncomeLabel.getHeight() - pad);
        currentIncomeLabel.setColor(Color.WHITE);
        currentIncomeLabel.setAlignment(Align.topRight);
        // The upgrade button is added before the labels, so the labels draw above it.
        setupButton();
        addActor(currentIncomeLabel);
        addActor(currentLevelLabel);
    }

    private String getIncomeLabel() {
        // A working pacman shows its current income; one that is not working shows the income it
        // would earn.
        return gameLogic.isWorking(pacman) ? pacman.isMe() ? Currency.formatMoney(pacman.getCurrentIncome()) : Currency.formatMoney(pacman.getCurrentIncome()) : Currency.formatMoney(pacman.getFutureIncome());
    }

    private String getIncomePerSecString(double income) {
        return Currency.formatMoney(Constants.BOTS_EATS_PER_SECOND * income) + "/s";
    }

    private void setupButton() {
        // Custom-unlock types get SpecialUpgradeButton; both variants are 87% of the card wide and
        // 30% tall.
        if (pacman.getPacmanType().isCustomUnlock()) {
            upgradeButton = new SpecialUpgradeButton(pacman, gameLogic, this, pacmanListener, .87f * getWidth(), .3f * getHeight());
        } else {
            upgradeButton = new RegularUpgradeButton(pacman, gameLogic, this, pacmanListener, .87f * getWidth(), .3f * getHeight());
        }
        // Centred horizontally, and the same side margin is used as the bottom offset: a card 200
        // wide gives a button 174 wide placed at (13, 13).
        upgradeButton.setPosition((getWidth() - upgradeButton.getWidth()) / 2, (getWidth() - upgradeButton.getWidth()) / 2);
        addActor(upgradeButton);
    }

    private void addAdvertiseImage() {
        image = IdlePac.game.atlases().getImage("main", pacman.getPacmanType().getImageName());
        // A square half the card width, centred horizontally, with its bottom at 42% of the card
        // height.
        image.setSize(getWidth() * .5f, getWidth() * .5f);
        image.setPosition((getWidth() - image.getWidth()) / 2f, getHeight() * .42f);
        addActor(image);
    }

    private void addBackground() {
        background = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_default", 13, 13, 13, 13);
        background.setSize(getWidth(), getHeight());

        backgroundRetired = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_default_retired", 13, 13, 13, 13);
        backgroundRetired.setSize(getWidth(), getHeight());
        backgroundRetired.setVisible(false);

        backgroundOnClick = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_done", 13, 13, 13, 13);
        backgroundOnClick.setSize(getWidth(), getHeight());
        backgroundOnClick.setVisible(false);

        selectedBackground = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_active100", 25, 25, 25, 25);
        selectedBackground.setSize(getWidth(), getHeight());
        selectedBackground.setVisible(false);

        // Add order is draw order: retired covers default, selected covers both, and the on-click
        // highlight covers everything.
        addActor(background);
        addActor(backgroundRetired);
        addActor(selectedBackground);
        addActor(backgroundOnClick);
    }

    /**
     * Income is recalculated before the labels read it, and the upgrade button is refreshed last,
     * after the card's own state is set.
     */
    public void checkButton() {
        pacman.recalculateCurrentIncome();
        updateLabelValues();
        checkLabels();
        updateBanners();
        updateAdvertiseImage();
        setActivePacman();
        upgradeButton.checkUpgradeButton();
    }

    private void updateAdvertiseImage() {
        if (gameLogic.isEnabled(pacman)) {
            image.setColor(Color.WHITE);
        } else {
            // A pacman that is not enabled is drawn as a black silhouette at 25% alpha.
            image.setColor(0, 0, 0, .25f);
        }
    }

    private void updateBanners() {
        int incomeMultiplier = getPacman().getIncomeMultiplier();
        // The banner shows only for a working pacman with a multiplier above 1, in pink for the
        // active pacman and orange otherwise.
        if (!isWorking()) {
            incomeMultiplierBanner.setVisible(false);
        } else {
            if (incomeMultiplier <= 1) {
                incomeMultiplierBanner.setVisible(false);
            } else {
                incomeMultiplierBanner.setVisible(true);
                incomeMultiplierBanner.setMultiplier(incomeMultiplier);
                incomeMultiplierBanner.setBannerColor(isMe() ? Color.valueOf("ff78d7") : Color.valueOf("ff8c3f"));
            }
        }
    }

    private void checkLabels() {
        if (isWorking()) {
            // A retired working pacman swaps in the retired background and an orange income label.
            if (isRetired()) {
                currentIncomeLabel.setColor(Color.valueOf("ffb342"));
                backgroundRetired.setVisible(true);
                background.setVisible(false);
            } else {
                currentIncomeLabel.setColor(Color.WHITE);
                backgroundRetired.setVisible(false);
                background.setVisible(true);
            }
            currentIncomeLabel.setVisible(true);
            currentLevelLabel.setVisible(true);
        } else {
            // A pacman that is not working hides its level and shows its future income in gray.
            currentIncomeLabel.setVisible(true);
            currentLevelLabel.setVisible(false);
            backgroundRetired.setVisible(false);
            currentIncomeLabel.setColor(Color.GRAY);
        }
    }

    public void animateCollectEarning() {
        // Only retired pacmans bounce: the label rises half its height in 0.1 s and falls back
        // over 0.4 s; the two moves cancel, so repeated calls still end at the start position.
        if (gameLogic.isRetired(pacman)) {
            float amountY = currentIncomeLabel.getHeight() * .5f;
            currentIncomeLabel.addAction(Actions.sequence(
                    Actions.moveBy(0, amountY, 0.1f),
                    Actions.moveBy(0, -amountY, 0.4f, Interpolation.bounceOut)
            ));
        }
    }

    private boolean isRetired() {
        return gameLogic.isRetired(pacman);
    }

    private boolean isWorking() {
        return gameLogic.isWorking(pacman);
    }

    public boolean isMe() {
        return pacman.isMe();
    }

    public Pacman getPacman() {
        return pacman;
    }

    /**
     * Bounces the card twice by 4% of its height, 0.1 s each way (0.4 s in total), only when
     * exactly one pacman is active and the money covers N2's initial cost.
     */
    class BuyRunnable implements Runnable {
        @Override
        public void run() {
            if (gameLogic.getNumberOfActivePacmans() == 1) {
                double n2Cost = PacmanType.N2.getInitialCost();
                double yourMoney = IdlePac.game.accountService().getMoney();
                if (yourMoney >= n2Cost) {
                    addAction(Actions.repeat(2, Actions.sequence(
                            Actions.moveBy(0f, getHeight() * .04f, .1f),
                            Actions.moveBy(0f, -getHeight() * .04f, .1f))
                    ));
                }
            }
        }
    }
}
