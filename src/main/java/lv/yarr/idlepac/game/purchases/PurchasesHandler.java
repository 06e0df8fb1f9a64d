/*
 * Applies the game-side effect of purchases. It handles successful purchases and restored
 * transactions, maps each to a PurchaseKey and grants the no-ads entitlement, while coin tiers
 * change nothing here. Successful purchases that carry a transaction also send a revenue event
 * with quantity 1.
 */
package lv.yarr.idlepac.game.purchases;

import com.badlogic.gdx.pay.Transaction;

import javax.annotation.Nullable;

import lv.yarr.idlepac.game.IdlePac;

public class PurchasesHandler implements PurchaseListener, RestoreListener {

    @Override
    public void onPurchaseDone(Transaction transaction, PurchaseKey purchaseKey, boolean success) {
        // A call with success false throws instead of being ignored.
        if (!success) {
            throw new IllegalStateException("It must be fired only on successful purchase");
        }

        handlePurchase(transaction, purchaseKey);

        if (transaction != null) {
            IdlePac.getGameEvents().sendRevenueEvent(purchaseKey.sku, 1, transaction);
        }
    }

    @Override
    public void purchaseRestored(Transaction transaction) {
        // The key comes from the transaction's identifier, so an unknown SKU throws
        // IllegalStateException.
        handlePurchase(transaction, PurchaseKey.fromSku(transaction.getIdentifier()));
    }

    private void handlePurchase(@Nullable Transaction transaction, PurchaseKey purchaseKey) {
        switch (purchaseKey) {
            case NO_ADS:
                IdlePac.game.accountService().noAdsPurchased();
                break;
            case COINS_TIER_1:
            case COINS_TIER_3:
            case COINS_TIER_5:
            case COINS_TIER_10:
                // do nothing
                break;
            default:
                throw new IllegalStateException();
        }
    }
}
