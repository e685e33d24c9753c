/*
 * Package-private constants for the Growthy client: collector endpoints for three environments,
 * request header names, the Play market code, and SharedPreferences file and key names.
 */
package com.linecorp.common.android.growthy;

class Constants {

    // V2
    static final String API_URL_STAGING = "https://staging.collector.example";
    static final String API_URL_SANDBOX = "https://sandbox.collector.example";
    static final String API_URL_RELEASE = "https://release.collector.example";

    static final String HEADER_FIELD_GROWTHY_UA_V2 = "X-Growthy-UA";
    static final String HEADER_FIELD_APP_ID_V2 = "X-Growthy-App-ID";

    static final String MARKET_CODE_GP = "gp";

    static final String PREF_NAME_PLAY = "SCC_Play";
    static final String PREF_KEY_FINISH_TIME = "SCC_FinishTime";

    static final String PREF_KEY_FIRST_EXECUTION_TIME = "GROWTHY_Key_First_Execute_Time";
    static final String PREF_NAME_GROWTHY_DEFAULT = "GROWTHY_COMMON_SHARED_PREFERENCE";

    static final String PREF_NAME_TERMINAL_ID = "GROWTHY_Terminal_ID";
    static final String PREF_KEY_TERMINAL_ID = "GROWTHY_Key_Terminal_ID";

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private Constants() {
    }

    /**
     * Reports the SDK version from the generated BuildConfig, so this value follows the build
     * setting.
     */
    static final String getVersion() {
        return BuildConfig.SDK_VERSION;
    }
}
