/*
 * Callback for a finished purchase, with its transaction, key and outcome.
 */
package lv.yarr.idlepac.game.purchases;

import com.badlogic.gdx.pay.Transaction;

public interface PurchaseListener {
    void onPurchaseDone(Transaction transaction, PurchaseKey purchaseKey, boolean success);
}
