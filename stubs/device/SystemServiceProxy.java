// Stand-in for the Alipay SDK's internal system-service proxy (not served): asks WifiManager and ConnectivityManager.
package device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public abstract class SystemServiceProxy {
    public static WifiInfo getConnectionInfo(Object tracker, Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo();
    }

    public static NetworkInfo getActiveNetworkInfo(Object tracker, Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}
