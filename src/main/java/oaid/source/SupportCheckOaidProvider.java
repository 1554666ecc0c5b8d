/*
 * Returns DeviceIdSupport.getId for the context when DeviceIdSupport.isSupported() is true, after
 * logging that result. Otherwise, or for a null context, it returns null.
 */
package oaid.source;

import deviceid.DeviceIdSupport;
import logging.OaidLog;
import oaid.OaidProvider;

import android.content.Context;

@SuppressWarnings("unused")
public class SupportCheckOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        boolean isSupported = DeviceIdSupport.isSupported();

        OaidLog.log("getOAID", "isSupported", isSupported);

        if (!isSupported) {
            return null;
        }

        return DeviceIdSupport.getId(context);
    }
}
