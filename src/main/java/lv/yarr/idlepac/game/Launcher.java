package lv.yarr.idlepac.game;

import android.app.Activity;

import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;

/**
 * Platform set-up that must run before the game is built.
 */
public class Launcher {
    /**
     * Registers the store so the game's PurchaseController finds it.
     */
    public static void onCreate(Activity activity) {
        PurchaseSystem.setManager(new PurchaseManagerGoogleBilling(activity));
    }
}
