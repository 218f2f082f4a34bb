/*
 * Stores and reads integers in one private SharedPreferences file through a static context, so
 * init must run before either accessor or both fail on a null context.
 */
package com.ct.dxggj.qcplay.bd91;

import android.content.Context;
import android.content.SharedPreferences;

public class Tools {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static Context sContext = null;

    public static void init(Context pContext) {
        sContext = pContext;
    }

    public static int getIntegerForKey(String key, int defaultValue) {
        SharedPreferences settings = sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    public static void setIntegerForKey(String key, int value) {
        SharedPreferences settings = sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        // commit writes synchronously before returning, so a later getIntegerForKey sees the new
        // value.
        editor.commit();
    }
}
