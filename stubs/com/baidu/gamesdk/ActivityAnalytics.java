// Stand-in for Baidu's game SDK (sign-in, billing, ads): its analytics; it sends nothing.
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {

	public ActivityAnalytics(Activity activity) {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
