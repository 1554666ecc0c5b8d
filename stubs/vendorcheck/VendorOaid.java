// Stand-in for a vendor's OAID service check (device service, not served): reports no support.
package vendorcheck;

import android.content.Context;

public abstract class VendorOaid {
    public static boolean isSupported(Context context) {
        return false;
    }

    public static String getOaid(Context context) {
        return null;
    }
}
