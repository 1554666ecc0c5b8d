/*
 * Picks the payment gateway URL: the fixed sandbox address when EnvUtils reports sandbox mode,
 * otherwise GatewayConfig's default.
 */
package app.pay.util;

import config.GatewayConfig;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.EnvUtils;

public abstract class GatewayUrl {
    public static String getGatewayUrl(Context context) {
        if (EnvUtils.isSandBox()) {
            return "https://mobilegw.alipaydev.com/mgw.htm";
        }
        String url = GatewayConfig.defaultGatewayUrl;
        if (context == null) {
            return url;
        }

        return !TextUtils.isEmpty(url) ? url : GatewayConfig.defaultGatewayUrl;
    }
}
