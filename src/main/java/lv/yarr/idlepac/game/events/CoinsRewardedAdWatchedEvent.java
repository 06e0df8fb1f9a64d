/*
 * Hands the free-coins reward amount to the handlers on the game's global event manager, building
 * a new event for each dispatch so each carries its own amount.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

/**
 * The free-coins video was watched to the end.
 */
public class CoinsRewardedAdWatchedEvent implements EventInfo {

    private final double reward;

    private CoinsRewardedAdWatchedEvent(double reward) {
        this.reward = reward;
    }

    public double getReward() {
        return reward;
    }

    public static void dispatch(double reward) {
        IdlePac.game.getEventManager().dispatchEvent(new CoinsRewardedAdWatchedEvent(reward));
    }
}
