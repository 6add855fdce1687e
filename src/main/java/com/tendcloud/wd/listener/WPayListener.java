/*
 * Outcome of a pay call: success and cancel bring an order id, failure an error code instead.
 */
package com.tendcloud.wd.listener;

public interface WPayListener {
    void paySuccess(int paramPoint, String orderId);

    void payCancel(int paramPoint, String orderId);

    void payFailed(int paramPoint, String errorCode);
}
