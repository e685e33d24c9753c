/*
 * Sends the growthy package's error messages to Android's log.
 */
package com.linecorp.common.android.growthy;

import android.util.Log;

class GLog {

    private GLog() {
    }

    static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
