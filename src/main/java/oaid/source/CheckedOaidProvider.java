/*
 * Returns VendorOaid's OAID only after VendorOaid reports support for the context, logging that
 * result. A null context or no support gives null.
 */
package oaid.source;

import logging.OaidLog;
import oaid.OaidProvider;
import vendorcheck.VendorOaid;

import android.content.Context;

@SuppressWarnings("unused")
public class CheckedOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        boolean isSupported = VendorOaid.isSupported(context);

        OaidLog.log("getOAID", "isSupported", isSupported);

        if (!isSupported) {
            return null;
        }

        return VendorOaid.getOaid(context);
    }
}
