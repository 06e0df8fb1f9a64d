/*
 * Decides whether challenges are open: unlocked once the money level reaches a constant threshold,
 * and available only when the challenge service's countdown is also zero or below.
 */
package lv.yarr.idlepac.game.helper;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.services.ChallengeService;

public class ChallengeHelper {
    public static boolean challengeUnlocked() {
        return IdlePac.game.accountService().getMoneyLevel() >= Constants.LEVELS_NEEDED_FOR_CHALLENGE;
    }

    /**
     * Unlocked, and the wait since the last challenge is over.
     */
    public static boolean challengeAvailable() {
        return challengeUnlocked() && ChallengeService.getTimeToNextBattle() <= 0;
    }
}
