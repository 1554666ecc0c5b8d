// Stand-in for the Alipay SDK's internal Base64 codec (not served): decodes with android.util.Base64.
package codec;

import android.util.Base64;

public abstract class Base64Codec {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
