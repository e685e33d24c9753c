/*
 * Holds what one report needs about the app, its user and the current session, and nothing in it
 * can change after construction. DeviceInfosTest shows DeviceInfos.getGrowthyUa reading it through
 * these getters to build the user-agent string.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;

/**
 * What the SDK's caller tells Growthy about the app, its user and the current session.
 */
public class GrowthyContext {

    /**
     * getValue, not the ordinal, gives each kind's number, so LINE is written as "1" in the
     * login-type field that DeviceInfosTest checks.
     */
    public enum LoginType {
        GUEST(0),
        LINE(1);

        private final int value;

        LoginType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Context applicationContext;
    private final String appId;
    private final String userId;
    private final LoginType loginType;
    private final String marketCode;
    private final String sessionID;
    private final String logID;
    private final String instanceID;

    public GrowthyContext(Context context, String appId, String userId, LoginType loginType, String marketCode,
                          String sessionID, String logID, String instanceID) {
        // Only the application context is kept, so a long-lived GrowthyContext holds no Activity.
        // A null context fails here with a NullPointerException.
        this.applicationContext = context.getApplicationContext();
        this.appId = appId;
        this.userId = userId;
        this.loginType = loginType;
        this.marketCode = marketCode;
        // These three IDs are stored without checks. DeviceInfosTest expects them as the last
        // three fields of the user agent, in this order.
        this.sessionID = sessionID;
        this.logID = logID;
        this.instanceID = instanceID;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getLogID() {
        return logID;
    }

    public String getInstanceID() {
        return instanceID;
    }
}
