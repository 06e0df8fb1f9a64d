package lv.yarr.idlepac.game.ads;

/**
 * value is the part of the analytics event name.
 */
public enum AdAction {
    REQUEST("request"), VIEW("view"), CLICK("click");

    public final String value;

    AdAction(String value) {
        this.value = value;
    }
}
