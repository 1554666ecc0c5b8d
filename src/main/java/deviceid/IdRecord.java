/*
 * Mutable holder for one device-ID record: Android ID, brand, device key, stored value, build time
 * and a checksum over them. Fields are public and start as empty strings or zero, so getters
 * return null only after a setter was given null.
 */
package deviceid;

public class IdRecord {
    public String androidId = "";
    public String brand = "";
    public String deviceKey = "";
    public String storedValue = "";
    public long timestamp = 0L;
    /**
     * IdRecordCache.computeChecksum sets this from the other five fields. Changing any of those
     * fields afterwards leaves it stale, and the class has no getter for it.
     */
    public long checksum = 0L;

    public String getDeviceKey() {
        return deviceKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getStoredValue() {
        return storedValue;
    }

    public void setDeviceKey(String key) {
        this.deviceKey = key;
    }

    public void setStoredValue(String value) {
        this.storedValue = value;
    }

    public String getBrand() {
        return brand;
    }
}
