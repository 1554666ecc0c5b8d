/*
 * Reads the OAID through one lazily created vendor.OaidVendorHelper. checkSupport must have
 * returned 1 on the first call, and helper.isSupported() must also hold on each call.
 */
package oaid.source;

import logging.OaidLog;
import oaid.OaidProvider;

import android.content.Context;

@SuppressWarnings("unused")
public class ConfiguredOaidProvider implements OaidProvider {

    public boolean supported = false;
    public boolean checked = false;

    public vendor.OaidVendorHelper helper;

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        // Runs once per instance; a cached false makes every later call return null without
        // checking again.
        if (!checked) {
            helper = new vendor.OaidVendorHelper();
            supported = helper.checkSupport(context, null) == 1;
            checked = true;
        }

        OaidLog.log("getOAID", "isSupported", supported);

        if (!supported) {
            return null;
        }

        if (!helper.isSupported()) {
            return null;
        }

        return helper.getOaid();
    }
}
