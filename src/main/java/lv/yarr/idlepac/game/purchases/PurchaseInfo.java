package lv.yarr.idlepac.game.purchases;

/**
 * A store price as the store formats it, e.g. "$0.99", with its ISO currency code.
 */
public class PurchaseInfo {
    public final String localPrice;
    public final String currencyCode;

    public PurchaseInfo(String localPrice, String currencyCode) {
        this.localPrice = localPrice;
        this.currencyCode = currencyCode;
    }
}
