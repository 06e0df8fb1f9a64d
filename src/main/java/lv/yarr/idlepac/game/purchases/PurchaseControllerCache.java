package lv.yarr.idlepac.game.purchases;

import lv.yarr.idlepac.game.helper.PreferencesHelper;

/**
 * Keeps the last price the store gave for each key, for when the store cannot be asked.
 */
public class PurchaseControllerCache {
    private static final PreferencesHelper prefs = new PreferencesHelper("purchase-cache");

    public static void savePurchaseInfo(PurchaseKey key, PurchaseInfo info) {
        prefs.putString(key.sku + ".price", info.localPrice);
        prefs.putString(key.sku + ".currency", info.currencyCode);
    }

    /**
     * Null when no price was ever kept for the key.
     */
    public static PurchaseInfo getPurchaseInfo(PurchaseKey key) {
        String price = prefs.getString(key.sku + ".price", null);
        return price == null ? null : new PurchaseInfo(price, prefs.getString(key.sku + ".currency", null));
    }
}
