/*
 * Integer status codes: 1 to 5 for set states and -1 for wait. For example, a test such as status
 * > 0 excludes wait.
 */
package com.telmelix.myplayer.model.entity.local;

public final class OrderStatus {

    public static final OrderStatus INSTANCE = new OrderStatus();

    public static final int payed = 1;

    public static final int cancel = 2;

    public static final int intercept = 3;

    public static final int refund = 4;

    public static final int exception = 5;

    public static final int wait = -1;

    private OrderStatus() {
    }
}
