/*
 * Static logging entry points: d and log both write at debug level, e writes errors, logI writes
 * info, and json pretty-prints JSON before logging it at debug level.
 */
package logging;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's one logger; every message goes to android.util.Log under one tag.
 */
public final class LogUtil {
    private static final String TAG = "MyPlayer";

    private LogUtil() {
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null instead of handing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logI(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Logs a JSON object or array indented; any other text is logged as it is.
     */
    public static void json(String json) {
        String text = String.valueOf(json).trim();
        try {
            if (text.startsWith("{")) {
                // Indents by two spaces, so [1,2] becomes four lines. Malformed JSON falls
                // through, and the trimmed text is logged unchanged.
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (JSONException ignored) {
        }
        Log.d(TAG, text);
    }
}
