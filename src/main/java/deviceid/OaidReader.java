/*
 * Runs the OAID lookup off the main thread and hands either the result or the failure back through
 * the main looper.
 */
package deviceid;

import oaid.OaidHelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class OaidReader {

    /**
     * OaidHelper refuses the main thread, so the lookup runs on a worker thread; the callback is
     * posted back to the main thread.
     */
    public static void getOaid(Context context, OaidCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call starts a new thread; nothing limits how many lookups run at once.
        new Thread(() -> {
            try {
                final String oaid = OaidHelper.getOaid(context);
                // Whatever OaidHelper returns, null included, goes to onOAIDGetComplete.
                main.post(() -> callback.onOAIDGetComplete(oaid));
            } catch (Exception e) {
                main.post(() -> callback.onOAIDGetError(e));
            }
        }, "oaid-reader").start();
    }
}
