/*
 * Checks that Currency.formatMoney scales amounts by thousands to k or m, keeping two decimals
 * below 10, one below 100 and none above.
 */
package lv.yarr.idlepac.game.helper;

import junit.framework.TestCase;

public class CurrencyTest extends TestCase {

    public void testFormatMoney() throws Exception {
        // Covers each precision branch and the k and m rescaling.
        assertEquals("0.01", Currency.formatMoney(0.011));
        assertEquals("0.51", Currency.formatMoney(0.51));
        assertEquals("1.51", Currency.formatMoney(1.51));
        assertEquals("10.5", Currency.formatMoney(10.51));
        assertEquals("101", Currency.formatMoney(100.51));
        assertEquals("1.09k", Currency.formatMoney(1090.51));
        assertEquals("15.1k", Currency.formatMoney(15090.51));
        assertEquals("290k", Currency.formatMoney(290090.51));
        assertEquals("2.09m", Currency.formatMoney(2090090.51));
        assertEquals("3.09m", Currency.formatMoney(3090090.01));
        assertEquals("30.9m", Currency.formatMoney(30900900.01));
        assertEquals("309m", Currency.formatMoney(309000900.01));

        // Rounding up carries on into the digits before.
        assertEquals("4.01k", Currency.formatMoney(4009.0));
        assertEquals("4.09k", Currency.formatMoney(4089.63110351562500000));
        // Trailing zeros stay, so 4.099 becomes 4.10 rather than 4.1.
        assertEquals("4.10k", Currency.formatMoney(4099.0));
        // 19.96 is below 100 and so gets one decimal, giving 20.0: the decimal count follows the
        // value before rounding.
        assertEquals("20.0k", Currency.formatMoney(19960.0));
    }
}
