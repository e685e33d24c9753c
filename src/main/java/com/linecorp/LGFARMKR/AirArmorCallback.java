/*
 * Receives callbacks from the security SDK, logs each of four detection or failure types with its
 * message under the AppActivity tag, and passes a type number to native code through
 * AppCallback.onCheatingOrRooting.
 */
package com.linecorp.LGFARMKR;

import android.util.Log;

import com.linecorp.air.sdk.Api;

public class AirArmorCallback implements Api.OnAirCallbackListener {

    @Override
    public void onAirCallback(Api.AirCallbackType airCallbackType, int errorCode, String errorMessage) {
        // For the four logged cases, native code receives the enum ordinal.
        int nType = airCallbackType.ordinal();
        switch (airCallbackType) {
            case AIR_CALLBACK_FAILED_CALLING:
                Log.e(AppActivity.class.getSimpleName(), "AIR_CALLBACK_FAILED_CALLING - " + errorMessage);
                break;
            case AIR_CALLBACK_DETECTED_ROOTING:
                Log.e(AppActivity.class.getSimpleName(), "AIR_CALLBACK_DETECTED_ROOTING - " + errorMessage);
                break;
            case AIR_CALLBACK_DETECTED_SUSPICIOUS_TOOL:
                Log.e(AppActivity.class.getSimpleName(), "AIR_CALLBACK_DETECTED_SUSPICIOUS_TOOL - " + errorMessage);
                break;
            case AIR_CALLBACK_REPACKAGED_SUSPICIOUS_APP:
                Log.e(AppActivity.class.getSimpleName(), "AIR_CALLBACK_REPACKAGED_SUSPICIOUS_APP - " + errorMessage);
                break;
            default:
                // Any other callback type reaches native code as 0 instead of its ordinal.
                nType = 0;
                break;
        }
        AppCallback.onCheatingOrRooting(nType);
    }
}
