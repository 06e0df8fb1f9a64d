/*
 * Upgrade button for custom-unlock types. While the pacman works it acts like the regular button;
 * otherwise the label names the prestige tier or counts down to the seven-day unlock, and the
 * unlock state, not money, chooses the background.
 */
package lv.yarr.idlepac.game.screens.elements;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.screens.PacmanListener;
import lv.yarr.idlepac.game.services.GameLogic;

public class SpecialUpgradeButton extends UpgradeButton {

    public SpecialUpgradeButton(Pacman pacman, GameLogic pacmanService, PacButton pacButton, PacmanListener pacmanListener, float width, float height) {
        super(pacman, pacmanService, pacButton, pacmanListener, width, height);
    }

    @Override
    void setUpgradeLabel() {
        // A type that is not working and matches none of the checks below keeps whatever label
        // text it already has, starting with the cost set in the constructor.
        if (isWorking()) {
            upgradeCostLabel.setText(Currency.formatMoney(pacman.getUpgradeCost()));
        } else {
            if (pacman.getPacmanType().isPrestige2()) {
                upgradeCostLabel.setText("Prestige II");
            } else if (pacman.getPacmanType().isPrestige3()) {
                upgradeCostLabel.setText("Prestige III");
            } else if (pacman.getPacmanType().isDay7()) {
                upgradeCostLabel.setText(formatTimeTo7Day());
            } else if (pacman.getPacmanType().isPrestige4()) {
                upgradeCostLabel.setText("Prestige IV");
            }
        }
    }

    private String formatTimeTo7Day() {
        long timeTo7Days = IdlePac.game.accountService().getTimeTo7Days();
        // A remaining time of zero or less shows "Unlock" instead of a countdown.
        return timeTo7Days > 0 ? calculateTime(timeTo7Days) : "Unlock";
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
            if (pacman.isPacmanUnlocked()) {
                setButtonEnabled();
            } else {
                setButtonDisabled();
            }
        }
    }

    /**
     * Shows only the two largest units, truncated: 90061 gives "1d 1h", 3725 gives "1h 2m", and 59
     * gives "0m 59s".
     */
    public static String calculateTime(long seconds) {
        long sec = seconds % 60;
        long minutes = seconds % 3600 / 60;
        long hours = seconds % 86400 / 3600;
        long days = seconds / 86400;
        return days > 0 ? days + "d " + hours + "h" : hours > 0 ? hours + "h " + minutes + "m" : minutes + "m " + sec + "s";
    }
}
