/*
 * Shows the pending earnings as "Collect" plus the amount, on either an orange or a locked
 * nine-patch background. The two backgrounds are stacked at full size with exactly one visible.
 * setEnabled changes the enabled flag, the background and the label colour together, and callers
 * read the flag through isEnabled.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.Currency;

/**
 * The header's button showing the earnings waiting to be collected. Taps are handled by
 * MoneyCollectionController.
 */
public class HeaderCollectButton extends Group {
    private final Image enabledImage;
    private final Image disabledImage;
    private final Label moneyLabel;
    /**
     * Starts enabled, matching the orange image, which is the one left visible.
     */
    private boolean enabled = true;

    public HeaderCollectButton(float width, float height) {
        setSize(width, height);
        enabledImage = IdlePac.game.atlases().getNinePatchImage("main", "btn_orange", 13, 13, 13, 13);
        enabledImage.setSize(width, height);
        disabledImage = IdlePac.game.atlases().getNinePatchImage("main", "btn_locked", 13, 13, 13, 13);
        disabledImage.setSize(width, height);
        disabledImage.setVisible(false);
        moneyLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 26, "");
        moneyLabel.setSize(width, height);
        moneyLabel.setAlignment(Align.center);
        addActor(enabledImage);
        addActor(disabledImage);
        // The label is added last so it draws over both backgrounds.
        addActor(moneyLabel);
    }

    public void setMoney(double money) {
        // Only the text changes; the enabled state is left as it is.
        moneyLabel.setText("Collect\n+" + Currency.formatMoney(money));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void enable() {
        setEnabled(true);
    }

    public void disable() {
        setEnabled(false);
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
        enabledImage.setVisible(enabled);
        disabledImage.setVisible(!enabled);
        moneyLabel.setColor(enabled ? Color.WHITE : Color.LIGHT_GRAY);
    }
}
