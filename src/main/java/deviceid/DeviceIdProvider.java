package deviceid;

import util.StringUtils;

import android.content.Context;

/**
 * Reads through IdRecordCache, so a record, once built, is reused for the whole process.
 */
public abstract class DeviceIdProvider {

    /**
     * 根据 Context 获取设备ID。
     *
     * @param context
     * @return 设备ID；无法获取时返回默认值
     */
    public static String getStableDeviceId(Context context) {
        IdRecord idRecord = IdRecordCache.getCachedRecord(context);
        // Both a missing record and an empty stored value give the fixed default below.
        if(idRecord == null || StringUtils.isEmpty(idRecord.getStoredValue())) {
            //无法获取ID时返回默认值
            return "ffffffffffffffffffffffff";
        }
        return idRecord.getStoredValue();
    }

    /**
     * 获取设备ID，与 {@link #getStableDeviceId(Context)} 相同。
     * @param context
     * @return 设备ID
     */
    public static String getDeviceIdCompat(Context context) {
        return getStableDeviceId(context);
    }
}
