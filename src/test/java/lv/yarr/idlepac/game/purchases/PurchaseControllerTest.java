/*
 * Drives PurchaseController against a proxy store that records each install and purchase call. The
 * proxy keeps the store's observer so the test decides when and how the store replies. Each test
 * checks what the listeners are told, whether input is held while a request is pending, and what
 * the account grants. The last test uses the Google Billing manager's set information to check the
 * prices the menu shows and keeps.
 */
package lv.yarr.idlepac.game.purchases;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import lv.yarr.idlepac.game.GameTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PurchaseControllerTest extends GameTest {
    /**
     * Names of the install and purchase calls the controller made, in order; purchase calls carry
     * their first argument.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * One entry per listener callback: the listener's name and the success flag.
     */
    private final List<String> told = new ArrayList<>();
    /**
     * The observer passed to install; the test calls it to play the store's replies.
     */
    private PurchaseObserver store;
    /**
     * What the proxy answers to installed().
     */
    private boolean installed;

    /** A store that answers only when the test makes it. */
    private PurchaseController controller() {
        // Every method the proxy does not answer returns null.
        PurchaseManager manager = (PurchaseManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PurchaseManager.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if (name.equals("install")) {
                            store = (PurchaseObserver) args[0];
                            asked.add(name);
                        } else if (name.startsWith("purchase")) {
                            // purchaseRestore takes no arguments, so args is null and only the
                            // name is recorded.
                            asked.add(name + (args == null ? "" : " " + args[0]));
                        }
                        return name.equals("installed") ? installed : null;
                    }
                });
        PurchaseController controller = new PurchaseController(manager);
        controller.setSuccessfulPurchaseListener(new PurchasesHandler());
        controller.setSuccessfulRestoreListener(new PurchasesHandler());
        return controller;
    }

    private PurchaseTransactionListener listener(final String name) {
        return new PurchaseTransactionListener() {
            @Override
            public void onFinish(boolean success) {
                told.add(name + " " + success);
            }
        };
    }

    private static Transaction noAds(boolean refunded) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(PurchaseKey.NO_ADS.sku);
        transaction.setReversalTime(refunded ? new Date() : null);
        return transaction;
    }

    /**
     * While a request is pending the controller clears the input processor, so null means input is
     * held.
     */
    private boolean held() {
        return Gdx.input.getInputProcessor() == null;
    }

    @Test
    public void purchaseWaitsForInstallRefusesASecondAndReportsFailures() {
        PurchaseController controller = controller();
        controller.handlePurchase(PurchaseKey.NO_ADS, listener("first"));
        // Still not installed, so the purchase waits: a second install call is made and no
        // purchase call yet.
        assertEquals(Arrays.asList("install", "install"), asked);
        assertTrue(held());
        controller.handlePurchase(PurchaseKey.COINS_TIER_1, listener("second"));
        // A second purchase while one is pending fails at once and does not disturb the first.
        assertEquals(Arrays.asList("second false"), told);

        installed = true;
        store.handleInstall();
        // Install success sends the waiting purchase as the third call.
        assertEquals("purchase " + PurchaseKey.NO_ADS.sku, asked.get(2));
        store.handlePurchaseError(new RuntimeException("declined"));
        assertEquals(Arrays.asList("second false", "first false"), told);
        // A store error reports failure to the first listener and releases input.
        assertFalse(held());

        installed = false;
        controller.handlePurchase(PurchaseKey.NO_ADS, listener("third"));
        // An install error also fails the pending purchase and grants nothing.
        store.handleInstallError(new RuntimeException("no store"));
        assertEquals("third false", told.get(2));
        assertFalse(held());
        assertFalse(game().accountService().isNoAdsPurchased());

        installed = true;
        controller.handlePurchase(PurchaseKey.COINS_TIER_3, listener("fourth"));
        // The store hands back a NO_ADS transaction for a COINS_TIER_3 request: the listener still
        // succeeds, and no-ads is granted from the transaction's identifier.
        store.handlePurchase(noAds(false));
        assertEquals("fourth true", told.get(3));
        assertTrue(game().accountService().isNoAdsPurchased());
        assertFalse(held());
    }

    @Test
    public void restoreGrantsOnlyWhatIsStillOwned() {
        installed = true;
        PurchaseController controller = controller();
        controller.restorePurchases(listener("first"));
        // Already installed, so after the one install call the restore goes straight to the store.
        assertEquals("purchaseRestore", asked.get(1));
        assertTrue(held());
        store.handleRestoreError(new RuntimeException("offline"));
        assertFalse(held());

        controller.restorePurchases(listener("second"));
        // A transaction with a reversal time is refunded: the restore still reports success but
        // grants nothing.
        store.handleRestore(new Transaction[]{noAds(true)});
        assertFalse(game().accountService().isNoAdsPurchased());
        controller.restorePurchases(listener("third"));
        store.handleRestore(new Transaction[]{noAds(false)});
        assertTrue(game().accountService().isNoAdsPurchased());
        assertEquals(Arrays.asList("first false", "second true", "third true"), told);
        assertFalse(held());
    }

    @Test
    public void menuShowsTheLastPriceTheStoreGave() {
        // NO_ADS gets a local price; COINS_TIER_1 gets only a currency code.
        PurchaseManagerGoogleBilling.setInformation(PurchaseKey.NO_ADS.sku,
                Information.newBuilder().localPricing("1,99 €").priceCurrencyCode("EUR").build());
        PurchaseManagerGoogleBilling.setInformation(PurchaseKey.COINS_TIER_1.sku,
                Information.newBuilder().priceCurrencyCode("EUR").build());
        device.tapText("Menu");
        assertTrue(device.screen().contains("\"1,99 €\""));

        // After the reset the store gives no information, so the restarted menu can only show a
        // price kept from before.
        PurchaseManagerGoogleBilling.reset();
        device.pause();
        device.restart();
        device.tapText("Menu");
        assertTrue(device.screen().contains("\"1,99 €\""));
        // The tier that never had a local price has no stored info.
        assertNull(game().purchases().getPurchaseInfo(PurchaseKey.COINS_TIER_1));
    }
}
