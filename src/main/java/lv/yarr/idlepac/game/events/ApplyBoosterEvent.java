/*
 * Carries a boost type and a whole-number multiplier to the handlers on the event manager it is
 * given. Each dispatch builds a fresh instance, since unlike the data-less events each one holds
 * its own values.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

import lv.yarr.idlepac.game.screens.elements.boost.BoostType;

/**
 * Continues a boost for multiplier times its full duration, as a chest's reward does.
 */
public class ApplyBoosterEvent implements EventInfo {

    private final BoostType boostType;
    private final int multiplier;

    private ApplyBoosterEvent(BoostType boostType, int multiplier) {
        this.boostType = boostType;
        this.multiplier = multiplier;
    }

    public BoostType getBoostType() {
        return boostType;
    }

    /**
     * Footer's handler passes this on to the boost service as a float.
     */
    public int getMultiplier() {
        return multiplier;
    }

    public static void dispatch(EventManager eventManager, BoostType boostType, int multiplier) {
        eventManager.dispatchEvent(new ApplyBoosterEvent(boostType, multiplier));
    }
}
