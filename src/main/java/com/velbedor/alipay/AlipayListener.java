package com.velbedor.alipay;

/**
 * What AlipayClient tells its caller while a payment goes on; called from AlipayClient's own thread.
 */
public interface AlipayListener {

	void success();

	void fail(int mCode);

	void exception();

	void erro(int mCode);

	void startGetTradNo();

	void endGetTradNo();

	void startAlipay();

	void endUnnormal(int mCode);
}
