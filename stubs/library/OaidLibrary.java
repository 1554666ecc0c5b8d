// Stand-in for a vendor's OAID identifier library (device service, not served): reports no support.
package library;

import android.content.Context;

public abstract class OaidLibrary {
    public static void init(Context context) {
    }

    public static boolean isSupported() {
        return false;
    }

    public static String getOaid(Context context) {
        return null;
    }
}
