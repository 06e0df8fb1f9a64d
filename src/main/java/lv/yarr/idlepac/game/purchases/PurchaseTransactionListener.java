package lv.yarr.idlepac.game.purchases;

/**
 * Told once when a requested purchase or restore ends.
 */
public interface PurchaseTransactionListener {
    void onFinish(boolean success);
}
