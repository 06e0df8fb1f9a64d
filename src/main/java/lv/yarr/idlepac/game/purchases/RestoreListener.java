/*
 * Callback given each transaction that a store restore brings back.
 */
package lv.yarr.idlepac.game.purchases;

import com.badlogic.gdx.pay.Transaction;

public interface RestoreListener {
    void purchaseRestored(Transaction transaction);
}
