/*
 * Holds a fixed list of prestige upgrades and answers whether any of them can be bought now or is
 * already owned. A purchase is recorded through the account service, then GameLogic resets the
 * pacmans' state, then the account is persisted and a sound plays.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Prestige;

public class PrestigeService {
    private Array<Prestige> prestiges = new Array<>();
    private final GameLogic gameLogic;

    public PrestigeService(GameLogic gameLogic) {
        this.gameLogic = gameLogic;
        initPrestiges();
    }

    /**
     * The order of these adds is the order getPrestiges hands to callers.
     */
    private void initPrestiges() {

        prestiges.add(Prestige.YOUR_CREATURE);
        prestiges.add(Prestige.PRICE_OFF_GHOST);
        prestiges.add(Prestige.AI_PERFORMANCE_ZOMBIE);
        prestiges.add(Prestige.AI_PERFRORMANCE_4_SAMURAI);
        prestiges.add(Prestige.PRICE_OFF);

    }

    /**
     * Returns the live array itself, so a caller that changes it changes this service's list.
     */
    public Array<Prestige> getPrestiges() {
        return prestiges;
    }

    public boolean isPrestigeAvailable() {

        for (Prestige prestige : prestiges) {
            if (!prestige.isOwned() && prestige.isEnoughLevelToPurchase()) return true;
        }

        return false;
    }

    public boolean hasAtLeastOnePrestige() {

        for (Prestige prestige : prestiges) {
            if (prestige.isOwned()) return true;
        }

        return false;
    }

    public void prestigePurchased(Prestige prestige) {

        // Both checks are made again here, so a call for an owned or under-level prestige does
        // nothing; persistSuccess runs last, after the account update and the pacman reset.
        if (prestige.isEnoughLevelToPurchase() && !prestige.isOwned()) {
            IdlePac.game.accountService().prestigePurchased(prestige);
            gameLogic.resetPacmansState();
            IdlePac.game.accountService().persistSuccess();
            IdlePac.game.sounds().play("won");
        }

    }
}
