/*
 * Two string encoders that work on UTF-8 bytes: an MD5 hex digest, and Base64 without line breaks.
 */
package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Codec {
    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String md5Hex(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff maps each byte to 0..255, so -1 prints as ff and the result is
                // always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 (no wrap) of the UTF-8 text.
     */
    public static String encode(String input) {
        // e.g. "hi" encodes to aGk=.
        return Base64.encodeToString(input.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
