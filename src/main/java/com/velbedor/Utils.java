package com.velbedor;

/**
 * Calls into the native game (libgame), which Game loads in its static block.
 */
public class Utils {

	public static native void nativeSetJniClassName(String className);

	public static native void nativeSetYvPath(String path);

	public static native void nativeGetVerFromDB(int ver);

	public static native void nativePauseMusic();

	public static native void nativeLoginCallback(String uid, String token, int platform);

	public static native void nativeLogoutCallback();
}
