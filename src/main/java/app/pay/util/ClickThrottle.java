package app.pay.util;

import android.os.SystemClock;

public abstract class ClickThrottle {

    public static long lastCallTime = -1;

    // Returns true when called again within 3 seconds of the last accepted call
    public static boolean isRapidCall() {
        // The class lock makes the check and the update one step, so two concurrent calls cannot
        // both be accepted.
        synchronized (ClickThrottle.class) {
            long now = SystemClock.elapsedRealtime();
            if (now - lastCallTime < 3000) {
                return true;
            }
            lastCallTime = now;
            return false;
        }
    }
}
