/*
 * Returns the same random UUID string on every call for an install. The first call creates it and
 * stores it, and later calls read it back.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Makes the install's terminal ID once and keeps it in SharedPreferences.
 */
class UUIDManager {

    private UUIDManager() {
    }

    /**
     * Synchronized, so two concurrent first calls in this process can't store two different IDs.
     */
    static synchronized String get(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(Constants.PREF_NAME_TERMINAL_ID, Context.MODE_PRIVATE);
        String uuid = preferences.getString(Constants.PREF_KEY_TERMINAL_ID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply() writes to disk later, but the in-memory preferences already hold the value,
            // so the next get returns it.
            preferences.edit().putString(Constants.PREF_KEY_TERMINAL_ID, uuid).apply();
        }
        return uuid;
    }
}
