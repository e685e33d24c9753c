package com.linecorp.air.sdk;

import java.io.File;

/**
 * Stand-in for the AIR security SDK, which is not available here. It keeps the callback type and
 * listener that the app uses, and one plain check: a file "su" in a folder of the PATH is reported
 * as AIR_CALLBACK_DETECTED_ROOTING, with its path as the message.
 */
public class Api {

    public enum AirCallbackType {
        AIR_CALLBACK_FAILED_CALLING,
        AIR_CALLBACK_DETECTED_ROOTING,
        AIR_CALLBACK_DETECTED_SUSPICIOUS_TOOL,
        AIR_CALLBACK_REPACKAGED_SUSPICIOUS_APP
    }

    public interface OnAirCallbackListener {
        void onAirCallback(AirCallbackType airCallbackType, int errorCode, String errorMessage);
    }

    /**
     * Hands the listener to the SDK and runs its check.
     */
    public static void setOnAirCallbackListener(OnAirCallbackListener listener) {
        String path = System.getenv("PATH");
        if (path == null) {
            return;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File su = new File(dir, "su");
            if (su.isFile()) {
                listener.onAirCallback(AirCallbackType.AIR_CALLBACK_DETECTED_ROOTING, 0, su.getPath());
                return;
            }
        }
    }
}
