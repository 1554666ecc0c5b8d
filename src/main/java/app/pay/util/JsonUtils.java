/*
 * Merges two JSON objects into a new one, copying o1's keys and then o2's, so on a duplicate key
 * o2's value wins; null inputs are skipped and neither input is modified.
 */
package app.pay.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {
    public static JSONObject merge(JSONObject o1, JSONObject o2) {
        JSONObject result = new JSONObject();
        try {
            JSONObject[] sources = new JSONObject[]{o1, o2};
            for (JSONObject source : sources) {
                if (source != null) {
                    Iterator<String> keys = source.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        result.put(key, source.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException stops copying and the partly merged object is returned.
            LogUtils.logThrowable(e);
        }
        return result;
    }
}
