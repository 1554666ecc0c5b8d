/*
 * Gives one process-wide way to read an OAID off the main thread. getOaid checks its caller,
 * creates one shared OaidProvider through OaidSource.createProvider on first use and delegates to
 * it. Creation is tried only once, so a null provider makes every later call return null, and any
 * provider exception also becomes null.
 */
package oaid;

import oaid.source.OaidSource;

import android.content.Context;
import android.os.Looper;

/** @noinspection unused*/
public abstract class OaidHelper {

    public static OaidProvider provider;

    public static boolean initialized = false;

    public static void initProvider(Context context) {
        if (provider == null && !initialized) {
            synchronized (OaidHelper.class) {
                if (provider == null && !initialized) {
                    provider = OaidSource.createProvider(context);
                    initialized = true;
                }
            }
        }
    }

    public synchronized static String getOaid(Context context) {
        if (context == null) {
            throw new RuntimeException("Context is null");
        }
        // Refused on the main thread because a provider may block; the binding provider waits up
        // to five seconds for its service.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        initProvider(context);
        final OaidProvider provider = OaidHelper.provider;
        if (provider != null) {
            try {
                return provider.getOaid(context);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
