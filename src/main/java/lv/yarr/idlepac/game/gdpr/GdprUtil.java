package lv.yarr.idlepac.game.gdpr;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GdprUtil {
    /**
     * The EU member states, the other EEA states, Switzerland and the United Kingdom.
     */
    private static final List<String> GDPR_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "CH", "GB");

    /**
     * Decides by the device's country.
     */
    public static boolean isGdprApplicableIfFrameworkCantDecide() {
        return GDPR_COUNTRIES.contains(Locale.getDefault().getCountry().toUpperCase(Locale.ROOT));
    }
}
