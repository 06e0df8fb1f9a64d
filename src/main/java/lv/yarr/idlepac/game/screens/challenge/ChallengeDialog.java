/*
 * Builds the challenge popup's content and passes it to ContentPopup on the current screen's
 * stage. state() turns ChallengeHelper's locked and availability checks and the ChallengeService
 * round figures into one line of text. The Fight button, added only when a challenge is available
 * at opening, calls fight() and rewrites that text with the outcome followed by a fresh state()
 * line. The same ChallengeService instance backs both the label and the button for as long as the
 * dialog lives.
 */
package lv.yarr.idlepac.game.screens.challenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.ChallengeHelper;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.screens.elements.SpecialUpgradeButton;
import lv.yarr.idlepac.game.screens.popups.ContentPopup;
import lv.yarr.idlepac.game.services.ChallengeService;
import lv.yarr.idlepac.game.services.GameLogic;

/**
 * Says whether the challenge is locked, due in some time, or ready; when ready, rounds can be
 * fought one after another until one is lost.
 */
public class ChallengeDialog extends ContentPopup {

    public ChallengeDialog(GameLogic gameLogic) {
        // The content is built by static helpers because nothing of the instance can be used
        // before super returns.
        super(screenStage(), content(new ChallengeService(gameLogic)), "Challenge", .84f, true);
    }

    private static Actor content(final ChallengeService challengeService) {
        // Font size scales with the screen width; a 1080-pixel-wide screen gives 41.
        int fontSize = Gdx.graphics.getWidth() / 26;
        Table table = new Table();
        final Label text = IdlePac.game.fontManager.createLabel("SF-UI-Display-Medium", fontSize, state(challengeService));
        text.setWrap(true);
        text.setAlignment(Align.center);
        table.add(text).width(Gdx.graphics.getWidth() * .7f).pad(fontSize / 2f).row();
        if (ChallengeHelper.challengeAvailable()) {
            table.add(button("Fight", fontSize, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Read before fight() so the message names the round just played.
                    int round = challengeService.getRound();
                    double reward = challengeService.fight();
                    // A reward above zero counts as a win; zero or less is reported as a loss.
                    text.setText((reward > 0 ? "Round " + round + " won: +" + Currency.formatMoney(reward)
                            : "Round " + round + " lost") + "\n" + state(challengeService));
                    // Hides the button once no challenge is available, so rounds go on only while
                    // availability lasts.
                    event.getListenerActor().setVisible(ChallengeHelper.challengeAvailable());
                }
            })).width(Gdx.graphics.getWidth() * .4f);
        }
        table.pack();
        return table;
    }

    private static String state(ChallengeService challengeService) {
        // The order matters: a locked challenge is reported before its timer, and the round line
        // appears only when both checks pass.
        if (!ChallengeHelper.challengeUnlocked()) {
            return "The challenge opens at money level " + Constants.LEVELS_NEEDED_FOR_CHALLENGE;
        }
        if (!ChallengeHelper.challengeAvailable()) {
            return "Next challenge in " + SpecialUpgradeButton.calculateTime(ChallengeService.getTimeToNextBattle());
        }
        return "Round " + challengeService.getRound() + ": your " + Currency.formatMoney(challengeService.getRate())
                + "/s against " + Currency.formatMoney(challengeService.getTarget()) + "/s";
    }
}
