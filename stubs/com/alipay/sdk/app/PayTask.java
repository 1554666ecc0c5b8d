// Stand-in for the Alipay SDK's PayTask (not served): no Alipay here, so a payment answers cancelled (6001); only a test's own call makes the next one answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile Runnable nextPaymentForTest;

    /**
     * Test's own call: the next payV2 runs {@code userPays} (what the user's payment does, e.g. the
     * order marked paid on the backend) and answers paid. Null: unpaid.
     */
    public static void setNextPaidForTest(Runnable userPays) {
        nextPaymentForTest = userPays;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once, ignoring activity and showLoading, where the real payV2 blocks until the
     * user finishes or cancels the payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单参数错误");
            result.put("result", "");
        } else if (nextPaymentForTest != null) {
            Runnable userPays = nextPaymentForTest;
            nextPaymentForTest = null;
            userPays.run();
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
