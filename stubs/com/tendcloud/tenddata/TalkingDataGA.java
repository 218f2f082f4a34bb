// Stand-in for TalkingData's game analytics: it sends nothing.
package com.tendcloud.tenddata;

import android.app.Activity;

public class TalkingDataGA {

	public static int sPlatformType;

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
