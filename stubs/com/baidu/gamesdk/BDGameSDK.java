// Stand-in for Baidu's game SDK (sign-in, billing, ads): no Baidu account, no payment, no float window.
// Sign-in answers 0 with a fresh uid and token, unless a test set the next answer; pay answers unpaid
// (-31), unless a test set the next answer. The float window's account switch and the session's expiry
// come from changeAccount and expireSession.
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {

	private static Integer nextLoginAnswer;
	private static Integer nextPayAnswer;
	private static String loginUid;
	private static String loginAccessToken;
	private static int uidCount;
	private static boolean floatViewShown;
	private static PayOrderInfo lastOrder;
	private static IResponse<Void> changeAccountListener;
	private static IResponse<Void> sessionInvalidListener;

	public static void setNextLoginAnswer(int resultCode) {
		nextLoginAnswer = resultCode;
	}

	public static void setNextPayAnswer(int resultCode) {
		nextPayAnswer = resultCode;
	}

	public static void login(IResponse<Void> response) {
		int code = nextLoginAnswer == null ? 0 : nextLoginAnswer;
		nextLoginAnswer = null;
		if (code == 0) {
			loginUid = String.valueOf(++uidCount);
			loginAccessToken = UUID.randomUUID().toString();
		}
		response.onResponse(code, code == 0 ? "登录成功" : "登录失败", null);
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void logout() {
		loginUid = null;
		loginAccessToken = null;
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		int code = nextPayAnswer == null ? -31 : nextPayAnswer;
		nextPayAnswer = null;
		lastOrder = order;
		response.onResponse(code, "订单" + order.getCooperatorOrderSerial() + "，金额" + order.getTotalPriceCent() + "分", order);
	}

	public static PayOrderInfo getLastOrder() {
		return lastOrder;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void changeAccount(int resultCode) {
		changeAccountListener.onResponse(resultCode, null, null);
	}

	public static void expireSession() {
		sessionInvalidListener.onResponse(0, null, null);
	}

	public static void gameExit(Activity activity, OnGameExitListener listener) {
		listener.onGameExit();
	}

	public static void showFloatView(Activity activity) {
		floatViewShown = true;
	}

	public static void closeFloatView(Activity activity) {
		floatViewShown = false;
	}

	public static boolean isFloatViewShown() {
		return floatViewShown;
	}

	public static void getAnnouncementInfo(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
