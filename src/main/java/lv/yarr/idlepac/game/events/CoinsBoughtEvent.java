package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

/**
 * A coin pack was paid for; coins is what it is worth.
 */
public class CoinsBoughtEvent implements EventInfo {

    private final double coins;

    private CoinsBoughtEvent(double coins) {
        this.coins = coins;
    }

    public double getCoins() {
        return coins;
    }

    public static void dispatch(double coins) {
        IdlePac.game.getEventManager().dispatchEvent(new CoinsBoughtEvent(coins));
    }
}
