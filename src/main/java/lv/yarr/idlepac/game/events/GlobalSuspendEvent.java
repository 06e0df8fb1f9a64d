/*
 * Two fixed instances stand for hold and release. Handlers read isHold to tell them apart, and the
 * two dispatch methods send one or the other through the game's global event manager.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

/**
 * Holds the player's input while a store transaction runs, and releases it afterwards.
 */
public class GlobalSuspendEvent implements EventInfo {

    /**
     * Reused on every dispatch, since each carries nothing but its flag.
     */
    private static final GlobalSuspendEvent HOLD = new GlobalSuspendEvent(true);
    private static final GlobalSuspendEvent RELEASE = new GlobalSuspendEvent(false);

    private final boolean hold;

    private GlobalSuspendEvent(boolean hold) {
        this.hold = hold;
    }

    public boolean isHold() {
        return hold;
    }

    public static void dispatchHold() {
        IdlePac.game.getEventManager().dispatchEvent(HOLD);
    }

    public static void dispatchRelease() {
        IdlePac.game.getEventManager().dispatchEvent(RELEASE);
    }
}
