// Stand-in for the Alipay SDK's internal statistics recorder (not served): writes the error to the log.
package stats;

import android.util.Log;

import biz.BizContext;

public abstract class StatsRecorder {
    public static void recordException(BizContext context, String category, String name, Throwable e) {
        Log.w("StatsRecorder", category + "/" + name, e);
    }
}
