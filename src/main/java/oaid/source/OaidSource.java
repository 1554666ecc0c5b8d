/*
 * Chooses an OAID provider from build properties; the checks run in a fixed order and the first
 * match wins.
 */
package oaid.source;

import oaid.OaidProvider;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public abstract class OaidSource {

    /**
     * Picks the provider for the device's maker; null when the maker has none.
     */
    public static OaidProvider createProvider(Context context) {
        // Manufacturer and brand are joined so that either can match; e.g. Xiaomi with brand Redmi
        // becomes xiaomi|redmi and picks SupportedOaidProvider. Matching is by substring, so any
        // name containing a listed word counts.
        final String maker = (Build.MANUFACTURER + "|" + Build.BRAND).toLowerCase(Locale.ROOT);
        if (maker.contains("samsung")) {
            return new BindingOaidProvider();
        }
        if (maker.contains("nubia")) {
            return new ContentOaidProvider();
        }
        if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return new SupportedOaidProvider();
        }
        if (maker.contains("vivo")) {
            return new SupportCheckOaidProvider();
        }
        if (maker.contains("meizu")) {
            return new CheckedOaidProvider();
        }
        if (maker.contains("lenovo") || maker.contains("motorola") || maker.contains("asus")) {
            return new ConfiguredOaidProvider();
        }
        if (maker.contains("huawei") || maker.contains("honor")) {
            return new InitOaidProvider();
        }
        // Callers must handle null for every maker not listed above.
        return null;
    }
}
