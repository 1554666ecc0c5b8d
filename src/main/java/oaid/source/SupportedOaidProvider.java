/*
 * Returns OaidManager.getOaid for the context when OaidManager.isSupported() is true, after
 * logging that result. A null context or no support gives null.
 */
package oaid.source;

import logging.OaidLog;
import manager.OaidManager;
import oaid.OaidProvider;

import android.content.Context;

@SuppressWarnings("unused")
public class SupportedOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        boolean isSupported = OaidManager.isSupported();

        OaidLog.log("getOAID", "isSupported", isSupported);

        if (!isSupported) {
            return null;
        }

        return OaidManager.getOaid(context);
    }
}
