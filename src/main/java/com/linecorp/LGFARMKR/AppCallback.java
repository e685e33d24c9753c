/*
 * Declares static native entry points that Java code uses to report events to the native layer:
 * login results, relogin and restart requests, app links, shop listing and purchase results,
 * permission state, cheating or rooting detection, and rewarded-ad lifecycle. Only isAdMobRewarded
 * returns a value. A native library must bind these methods before any call, or the call throws
 * UnsatisfiedLinkError.
 */
package com.linecorp.LGFARMKR;

public class AppCallback {

    public static native void loggedIn(String type, String userId, String token, String loginType, String clientID, String transferId, String order);

    public static native void relogin();

    public static native void refreshLogin();

    public static native void msgFromNative(String name, boolean isError);

    public static native void quit();

    public static native void restart();

    public static native void onAppLinks(String url);

    public static native void shopProductList();

    public static native void shopProductPurchased(boolean isSuccess, String msg);

    public static native void setPermissionAllGranted();

    public static native void showPermissionNeed(boolean isRequestSettings);

    public static native void onCheatingOrRooting(int nType);

    public static native void onAdMobRewardADLoaded(String name);

    public static native void onAdMobRewardADNotReady();

    public static native void onAdMobRewardRewarded();

    public static native boolean isAdMobRewarded();

    public static native void onAdMobRewardClosed();

    public static native void onAdMobRewardError();
}
