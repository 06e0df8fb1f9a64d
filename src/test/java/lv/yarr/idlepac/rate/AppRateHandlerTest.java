/*
 * Checks that the twentieth cleared field opens the rating dialog: 18 increments on top of the 1 a
 * new account counts make 19, and eating the last dot clears the twentieth.
 */
package lv.yarr.idlepac.rate;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.Moves;
import lv.yarr.idlesweeper.R;

import static org.junit.Assert.assertEquals;

public class AppRateHandlerTest extends GameTest {

    @Test
    public void theTwentiethClearedFieldShowsTheRatingDialog() {
        // A new account counts the field in play as 1.
        for (int i = 1; i < 19; i++) {
            // i runs from 1 to 18, which is 18 increments.
            game().accountService().increaseScreensCleared();
        }
        Moves.eatLastDot(device);
        // Shown on the UI thread.
        device.frames(1);
        // Compares the latest AlertDialog's title with the rate_dialog_title string resource.
        assertEquals(device.activity().getString(R.string.rate_dialog_title),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
