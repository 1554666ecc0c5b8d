// Stand-in for the Alipay SDK's EnvUtils (not served): there is no Alipay sandbox here, so the environment is production.
package com.alipay.sdk.app;

public class EnvUtils {
    public static boolean isSandBox() {
        return false;
    }
}
