package util;

import android.util.Base64;

public abstract class ByteUtils {
    /**
     * Base64 text of the bytes; flags as android.util.Base64 takes them (2 = NO_WRAP).
     */
    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
