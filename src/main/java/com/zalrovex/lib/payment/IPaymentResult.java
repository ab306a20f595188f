/*
 * Receives payment results: whether startup completed, and for each order id a success, failure,
 * cancel or timeout outcome with channel values.
 */
package com.zalrovex.lib.payment;

public interface IPaymentResult {

	public void onStartComplete(boolean isSuccess);

	public void onSuccess(int orderId, Object orderChannel[]);

	public void onFailure(int orderId, Object orderChannel[]);

	public void onCancel(int orderId, Object orderChannel[]);

	public void onTimesOut(int orderId, Object orderChannel[]);
}
