/*
 * Routes input to Codec helpers. Byte arrays are first Base64-encoded without line wraps, so
 * Codec.md5Hex always receives a string.
 */
package deviceid;

import android.util.Base64;

import util.Codec;

public class ByteEncoder {
    public String encode(String input) {
        return Codec.md5Hex(input);
    }
    public String encodeBytes(byte[] input) {
        return Codec.md5Hex(Base64.encodeToString(input, Base64.NO_WRAP));
    }
    public String encodeAlternate(String input) {
        return Codec.encode(input);
    }
}
