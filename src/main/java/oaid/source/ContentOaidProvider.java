/*
 * Reads the OAID from the first row of a fixed content URI, using the column named
 * device_ids_grndid. A null context, a null cursor or an empty cursor gives null.
 */
package oaid.source;

import oaid.OaidProvider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

@SuppressWarnings("unused")
public class ContentOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        final Uri myUri = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid");
        // query can return null, for instance when no provider answers the URI, which is handled
        // below.
        final Cursor cursor = context.getContentResolver()
                .query(myUri, null, null, null, null);
        if (cursor != null) {
            String oaid = null;
            if (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("device_ids_grndid");
                oaid = cursor.getString(index);
            }
            cursor.close();
            return oaid;
        }
        return null;
    }
}
