/*
 * Wraps the gdx-pay PurchaseSystem. The constructor registers five offers and installs the store
 * with the inner Listener observer. handlePurchase then runs at most one purchase at a time,
 * keeping the caller's listener and key in fields until the observer reports success, error or
 * cancellation. Purchases and restores send a GlobalSuspendEvent hold before going to the store,
 * and when a caller is waiting the observer sends the matching release before notifying it. Price
 * lookups prefer live store information and fall back to PurchaseControllerCache, refreshing the
 * cache whenever a localized price arrives.
 */
package lv.yarr.idlepac.game.purchases;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;

import lv.yarr.idlepac.game.events.GlobalSuspendEvent;
import lv.yarr.idlepac.game.events.PurchaseControllerInstalledEvent;

public class PurchaseController {

    private final static String TAG = PurchaseController.class.getSimpleName();

    /**
     * Observer for all store callbacks; created only when a manager is present.
     */
    private PurchaseObserver storeListener;
    private PurchaseManagerConfig config;
    /**
     * Non-null while a purchase is in flight; it doubles as the busy flag that makes
     * handlePurchase reject a second caller, and is cleared on success or failure.
     */
    private PurchaseTransactionListener listener;
    /**
     * Key of the in-flight purchase; the observer's handlePurchase replaces it with the key named
     * by the incoming transaction.
     */
    private PurchaseKey purchaseKey;
    /**
     * Set by restorePurchases and not reset afterwards, so any later handleRestore or
     * handleRestoreError notifies the last caller again.
     */
    private PurchaseTransactionListener restoreListener;
    /**
     * Fixed at construction: when false, handlePurchase fails at once, restorePurchases does
     * nothing and getPurchaseInfo reads only the cache.
     */
    private boolean hasManager;
    /**
     * Receives every successful purchase, whether or not a caller transaction is pending.
     */
    private PurchaseListener successfulPurchaseListener;
    private RestoreListener successfulRestoreListener;

    public PurchaseController(PurchaseManager purchaseManager) {
        // PurchaseSystem is static, so it is reset before this controller sets it up again.
        PurchaseSystem.onAppRestarted();

        // With a null argument no manager is set here, and hasManager reports whatever
        // PurchaseSystem holds.
        if (purchaseManager != null) {
            PurchaseSystem.setManager(purchaseManager);
        }

        hasManager = PurchaseSystem.hasManager();
        if (hasManager) {
            storeListener = new Listener();
            config = new PurchaseManagerConfig();

            // No-ads is an entitlement, owned once and restorable; the coin packs are consumables
            // and can be bought repeatedly.
            addOffer(config, PurchaseKey.NO_ADS.sku, OfferType.ENTITLEMENT);
            addOffer(config, PurchaseKey.COINS_TIER_1.sku, OfferType.CONSUMABLE);
            addOffer(config, PurchaseKey.COINS_TIER_3.sku, OfferType.CONSUMABLE);
            addOffer(config, PurchaseKey.COINS_TIER_5.sku, OfferType.CONSUMABLE);
            addOffer(config, PurchaseKey.COINS_TIER_10.sku, OfferType.CONSUMABLE);

            // Only for Google Play
            config.addStoreParam("GooglePlay", "YOUR_GOOGLE_PLAY_LICENSE_KEY");
            config.addStoreParam("AppleiOS", "");

            // The install outcome arrives later in Listener.handleInstall or handleInstallError;
            // the true flag also asks the store to fetch offer information.
            setup();
        }
    }

    private Offer addOffer(PurchaseManagerConfig config, String sku, OfferType offerType) {
        Offer offer = new Offer();
        offer.setType(offerType);
        offer.setIdentifier(sku);
        config.addOffer(offer);
        return offer;
    }

    private void setup() {
        PurchaseSystem.install(storeListener, config, true);
    }

    public void handlePurchase(PurchaseKey key, PurchaseTransactionListener listener) {
        // With no store the caller is answered false at once, and no hold is sent.
        if (!hasManager) {
            listener.onFinish(false);
        } else if (this.listener != null) {
            Gdx.app.error(TAG, "Previous transaction still in progress.");
            listener.onFinish(false);
        } else {
            // Storing the listener marks the controller busy until a store callback clears it.
            this.listener = listener;
            this.purchaseKey = key;

            // Every path that ends this purchase with a waiting listener sends the matching
            // release.
            GlobalSuspendEvent.dispatchHold();

            // If the store is not installed yet, the purchase is deferred: handleInstall starts it
            // once install succeeds, and an install error fails it through purchaseFailed.
            if (!PurchaseSystem.installed()) {
                setup();
            } else {
                purchase();
            }
        }
    }

    private void purchase() {
        PurchaseSystem.purchase(purchaseKey.sku);
    }

    /**
     * Without a pending listener this controller sent no hold, so only a log line is written.
     */
    private void purchaseFailed() {
        if (listener == null) {
            Gdx.app.debug(TAG, "Purchase failed without listener. Aborting.");
        } else {
            GlobalSuspendEvent.dispatchRelease();

            listener.onFinish(false);
            // Clearing both fields lets the next handlePurchase be accepted.
            this.listener = null;
            this.purchaseKey = null;
        }
    }

    public void setSuccessfulPurchaseListener(PurchaseListener successfulPurchaseListener) {
        this.successfulPurchaseListener = successfulPurchaseListener;
    }

    public void setSuccessfulRestoreListener(RestoreListener successfulRestoreListener) {
        this.successfulRestoreListener = successfulRestoreListener;
    }

    public void restorePurchases(PurchaseTransactionListener restoreListener) {
        // Without a manager the restore listener is never called.
        if (hasManager) {
            this.restoreListener = restoreListener;

            GlobalSuspendEvent.dispatchHold();
            PurchaseSystem.purchaseRestore();
        }
    }

    public PurchaseInfo getPurchaseInfo(PurchaseKey key) {
        Information information = null;
        if (hasManager) {
            information = PurchaseSystem.getInformation(key.sku);
        }

        PurchaseInfo purchaseInfo = null;
        // The cache is used when there is no manager, no information, UNAVAILABLE information or
        // no local price; otherwise the live price is returned.
        if (information == null || information == Information.UNAVAILABLE) {
            purchaseInfo = getCachedPurchaseInfo(key);
            return purchaseInfo;
        } else {
            String localPricing = information.getLocalPricing();
            if (localPricing == null) {
                purchaseInfo = getCachedPurchaseInfo(key);
                return purchaseInfo;
            } else {
                purchaseInfo = new PurchaseInfo(localPricing, information.getPriceCurrencyCode());

                // Each live lookup overwrites the cache, so later offline calls show the last
                // known price.
                PurchaseControllerCache.savePurchaseInfo(key, purchaseInfo);

                return purchaseInfo;
            }
        }
    }

    private PurchaseInfo getCachedPurchaseInfo(PurchaseKey key) {
        return PurchaseControllerCache.getPurchaseInfo(key);
    }

    private class Listener implements PurchaseObserver {

        @Override
        public void handleInstall() {
            Gdx.app.debug(TAG, "Install success");

            // A pending listener here means handlePurchase deferred its purchase until install
            // finished. The installed event fires on every install success, including the one from
            // the constructor.
            if (listener != null) {
                purchase();
            }

            PurchaseControllerInstalledEvent.dispatch();
        }

        @Override
        public void handleInstallError(Throwable throwable) {
            Gdx.app.debug(TAG, "Install error." + throwable);

            // Fails a pending purchase, if any; with none, only the log line remains.
            purchaseFailed();
        }

        @Override
        public void handleRestore(Transaction[] transactions) {
            // On a null array neither restore listener is called and no release is sent.
            if (transactions == null) {
                Gdx.app.error(TAG, "Empty transactions");
            } else {

                if (successfulRestoreListener != null) {
                    // Only transactions marked purchased are forwarded; others are skipped.
                    for (int i = 0; i < transactions.length; i++) {
                        Transaction transaction = transactions[i];
                        if (transaction.isPurchased()) {
                            successfulRestoreListener.purchaseRestored(transaction);
                        }
                    }
                }

                if (restoreListener == null) {
                    Gdx.app.debug(TAG, "Restore without listener.");
                } else {
                    Gdx.app.debug(TAG, "Restored: " + transactions.length);

                    GlobalSuspendEvent.dispatchRelease();

                    restoreListener.onFinish(true);
                }
            }
        }

        @Override
        public void handleRestoreError(Throwable throwable) {
            if (restoreListener == null) {
                Gdx.app.debug(TAG, "Restore without listener.");
            } else {
                Gdx.app.debug(TAG, "Restore error." + throwable);

                GlobalSuspendEvent.dispatchRelease();

                restoreListener.onFinish(false);
            }
        }

        @Override
        public void handlePurchase(Transaction transaction) {
            if (transaction != null) {
                if (transaction.getIdentifier() != null) {
                    // Taking the key from the store's identifier keeps it correct even for
                    // purchases not started here; fromSku throws IllegalStateException for an
                    // unknown identifier. With a null transaction or identifier, the in-flight
                    // key, possibly null, is passed on.
                    purchaseKey = PurchaseKey.fromSku(transaction.getIdentifier());
                }
            }


            if (successfulPurchaseListener != null) {
                // The outside listener is notified before the waiting caller, always with success
                // set to true.
                successfulPurchaseListener.onPurchaseDone(transaction, purchaseKey, true);
            }


            if (listener == null) {
                Gdx.app.debug(TAG, "Purchase successful without listener. Aborting.");
            } else {
                GlobalSuspendEvent.dispatchRelease();

                Gdx.app.log(TAG, "Purchase successful. " + purchaseKey);

                listener.onFinish(true);
                // Clearing both fields ends the busy state so the next purchase can start.
                listener = null;
                purchaseKey = null;
            }
        }

        @Override
        public void handlePurchaseError(Throwable throwable) {
            Gdx.app.error(TAG, "Purchase error. " + purchaseKey + ". " + throwable);

            purchaseFailed();
        }

        @Override
        public void handlePurchaseCanceled() {
            Gdx.app.debug(TAG, "Purchase canceled");

            purchaseFailed();
        }
    }

    /**
     * Logs the store's raw Information for a key next to the PurchaseInfo built from it; the
     * getPurchaseInfo call also rewrites the cache.
     */
    private void debugInfo(PurchaseKey purchaseKey) {
        Information information = PurchaseSystem.getInformation(purchaseKey.sku);

        if (information == null) {
            Gdx.app.log(TAG, "Can't retrieve purchase info");
        } else {
            Gdx.app.log(TAG, "FOR ID: " + purchaseKey.sku);
            Gdx.app.log(TAG, "LOCAL PRICE: " + information.getLocalPricing());
            Gdx.app.log(TAG, "LOCAL NAME: " + information.getLocalName());
            Gdx.app.log(TAG, "LOCAL DESC: " + information.getLocalDescription());
            Gdx.app.log(TAG, "CURRENCY CODE: " + information.getPriceCurrencyCode());

            PurchaseInfo purchaseInfo = getPurchaseInfo(purchaseKey);
            Gdx.app.log(TAG, "PurchaseInfo.price: " + purchaseInfo.localPrice);
            Gdx.app.log(TAG, "PurchaseInfo.currencyCode:  " + purchaseInfo.currencyCode);
        }
    }
}
