// Stand-in for the Alipay SDK's result-status class (not served): status codes with their memo text.
package com.alipay.sdk.m.j;

public enum c {
    FAILED(4000, "支付失败"),
    CANCELED(6001, "用户取消");

    private final int code;
    private final String memo;

    c(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    /** The status for a code; an unknown code is a failure. */
    public static c b(int code) {
        for (c status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return FAILED;
    }

    public int b() {
        return code;
    }

    public String a() {
        return memo;
    }
}
