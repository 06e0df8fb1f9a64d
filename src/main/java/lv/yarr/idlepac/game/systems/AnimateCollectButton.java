/*
 * Fires an event to animate the collect button at a repeating interval of play time, but only
 * while few pacmans are active and something has been earned.
 */
package lv.yarr.idlepac.game.systems;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.events.AnimateCollectButtonEvent;

public class AnimateCollectButton extends AppSystemAdapter {

    private float timePlayed = 0;
    private boolean precondition;

    public AnimateCollectButton() {
        precondition = IdlePac.game.getGameLogic().getNumberOfActivePacmans() <= 3;
    }

    @Override
    public void update(float dt) {
        if (precondition) {
            timePlayed += dt;

            // Fires on frames that land just past a multiple of the interval: with a 10-second
            // interval, a frame reaching 20.05 gives a modulo of 0.05 and fires, and every frame
            // inside that 0.1-second window fires.
            float modulo = timePlayed % Constants.COLLECT_BUTTON_ANIMATE_TIME_INTERVAL;
            if (timePlayed > Constants.COLLECT_BUTTON_ANIMATE_TIME_INTERVAL && modulo > 0 && modulo < 0.1f) {
                process();
            }
        }
    }

    private void process() {

        // Once more than three pacmans are active, update stops adding time, so process is never
        // reached again.
        precondition = IdlePac.game.getGameLogic().getNumberOfActivePacmans() <= 3;
        boolean shouldShow = IdlePac.game.accountService().getEarned() > 0;

        if (shouldShow) {
            AnimateCollectButtonEvent.dispatch();
        }

    }
}
