/*
 * Announces a started rewarded video on the game's global event manager, reusing one shared
 * instance because the event carries no data.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

/**
 * A rewarded video has started playing.
 */
public class AdRewardedShowEvent implements EventInfo {

    private static final AdRewardedShowEvent inst = new AdRewardedShowEvent();

    public static void dispatch() {
        IdlePac.game.getEventManager().dispatchEvent(inst);
    }
}
