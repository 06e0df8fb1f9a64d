/*
 * Maps each in-app product to its store SKU string; fromSku does the reverse with a linear search
 * over values() and throws IllegalStateException for any unlisted SKU.
 */
package lv.yarr.idlepac.game.purchases;

public enum PurchaseKey {
    NO_ADS("lv.yarr.idlepac.game.no_ads"),
    COINS_TIER_1("lv.yarr.idlepac.game.coins_1"),
    COINS_TIER_3("lv.yarr.idlepac.game.coins_3"),
    COINS_TIER_5("lv.yarr.idlepac.game.coins_5"),
    COINS_TIER_10("lv.yarr.idlepac.game.coins_10");

    public final String sku;

    PurchaseKey(String sku) {
        this.sku = sku;
    }

    public static PurchaseKey fromSku(String sku) {
        for (PurchaseKey purchaseKey : values()) {
            if (purchaseKey.sku.equals(sku)) {
                return purchaseKey;
            }
        }

        throw new IllegalStateException("Wrong sku: " + sku);
    }
}
