/*
 * Carries one client report as public, mutable fields with no checks. The two ints hold codes,
 * such as platformType 2 and loginType 1 in DeviceInfosTest, and every other value is a string.
 */
package com.linecorp.common.android.growthy;

/**
 * The client's values as separate fields; DeviceInfos.getClientInfo fills them.
 */
public class GrowthyClientInfo {
    public String sdkVersion;
    public String applicationIdentifier;
    public String applicationVersion;
    public int platformType;
    public String platformVersion;
    public String terminalIdentifier;
    public String deviceName;
    public String countryCode;
    public String languageCode;
    public String providerKey;
    public String networkStatus;
    public int loginType;
    public String marketCode;
    public String mobileCountryCode;
    public String mobileNetworkCode;
    public String clientTimestamp;
}
