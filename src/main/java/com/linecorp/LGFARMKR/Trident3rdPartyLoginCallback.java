/*
 * Declares static native callbacks that report third-party login outcomes to the native layer.
 * There is a generic login, plus success, cancel and error for each of three providers, with
 * success carrying a token, user id and email. Logout success and a notice trigger complete the
 * set.
 */
package com.linecorp.LGFARMKR;

public class Trident3rdPartyLoginCallback {

    public static native void GenericLogin();
    public static native void FaceBookLogin(String accessToken, String userId, String email);
    public static native void FaceBookLoginCancel();
    public static native void FaceBookLoginError(String error);
    public static native void GoogleLogin(String accessToken, String userId, String email);
    public static native void GoogleLoginCancel();
    public static native void GoogleLoginError(String error);
    public static native void NaverLogin(String accessToken, String userId, String email);
    public static native void NaverLoginCancel();
    public static native void NaverkLoginError(String error);
    public static native void LogoutSuccess();
    public static native void ShowLanNotice();
}
