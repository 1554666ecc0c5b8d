// Stand-in for a vendor's device identifier service (device service, not served): reports no support.
package deviceid;

import android.content.Context;

public abstract class DeviceIdSupport {
    public static boolean isSupported() {
        return false;
    }

    public static String getId(Context context) {
        return null;
    }
}
