package com.ct.dxggj.qcplay.bd91;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Tools {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static Context sContext = null;

    public static void init(Context pContext) {
        sContext = pContext;
    }

    public static int getIntegerForKey(String key, int defaultValue) {
        // init must first be given an Activity, or this cast fails. Mode 0 keeps the file private.
        SharedPreferences settings = ((Activity) sContext).getSharedPreferences(PREFS_NAME, 0);
        return settings.getInt(key, defaultValue);
    }

    public static void setIntegerForKey(String key, int value) {
        SharedPreferences settings = ((Activity) sContext).getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        // commit writes synchronously before returning.
        editor.commit();
    }
}
