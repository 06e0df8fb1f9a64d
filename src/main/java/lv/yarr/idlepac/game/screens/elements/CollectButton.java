/*
 * Provides an abstract scene2d collect button whose size and position come from screen dimensions,
 * with subclasses supplying the click action. Type picks the look: NORMAL gets an orange
 * background and plain "Collect" text. Other types get a green background, an ad icon and "Collect
 * x" plus their text. Enabled state is stored as touchability: setEnabled toggles it, swaps the
 * enabled and locked images and recolours the text and icon, while isEnabled reads it back.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;

public abstract class CollectButton extends Group {

    private final Color enabledTextColor = Color.WHITE;
    private final Color disabledTextColor = Color.valueOf("e3e3e3");

    /**
     * Fractions of screen height used for vertical placement; the one-argument constructor uses
     * the bottom rate.
     */
    public static final float TOP_POS_HEIGHT_RATE = 0.45f;
    public static final float BOT_POS_HEIGHT_RATE = 0.35f;
    protected final Type type;

    private final Label buttonLabel;
    private final Group buttonCollect;
    private final Image enabledImg;
    private final Image adImg;
    private final Image lockedImg;

    public CollectButton(Type type) {
        this(type, BOT_POS_HEIGHT_RATE);
    }

    public CollectButton(Type type, float posHeightRate) {
        this.type = type;

        // 42% of screen width by 6.4% of height; a 1080×1920 screen gives 453.6×122.88.
        setSize(Gdx.graphics.getWidth() * 0.42f, Gdx.graphics.getHeight() * 0.064f);
        // Align.center makes these the centre coordinates; at the bottom rate on a 1920-high
        // screen, centre y is 672 + 61.44 = 733.44.
        setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() * posHeightRate + getHeight() / 2, Align.center);
        setOrigin(Align.center);

        buttonCollect = new Group();
        buttonCollect.setOrigin(Align.center);
        buttonCollect.setSize(getWidth(), getHeight());

        boolean hasMultiplier = type != Type.NORMAL;

        addActor(buttonCollect);

        // Enabled btn image
        enabledImg = IdlePac.game.atlases().getNinePatchImage("main", hasMultiplier ? "btn_green" : "btn_orange", 13,13,13,13);
        enabledImg.setSize(buttonCollect.getWidth(), buttonCollect.getHeight());
        enabledImg.setPosition(0,0);
        buttonCollect.addActor(enabledImg);

        // Disabled btn image
        lockedImg = IdlePac.game.atlases().getNinePatchImage("main", "btn_locked", 13,13,13,13);
        lockedImg.setSize(buttonCollect.getWidth(), buttonCollect.getHeight());
        lockedImg.setPosition(0,0);
        buttonCollect.addActor(lockedImg);
        // The locked image starts hidden, so a new button looks enabled until setEnabled changes
        // it.
        lockedImg.setVisible(false);

        if (hasMultiplier) {
            adImg = IdlePac.game.atlases().getImage("main", "icon_ad");
            adImg.setSize(buttonCollect.getWidth() * 0.2f, buttonCollect.getHeight() * 0.8f);
            adImg.setPosition(buttonCollect.getWidth() * 0.05f, buttonCollect.getHeight() * 0.1f);
            // The ad icon starts in the disabled colour until setEnabled recolours it.
            adImg.setColor(disabledTextColor);
            buttonCollect.addActor(adImg);
        } else {
            // adImg stays null for NORMAL, which is why setEnabled checks it before recolouring.
            adImg = null;
        }

        // NORMAL's null text is never read, since it is used only when hasMultiplier is true.
        String buttonText = hasMultiplier ? "Collect x" + type.multiplierAmountText : "Collect";
        buttonLabel = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 20, buttonText);
        // With a multiplier, the label fills the right 75%, leaving the left quarter for the icon
        // placed at 5%–25%.
        buttonLabel.setPosition(hasMultiplier ? buttonCollect.getWidth() * 0.25f : 0, 0);
        buttonLabel.setSize(hasMultiplier ? buttonCollect.getWidth() * 0.75f : buttonCollect.getWidth(), buttonCollect.getHeight());
        buttonLabel.setAlignment(Align.center);
        buttonCollect.addActor(buttonLabel);

        // The listener sits on the inner group; a disabled-touchable outer group stops hits from
        // reaching it, so disabled buttons ignore clicks.
        buttonCollect.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClickCollectAction();
            }
        });
    }

    public void setVisuallyEnabled(boolean enabled){
        // Only switches to the locked look; touchability, text colour and icon colour are left
        // unchanged.
        if (!enabled){
            enabledImg.setVisible(false);
            lockedImg.setVisible(true);
        }
    }


    public Type getType() {
        return type;
    }

    public abstract void onClickCollectAction();

    public void setEnabled(boolean enabled) {
        // Touchability is the only state isEnabled consults, so visual-only changes do not affect
        // it.
        setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
        enabledImg.setVisible(enabled);
        lockedImg.setVisible(!enabled);

        Color textColor = enabled ? enabledTextColor : disabledTextColor;
        buttonLabel.setColor(textColor);
        if (adImg != null) adImg.setColor(textColor);
    }

    public boolean isEnabled() {
        return isTouchable();
    }

    public enum Type {
        NORMAL(null, 0f),
        DOUBLE("2", 2f),
        TRIPLE("1.5", 1.5f);

        public final String multiplierAmountText;
        public final float multiplierAmount;

        Type(String multiplierAmountText, float multiplierAmount) {
            this.multiplierAmountText = multiplierAmountText;
            this.multiplierAmount = multiplierAmount;
        }
    }
}
