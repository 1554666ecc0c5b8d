/*
 * Reads the OAID through OaidLibrary, calling OaidLibrary.init once per instance before the first
 * check. Each call logs isSupported and returns getOaid only when it is true.
 */
package oaid.source;

import library.OaidLibrary;
import logging.OaidLog;
import oaid.OaidProvider;

import android.content.Context;

public class InitOaidProvider implements OaidProvider {

    public boolean initialized = false;

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        // The flag is set only after init returns, so if init throws, the next call tries again.
        if (!initialized) {
            OaidLibrary.init(context);

            initialized = true;
        }

        boolean isSupported = OaidLibrary.isSupported();

        OaidLog.log("getOAID", "isSupported", isSupported);

        if (!isSupported) {
            return null;
        }

        return OaidLibrary.getOaid(context);
    }
}
