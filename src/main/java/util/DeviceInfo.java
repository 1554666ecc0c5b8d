/*
 * Static lookups of the Android ID from secure settings and of the brand from Build.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public abstract class DeviceInfo {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }
}
