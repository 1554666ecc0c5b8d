package deviceid;

import util.ByteUtils;
import util.Codec;

public class ByteEncoder {
    public String encode(String input) {
        return Codec.convert(input);
    }
    public String encodeBytes(byte[] input) {
        // Converts the bytes to a string first, then applies the same conversion as encode.
        return Codec.convert(ByteUtils.encodeToString(input, 2));
    }
    public String encodeAlternate(String input) {
        return Codec.encode(input);
    }
}
