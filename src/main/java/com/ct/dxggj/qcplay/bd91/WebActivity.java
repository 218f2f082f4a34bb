/*
 * Builds the whole screen from a single WebView with JavaScript enabled and, as the activity is
 * created, loads the address carried by the starting intent.
 */
package com.ct.dxggj.qcplay.bd91;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 全屏网页，由 Game.OpenWebViewFullScreen 启动，地址在 extra "data" 中
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// With no WebViewClient set, a followed link would be handed to another app; the default
		// client keeps navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("data"));
	}
}
