package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

/**
 * More special creatures can be upgraded than at the last check.
 */
public class SpecialCreatureUpgradeAvailableEvent implements EventInfo {

    private static final SpecialCreatureUpgradeAvailableEvent inst = new SpecialCreatureUpgradeAvailableEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
