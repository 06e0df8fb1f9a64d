/*
 * Turns a money amount into a short display string. formatMoney picks the largest
 * power-of-thousand suffix the amount exceeds and divides by it, and prettyFormat rounds the
 * scaled value to about three significant digits. Both reuse one static StringBuilder across
 * calls.
 */
package lv.yarr.idlepac.game.helper;

public class Currency {

    /**
     * Suffix letters in the ascending order formatMoney applies them, thousands first; case alone
     * separates q from Q and s from S.
     */
    public static final String ALL_PREFIXES = "kmbtqQsSond";

    static final String FORMAT_4 = "%.0f";
    static final String FORMAT_3 = "%.0f";
    static final String FORMAT_2 = "%.1f";
    static final String FORMAT_1 = "%.2f";

    private static StringBuilder tmpStringBuilder = new StringBuilder();

    public static String formatMoney(double price) {
        // Every threshold is strict, so a value exactly on a boundary stays in the smaller unit:
        // 1e18 becomes 1000q, while 1000 becomes 1.00k; amounts up to 999 keep no suffix, and 0
        // gives 0.00.
        return price > 1e33
                ? prettyFormat(price / 1e33, "d")
                : price > 1e30
                ? prettyFormat(price / 1e30, "n")
                : price > 1e27
                ? prettyFormat(price / 1e27, "o")
                : price > 1e24
                ? prettyFormat(price / 1e24, "S")
                : price > 1e21
                ? prettyFormat(price / 1e21, "s")
                : price > 1e18
                ? prettyFormat(price / 1e18, "Q")
                : price > 999999999999999.0
                ? prettyFormat(price / 1e15, "q")
                : price > 999999999999.0
                ? prettyFormat(price / 1e12, "t")
                : price > 999999999.0
                ? prettyFormat(price / 1e9, "b")
                : price > 999999.0
                ? prettyFormat(price / 1e6, "m")
                : price > 999.0
                ? prettyFormat(price / 1e3, "k")
                : prettyFormat(price, "");
    }

    private static String prettyFormat(double number, String postfix) {
        // The last three digits of intNumber are truncated tenths, hundredths and thousandths;
        // with 19.96875 they are 9, 6 and 8.
        int intNumber = (int) (number * 1000);
        int floorNumber = (int) Math.floor(number);

        int partC, partB, partA;
        partC = intNumber % 10;
        partB = intNumber / 10 % 10;
        partA = intNumber / 100 % 10;
        // Rounds hundredths half-up from thousandths; partB may now be 10, which the branches
        // below carry.
        if (partC >= 5) partB++;

        String prettyPrintNumber;
        tmpStringBuilder.setLength(0);
        // Above 100 the value is rounded to a whole number (123.456 gives 123k), from 10 to 100 it
        // keeps one decimal, and below 10 it keeps two (1.25 gives 1.25k).
        if (number > 100) {
            prettyPrintNumber = tmpStringBuilder.append((int)Math.round(number)).append(postfix).toString();
        } else if (number > 10) {
            // Tracing 19.96875: partB becomes 7, so partA goes from 9 to 10, wraps to 0 and lifts
            // the whole part, giving 20.0.
            if (partB >= 5) partA++;
            // A first digit carried up to 10 carries into the whole part.
            if (partA > 9) {
                partA = 0;
                floorNumber++;
            }
            prettyPrintNumber = tmpStringBuilder.append(floorNumber).append('.').append(partA).append(postfix).toString();
        } else {
            // A second digit carried up to 10 carries into the first, and on into the whole part.
            if (partB > 9) {
                partB = 0;
                partA++;
            }
            if (partA > 9) {
                partA = 0;
                floorNumber++;
            }
            prettyPrintNumber = tmpStringBuilder.append(floorNumber).append('.').append(partA).append(partB).append(postfix).toString();
        }
        return prettyPrintNumber;
    }
}
