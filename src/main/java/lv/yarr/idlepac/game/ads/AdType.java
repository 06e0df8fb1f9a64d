package lv.yarr.idlepac.game.ads;

/**
 * value is the part of the analytics event name.
 */
public enum AdType {
    BANNER("banner"), INTERSTITIAL("interstitial"), REWARDED("rewarded");

    public final String value;

    AdType(String value) {
        this.value = value;
    }
}
