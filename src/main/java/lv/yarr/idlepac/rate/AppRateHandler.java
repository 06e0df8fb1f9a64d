/*
 * Shows an app-rating dialog built with the AppRate library, with its title, message and button
 * texts taken from string resources.
 */
package lv.yarr.idlepac.rate;

import android.app.Activity;
import android.content.Context;

import hotchemi.android.rate.AppRate;

import lv.yarr.idlesweeper.R;

public class AppRateHandler {

  /**
   * The context is unused; the dialog needs an Activity, which is passed to rateApp instead.
   */
  public AppRateHandler(Context context) {
  }

  public void rateApp(final Activity context) {
    // Dialogs must be created on the UI thread, so rateApp can be called from any thread.
    context.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // showRateDialog shows the dialog at once, without checking launch or install conditions.
        AppRate.with(context)
            .setShowLaterButton(false)
            .setTitle(R.string.rate_dialog_title)
            .setMessage(R.string.rate_dialog_message)
            .setTextRateNow(R.string.rate_dialog_ok)
            .setTextLater(R.string.rate_dialog_no)
            .showRateDialog(context);
      }
    });
  }

}
