/*
 * Debug logging under its own tag that joins a step and any values with spaces.
 */
package logging;

import android.util.Log;

/**
 * Log for the OAID providers: a step name followed by its values.
 */
public final class OaidLog {
    private static final String TAG = "OAID";

    private OaidLog() {
    }

    public static void log(String step, Object... values) {
        StringBuilder builder = new StringBuilder(String.valueOf(step));
        for (Object value : values) {
            // e.g. log("bind", 1, null) writes bind 1 null.
            builder.append(' ').append(value);
        }
        Log.d(TAG, builder.toString());
    }
}
