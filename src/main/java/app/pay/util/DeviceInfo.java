/*
 * Holds device identity values: a lazily created shared instance reads the MAC address once
 * through SystemServiceProxy, while the IMEI and device-id getters return fixed constant strings.
 * Static helpers report the locale and classify the active network, swallowing errors and
 * returning an empty string or NONE rather than throwing.
 */
package app.pay.util;

import device.SystemServiceProxy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alipay.sdk.m.u.g;

public class DeviceInfo {
    public String macAddress;
    public static DeviceInfo instance;

    public String getImei() {
        return "000000000000000";
    }

    public String getDeviceId() {
        return "000000000000000";
    }

    public String getMacAddress2() {
        return this.macAddress;
    }

    public DeviceInfo(Context context) {
        try {
            // The proxy is called with a null first argument; any exception, including a null
            // connection info, is logged and leaves the address unset for the fallback below.
            this.macAddress = SystemServiceProxy.getConnectionInfo(null, context).getMacAddress();
        }
        catch(Exception e) {
            LogUtils.logThrowable(e);
        }
        finally {
            // Fall back to an all-zero address when none could be read
            if(TextUtils.isEmpty(this.macAddress)) {
                this.macAddress = "00:00:00:00:00:00";
            }
        }
    }

    public static DeviceInfo getInstance(Context context) {
        // Only the first context passed ever builds the instance; later contexts are ignored and
        // the cached MAC address is returned unchanged.
        if(DeviceInfo.instance == null) {
            DeviceInfo.instance = new DeviceInfo(context);
        }

        return DeviceInfo.instance;
    }

    public static String getLocale(Context context) {
        String empty = "";
        if(context == null) {
            return empty;
        }

        try {
            // Locale.toString gives forms such as "en_US"; any failure, including a null locale,
            // falls through to the empty string.
            return context.getResources().getConfiguration().locale.toString();
        }
        catch(Throwable e) {
        }

        return empty;
    }

    public static g getNetworkType(Context context) {
        try {
            NetworkInfo info = SystemServiceProxy.getActiveNetworkInfo(null, context);
            // A mobile network is classified by subtype; Wi-Fi is WIFI; any other type, no active
            // network or a failure gives NONE.
            if(info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return g.a(info.getSubtype());
            }

            if(info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return g.WIFI;
            }
            return g.NONE;
        }
        catch(Exception e) {
        }

        return g.NONE;
    }
}
