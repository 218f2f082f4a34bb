/*
 * Runs one Alipay payment per pay call on a new thread: it builds a quoted key-value order string,
 * calls the blocking PayTask.pay, reads the numeric resultStatus from the answer and reports one
 * outcome to the listener. Every listener call is made on that background thread, in the order
 * startGetTradNo, endGetTradNo, startAlipay, then success, fail, endUnnormal, erro or exception.
 */
package com.velbedor.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

public class AlipayClient {

	private Activity mActivity;
	private AlipayListener mListener;

	public AlipayClient(Activity activity, AlipayListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	public void pay(final String subject, final String body, final String price,
			final String tradeNo, final String notifyUrl) {
		new Thread() {
			@Override
			public void run() {
				try {
					mListener.startGetTradNo();
					String orderInfo = "out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject
							+ "\"&body=\"" + body + "\"&total_fee=\"" + price
							+ "\"&notify_url=\"" + notifyUrl + "\"";
					mListener.endGetTradNo();

					mListener.startAlipay();
					String result = new PayTask(mActivity).pay(orderInfo);
					// resultStatus={9000};memo={...};result={...}
					int start = result.indexOf("resultStatus={") + "resultStatus={".length();
					// Takes the digits between "resultStatus={" and the next "}", so
					// "resultStatus={9000};memo={}" gives 9000. A null result or a non-numeric
					// status throws here and ends in exception().
					int code = Integer.parseInt(result.substring(start, result.indexOf('}', start)));
					switch (code) {
					case 9000: // 支付成功
						mListener.success();
						break;
					case 6001: // 用户取消
						mListener.fail(code);
						break;
					case 8000: // 处理中，结果未知
					// 6004 falls through to share the branch of 8000.
					case 6004:
						mListener.endUnnormal(code);
						break;
					default:
						mListener.erro(code);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					mListener.exception();
				}
			}
		}.start();
	}
}
