/*
 * Instance wrapper that hands strings unchanged to Codec.encode.
 */
package deviceid;

import util.Codec;

public class TextEncoder {
    public String encode(String input) {
        return Codec.encode(input);
    }
}
