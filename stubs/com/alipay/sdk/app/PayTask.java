// Stand-in for Alipay's pay call: no Alipay app and no payment. It answers unpaid (resultStatus 6001,
// cancelled) unless a test's own call sets the status of the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String nextResultStatus;

	public static void setNextResultStatus(String resultStatus) {
		nextResultStatus = resultStatus;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		String status = nextResultStatus == null ? "6001" : nextResultStatus;
		nextResultStatus = null;
		return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
	}
}
