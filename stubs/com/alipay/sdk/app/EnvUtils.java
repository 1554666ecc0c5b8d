// Stand-in for the Alipay SDK's EnvUtils (not served): there is no Alipay sandbox here, so the environment is production unless a test's own call says otherwise.
package com.alipay.sdk.app;

public class EnvUtils {
    private static boolean sandBox;

    public static boolean isSandBox() {
        return sandBox;
    }

    /** For a test's own call only. */
    public static void setSandBoxForTest(boolean on) {
        sandBox = on;
    }
}
