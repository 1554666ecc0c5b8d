// Stand-in for a vendor's OAID helper (device service, not served): reports no support.
package vendor;

import android.content.Context;

public class OaidVendorHelper {
    /** 1 means supported; this stand-in answers 0. */
    public int checkSupport(Context context, Object listener) {
        return 0;
    }

    public boolean isSupported() {
        return false;
    }

    public String getOaid() {
        return null;
    }
}
