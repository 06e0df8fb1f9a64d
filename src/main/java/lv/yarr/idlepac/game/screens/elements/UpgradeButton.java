/*
 * Base group for the upgrade control inside a PacButton. It stacks green, pressed and locked
 * backgrounds with icons and a cost label, and passes touch events to a PacUpgradeController that
 * is advanced every frame in act. Subclasses choose the label text and which background shows;
 * checkUpgradeButton applies the label, then the icons, then the visibility. The upgrade method,
 * the PacUpgradeController.Listener hook, levels the pacman, first makes it active if it was not
 * enabled, and then notifies the PacmanListener and refreshes the owning PacButton's labels.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.events.ShowPrestigeScreenEvent;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.screens.PacmanListener;
import lv.yarr.idlepac.game.services.GameLogic;

public abstract class UpgradeButton extends Group implements PacUpgradeController.Listener {
    private final GameLogic gameLogic;
    /**
     * Package-private so the subclasses can read the pacman's type, cost and unlock state.
     */
    Pacman pacman;
    private PacmanListener pacmanListener;
    private PacButton pacButton;

    private Image enabled;
    private final Image enabledOnClick;
    private Image disabled;

    /**
     * Package-private so the subclasses can set its text.
     */
    Label upgradeCostLabel;
    private Image upArrowImage;
    private Image procentImage;
    private final Label percentLabel;
    private Image lockImage;

    private PacUpgradeController upgradeController;

    public UpgradeButton(final Pacman pac, GameLogic pacmanService, final PacButton pacButton, PacmanListener pacmanListener, float width, float height) {
        setSize(width, height);
        this.pacButton = pacButton;
        this.gameLogic = pacmanService;
        this.pacmanListener = pacmanListener;
        this.pacman = pac;

        enabled = IdlePac.game.atlases().getNinePatchImage("main", "btn_green", 13, 13, 13, 13);
        enabled.setSize(getWidth(), getHeight());

        enabledOnClick = IdlePac.game.atlases().getNinePatchImage("main", "btn_upgrade_onclick", 13, 13, 13, 13);
        enabledOnClick.setSize(getWidth(), getHeight());
        enabledOnClick.setVisible(false);

        disabled = IdlePac.game.atlases().getNinePatchImage("main", "btn_locked", 13, 13, 13, 13);
        disabled.setSize(getWidth(), getHeight());

        upgradeCostLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 27, Currency.formatMoney(pac.getUpgradeCost()));
        upgradeCostLabel.setColor(Color.WHITE);
        upgradeCostLabel.setSize(getWidth() * .8f, getHeight());
        // Takes 80% of the width starting at 15%, leaving the left strip for the icons; getY is
        // still 0 here because PacButton positions the button only after construction.
        upgradeCostLabel.setPosition(getWidth() * .15f, getY());
        upgradeCostLabel.setAlignment(Align.center);

        upArrowImage = IdlePac.game.atlases().getImage("main", "icon_upgrade");
        upArrowImage.setSize(getWidth() * .15f, getWidth() * .35f);
        // All icons share the left strip at 2.5% of the width; the arrow and the lock are centred
        // vertically and the percent icon sits at the top.
        upArrowImage.setPosition(getWidth() * .025f, (getHeight() - upArrowImage.getHeight()) / 2f);

        procentImage = IdlePac.game.atlases().getImage("main", "icon_effect_red");
        procentImage.setSize(getWidth() * .15f, getWidth() * .35f);
        procentImage.setPosition(getWidth() * .025f, getHeight() - procentImage.getHeight() + procentImage.getHeight() * .01f);
        procentImage.setAlign(Align.top);

        percentLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 30, "%");
        percentLabel.setAlignment(Align.top);
        percentLabel.setSize(procentImage.getWidth(), procentImage.getHeight());
        // Laid exactly over procentImage so the % sign sits on the icon.
        percentLabel.setPosition(procentImage.getX(), procentImage.getY());

        lockImage = IdlePac.game.atlases().getImage("main", "icon_lock");
        lockImage.setSize(getWidth() * .14f, getWidth() * .18f);
        lockImage.setPosition(getWidth() * .025f, (getHeight() - lockImage.getHeight()) / 2f);

        // Add order is draw order: the backgrounds first, then the icons, with the cost label on
        // top.
        addActor(enabled);
        addActor(enabledOnClick);
        addActor(disabled);
        addActor(upArrowImage);
        addActor(procentImage);
        addActor(percentLabel);
        addActor(lockImage);
        addActor(upgradeCostLabel);


        upgradeController = new PacUpgradeController(this);

        addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The press effects start only when the button is clickable, but super.touchDown
                // is always called and its result returned so ClickListener still tracks the press
                // and can fire clicked.
                if (isButtonClickable()) {
                    pacButton.backgroundOnClick.setVisible(true);
                    onTouchDown();
                    upgradeController.onTouchDown();
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Highlights are always cleared on release, whether or not the press started them.
                super.touchUp(event, x, y, pointer, button);
                pacButton.backgroundOnClick.setVisible(false);
                onTouchUp();
                upgradeController.onTouchUp();
            }

            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Clickability is checked again on click; a locked custom-unlock pacman opens the
                // prestige screen through an event instead.
                if (isButtonClickable()) {
                    upgradeController.clicked();
                } else {
                    if (pacman.getPacmanType().isCustomUnlock() && !pacman.isPacmanUnlocked()) {
                        ShowPrestigeScreenEvent.dispatch();
                    }
                }
            }
        });
    }

    private void setPriceIcon() {
        // Not working shows the lock; working shows the arrow, plus the percent badge when either
        // price-off prestige is owned and this pacman is not the active one.
        if (isWorking()) {
            lockImage.setVisible(false);
            upArrowImage.setVisible(true);
            if ((Prestige.PRICE_OFF_GHOST.isOwned() || Prestige.PRICE_OFF.isOwned()) && !pacman.isMe()) {
                procentImage.setVisible(true);
                percentLabel.setVisible(true);
            } else {
                procentImage.setVisible(false);
                percentLabel.setVisible(false);
            }
        } else {
            upArrowImage.setVisible(false);
            procentImage.setVisible(false);
            percentLabel.setVisible(false);
            lockImage.setVisible(true);
        }
    }

    boolean isWorking() {
        return gameLogic.isWorking(pacman);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The controller is advanced each frame, after the children have acted.
        upgradeController.update(delta);
    }

    public void onTouchDown() {
        enabledOnClick.setVisible(true);
    }

    public void onTouchUp() {
        enabledOnClick.setVisible(false);
    }

    public void checkUpgradeButton() {
        setUpgradeLabel();
        setPriceIcon();
        setButtonVisibility();
    }

    /**
     * Both backgrounds are hidden, leaving only a gray label.
     */
    void setButtonHidden() {
        upgradeCostLabel.setColor(Color.GRAY);
        enabled.setVisible(false);
        disabled.setVisible(false);
    }

    void setButtonEnabled() {
        upgradeCostLabel.setColor(Color.WHITE);
        enabled.setVisible(true);
        disabled.setVisible(false);
    }

    void setButtonDisabled() {
        upgradeCostLabel.setColor(Color.WHITE);
        enabled.setVisible(false);
        disabled.setVisible(true);
    }

    /**
     * A locked custom-unlock type is never clickable; an unlocked one at level 0 is clickable
     * whatever the money; in every other case the money must cover the upgrade cost.
     */
    public boolean isButtonClickable() {
        if (pacman.getPacmanType().isCustomUnlock()) {
            if (!pacman.isPacmanUnlocked()) {
                return false;
            }
            if (pacman.getLevel() == 0) {
                return true;
            }
        }
        return IdlePac.game.accountService().enoughMoney(pacman.getUpgradeCost());
    }

    @Override
    public void upgrade() {
        // The clickability check is repeated here, so the money and unlock rules hold at the
        // moment of upgrading.
        if (isButtonClickable()) {
            IdlePac.game.sounds().play("click");
            // Upgrading a pacman that is not enabled first makes it the active one.
            if (!gameLogic.isEnabled(pacman)) {
                Pacman previousMe = gameLogic.me();
                switchPacmans(pacman, previousMe);
            }
            pacman.upgradeLevel();
            pacmanListener.upgraded(pacman);
            // Income is recalculated before the card's labels are refreshed, so they show the new
            // level's income; upgraded fires before that recalculation and packmanUpgraded after
            // it.
            pacman.recalculateCurrentIncome();
            pacButton.updateLabelValues();
            pacmanListener.packmanUpgraded(pacman);
        }
    }

    /**
     * Used both by this button and by a tap on the PacButton card. GameLogic learns the new active
     * pacman before the listeners are told, and the old pacman loses its power-up and returns to
     * default size.
     */
    protected void switchPacmans(Pacman newPac, Pacman oldPac) {
        IdlePac.game.getActionResolver().hapticleVibration();
        newPac.setDefaultSize();
        newPac.adjustPacmanPosition();
        newPac.setManualCommandSent();
        gameLogic.setMe(newPac);
        oldPac.expirePowerup();
        oldPac.setDefaultSize();
        pacmanListener.startedToWork(newPac);
        pacmanListener.onActivePacmanChnaged(newPac);
    }

    /**
     * The subclasses decide the label text here and which background shows in setButtonVisibility.
     */
    abstract void setUpgradeLabel();

    abstract void setButtonVisibility();
}
