/*
 * Passes the reward for the first Facebook connection to handlers on the game's global event
 * manager, building a new event per dispatch so each holds its own reward.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

/**
 * The player connected Facebook for the first time.
 */
public class FacebookConnectedEvent implements EventInfo {

    private final double reward;

    private FacebookConnectedEvent(double reward) {
        this.reward = reward;
    }

    public double getReward() {
        return reward;
    }

    public static void dispatch(double reward) {
        IdlePac.game.getEventManager().dispatchEvent(new FacebookConnectedEvent(reward));
    }
}
