/*
 * Signals that a rewarded video is ready; it carries no data, so one shared instance is dispatched
 * every time.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

/**
 * A rewarded video has become available.
 */
public class AdRewardedLoadedEvent implements EventInfo {

    private static final AdRewardedLoadedEvent inst = new AdRewardedLoadedEvent();

    public static void dispatch() {
        IdlePac.game.getEventManager().dispatchEvent(inst);
    }
}
