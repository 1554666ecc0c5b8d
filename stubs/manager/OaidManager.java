// Stand-in for a vendor's OAID identifier service (device service, not served): reports no support.
package manager;

import android.content.Context;

public abstract class OaidManager {
    public static boolean isSupported() {
        return false;
    }

    public static String getOaid(Context context) {
        return null;
    }
}
