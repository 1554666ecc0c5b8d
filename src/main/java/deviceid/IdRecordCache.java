/*
 * Reads the persisted device ID once through StorageEngine and wraps it in an IdRecord with the
 * current Android ID, brand, time and an Adler-32 checksum. It then keeps that record in a static
 * field for the process. getCachedRecord is the entry point and runs on the class monitor, while
 * buildRecord does the storage read under a separate lock object.
 */
package deviceid;

import util.DeviceInfo;
import util.StringUtils;

import android.content.Context;

import java.util.zip.Adler32;

public abstract class IdRecordCache {
    /**
     * Stays null after a build that found no stored data, so the next call retries the read.
     */
    public static IdRecord cachedRecord;
    public static final Object lock = new Object();

    /**
     * Joins the five fields in a fixed order, with the timestamp written as decimal digits, and
     * returns the Adler-32 of the default-charset bytes. A null record gives 0.
     */
    public static long computeChecksum(IdRecord record) {
        long toret = 0L;
        if(record != null) {
            String tmp = String.format("%s%s%s%s%s", record.getStoredValue(), record.getDeviceKey(), Long.valueOf(record.getTimestamp()), record.getBrand(), record.getAndroidId());
            if(!StringUtils.isEmpty(tmp)) {
                final Adler32 adler32 = new Adler32();
                adler32.reset();
                adler32.update(tmp.getBytes());
                toret = adler32.getValue();
            }
        }
        return toret;
    }

    public static IdRecord buildRecord(Context context) {
        if(context != null) {
            synchronized (lock) {
                String data = StorageEngine.getInstance(context).readContent();
                if(!StringUtils.isEmpty(data)) {
                    // 去掉末尾的换行符
                    if(data.endsWith("\n")) {
                        // Only one trailing newline is removed; for example "abc\n\n" becomes
                        // "abc\n".
                        data = data.substring(0, data.length() - 1);
                    }
                    IdRecord record = new IdRecord();
                    final long tick = System.currentTimeMillis();
                    final String androidId = DeviceInfo.getAndroidId(context);
                    final String brand = DeviceInfo.getBrand(context);
                    record.setDeviceKey(androidId);
                    record.setAndroidId(androidId);
                    record.setTimestamp(tick);
                    record.setBrand(brand);
                    record.setStoredValue(data);
                    record.setChecksum(computeChecksum(record));
                    return record;
                }
            }
        }
        return null;
    }

    public static synchronized IdRecord getCachedRecord(Context context) {
        if(cachedRecord != null) {
            return cachedRecord;
        }
        if(context != null) {
            cachedRecord = buildRecord(context);
            return cachedRecord;
        }
        return null;
    }
}
