/*
 * Single-method contract that OaidHelper calls to read an OAID from one source.
 */
package oaid;

import android.content.Context;

public interface OaidProvider {
    String getOaid(Context context);
}
