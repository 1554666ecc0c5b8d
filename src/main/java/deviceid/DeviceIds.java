/*
 * Static readers of the Android ID and the IMEI; on the IMEI path every failure becomes null.
 */
package deviceid;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public abstract class DeviceIds {

    public static String getAndroidId(Context context) {
        // Returns whatever the secure setting holds, which can be null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Null when the device has no telephony or the app may not read the IMEI (Android 10+).
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getImei();
        } catch (Exception e) {
            return null;
        }
    }
}
