// Stand-in for the googlebilling PurchaseManager, which no registry serves; not the real one.
// The store answers unpaid: purchases are cancelled unless a test says the store pays.
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PurchaseManagerGoogleBilling implements PurchaseManager {
    private static final String TAG = "PurchaseManagerGoogleBilling";

    // Static, like a store account, so they outlive an activity restart.
    private static final Map<String, Transaction> OWNED = new LinkedHashMap<>();
    private static final Map<String, Information> PRICES = new HashMap<>();
    private static boolean paying;
    private static int orders;

    private PurchaseObserver observer;
    private PurchaseManagerConfig config;

    /**
     * The activity is ignored here, while the gdx-pay manager builds its billing client on it and
     * opens purchase screens over it.
     */
    public PurchaseManagerGoogleBilling(Activity activity) {
    }

    /** Test hook: whether the store pays (otherwise every purchase is cancelled). */
    public static void setPaying(boolean pays) {
        paying = pays;
    }

    /** Test hook: the price information the store reports for a sku. */
    public static void setInformation(String sku, Information information) {
        PRICES.put(sku, information);
    }

    /** Test hook: forget owned items and prices, and stop paying. */
    public static void reset() {
        OWNED.clear();
        PRICES.clear();
        paying = false;
        orders = 0;
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean fetch) {
        this.observer = observer;
        this.config = config;
        log("install: " + config.getOfferCount() + " offers");
        // The fetch flag is ignored and handleInstall runs before install returns; the gdx-pay
        // manager calls it only after its billing service has connected.
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        log("dispose");
        observer = null;
        config = null;
    }

    @Override
    public void purchase(String sku) {
        if (observer == null) {
            log("purchase " + sku + ": not installed");
            return;
        }
        Offer offer = config.getOffer(sku);
        if (offer == null) {
            log("purchase " + sku + ": unknown");
            observer.handlePurchaseError(new GdxPayException("Unknown sku: " + sku));
        } else if (!paying) {
            log("purchase " + sku + ": cancelled");
            observer.handlePurchaseCanceled();
        } else {
            Transaction transaction = new Transaction();
            transaction.setIdentifier(sku);
            transaction.setStoreName(storeName());
            transaction.setPurchaseTime(new Date());
            transaction.setOrderId("order-" + (++orders));
            if (offer.getType() == OfferType.ENTITLEMENT) {
                OWNED.put(sku, transaction);
            }
            log("purchase " + sku + ": paid, " + transaction.getOrderId());
            observer.handlePurchase(transaction);
        }
    }

    @Override
    public void purchaseRestore() {
        log("purchaseRestore: " + OWNED.keySet());
        if (observer != null) {
            observer.handleRestore(OWNED.values().toArray(new Transaction[0]));
        }
    }

    @Override
    public Information getInformation(String sku) {
        Information information = PRICES.get(sku);
        return information == null ? Information.UNAVAILABLE : information;
    }

    private static void log(String message) {
        if (Gdx.app != null) {
            Gdx.app.log(TAG, message);
        }
    }
}
