/*
 * Upgrade button for regular pacman types: the label always shows the upgrade cost, and whether
 * money covers that cost decides which background shows.
 */
package lv.yarr.idlepac.game.screens.elements;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.screens.PacmanListener;
import lv.yarr.idlepac.game.services.GameLogic;

public class RegularUpgradeButton extends UpgradeButton {

    public RegularUpgradeButton(Pacman pacman, GameLogic pacmanService, PacButton pacButton, PacmanListener pacmanListener, float width, float height) {
        super(pacman, pacmanService, pacButton, pacmanListener, width, height);
    }

    @Override
    void setUpgradeLabel() {
        upgradeCostLabel.setText(Currency.formatMoney(pacman.getUpgradeCost()));
    }

    @Override
    void setButtonVisibility() {
        boolean enoughMoney = IdlePac.game.accountService().enoughMoney(pacman.getUpgradeCost());
        if (isWorking()) {
            if (enoughMoney) {
                setButtonEnabled();
            } else {
                setButtonDisabled();
            }
        } else {
            if (enoughMoney) {
                setButtonEnabled();
            } else {
                setButtonHidden();
            }
        }
    }
}
