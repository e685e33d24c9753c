/*
 * Gathers device, locale, carrier and app details and formats them for analytics requests.
 * getGrowthyUa joins twenty-one fields into the semicolon-separated X-Growthy-UA value, and
 * getClientInfo fills a GrowthyClientInfo with most of the same values. Free-text values pass
 * through replaceString, which turns spaces, dots, semicolons, commas and slashes into
 * underscores. The country, carrier and app-version lookups catch failures and return empty
 * strings or a placeholder code.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DeviceInfos {
    /**
     * getCarrier, getMCC and getMNC split the network operator string after this many characters.
     */
    private static final int MCC_LENGTH = 3;
    private static final int PLATFORM_TYPE_ANDROID = 2;

    private DeviceInfos() {
    }

    private static String getCountryCodeBySim(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Upper-casing with Locale.ENGLISH keeps the result independent of the device locale, so
        // "kr" becomes "KR".
        return manager.getSimCountryIso().toUpperCase(Locale.ENGLISH);
    }

    public static String getCountryCodeByLocale() {
        return Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH);
    }

    public static String getCountryCodeByConfig(Context context) {
        return context.getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.ENGLISH);
    }

    /**
     * Tries the SIM country first, then the resource configuration locale, then the default
     * locale, and takes the first code that passes isValidCountryCode. An exception from any
     * source is swallowed so the next source is tried, and "ZZ" is returned when none qualifies.
     */
    public static String getCountryCode(Context context) {
        try {
            String simCode = getCountryCodeBySim(context);
            if (isValidCountryCode(simCode)) {
                return simCode;
            }
        } catch (Exception e) {
        }

        try {
            String configCode = getCountryCodeByConfig(context);
            if (isValidCountryCode(configCode)) {
                return configCode;
            }
        } catch (Exception e) {
        }

        try {
            String localeCode = getCountryCodeByLocale();
            if (isValidCountryCode(localeCode)) {
                return localeCode;
            }
        } catch (Exception e) {
        }

        return "ZZ";
    }

    /**
     * Accepts any non-empty code of at most two characters. "KR" passes, "" and "KOR" fail, and a
     * one-letter code also passes.
     */
    private static boolean isValidCountryCode(String countrycode) {
        if (TextUtils.isEmpty(countrycode)) {
            return false;
        }
        if (countrycode.length() > 2) {
            return false;
        }
        return true;
    }

    public static String getLanguage() {
        String lang = Locale.getDefault().getLanguage();
        if (lang == null) {
            lang = "zz";
        }
        return lang;
    }

    public static String getApplicationVersion(Context context) {
        // Stays empty when the package lookup fails or the package has no versionName.
        String currentApplicationVersion = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo.versionName != null) {
                currentApplicationVersion = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return currentApplicationVersion;
    }

    private enum ReplacedToken {
        SPACE(" "),
        DOT("."),
        SEMICOLON(";"),
        COMMMA(","),
        SLASH("/");

        private String value;

        private ReplacedToken(String value) {
            this.value = value;
        }

        private String getValue() {
            return value;
        }
    }

    /**
     * Uses "_" as the replacement. With no tokens given, every ReplacedToken is replaced, so
     * "Android 1.2" becomes "Android_1_2".
     */
    private static String replaceString(String str, ReplacedToken... replacedTokens) {
        return replaceString(str, "_", replacedTokens);
    }

    /**
     * A null input yields an empty string, and a null replacement falls back to "_".
     */
    private static String replaceString(String str, String replaceString, ReplacedToken... replacedTokens) {
        if (str == null) {
            return "";
        }

        if (replaceString == null) {
            replaceString = "_";
        }

        if (replacedTokens.length == 0) {
            replacedTokens = ReplacedToken.values();
        }

        for (ReplacedToken replacedToken : replacedTokens) {
            str = str.replace(replacedToken.getValue(), replaceString);
        }
        return str;
    }

    /**
     * Splits the operator string into MCC and MNC joined by a slash, so "45005" gives "450/05". A
     * string shorter than three characters makes substring throw, and the catch turns that into an
     * empty result.
     */
    public static String getCarrier(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String numeric = manager.getNetworkOperator();
            if (numeric == null) {
                numeric = "";
            }
            String mcc = numeric.substring(0, MCC_LENGTH);
            String mnc = numeric.substring(MCC_LENGTH);
            return mcc + "/" + mnc;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMCC(Context context) {
        try {

            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String numeric = manager.getNetworkOperator();
            // A null or too-short operator string throws here, and the catch returns an empty
            // string.
            return numeric.substring(0, MCC_LENGTH);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMNC(Context context) {
        try {

            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String numeric = manager.getNetworkOperator();
            // Returns everything after the first three characters, so "45005" gives "05" and a
            // three-character operator yields an empty string.
            return numeric.substring(MCC_LENGTH);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * X-Growthy-UA 헤더 값을 ';'로 구분하여 만든다.
     */
    public static String getGrowthyUa(GrowthyContext context) {
        // Fields are appended in a fixed order, indexed 0 to 20 by the trailing comments, each
        // followed by a semicolon except the last. Inserting or removing a field shifts every
        // later index.
        StringBuffer ua = new StringBuffer();
        ua.append("GrowthyV2").append(";");             // 0 ${GROWTHY식별자}
        ua.append(Constants.getVersion()).append(";");  // 1 ${SDK버전}
        ua.append(context.getAppId()).append(";");      // 2 ${appID}
        // Values that may contain separators, such as the app version, OS version, model and user
        // id, go through replaceString so an embedded semicolon cannot split a field.
        ua.append(replaceString(getApplicationVersion(context.getApplicationContext()))).append(";");    // 3 ${App버전}
        ua.append(PLATFORM_TYPE_ANDROID).append(";");   // 4 ${플랫폼종류} - 2.android
        ua.append(replaceString(Build.VERSION.RELEASE)).append(";");       // 5 ${OS버전}
        ua.append(UUIDManager.get(context.getApplicationContext())).append(";");       // 6 ${GrowthyUUID}
        ua.append(replaceString(Build.MODEL)).append(";");           // 7 ${단말기명}
        ua.append(replaceString(getCountryCode(context.getApplicationContext()))).append(";");   // 8 ${국가코드}
        ua.append(replaceString(getLanguage())).append(";");                  // 9 ${언어코드}
        ua.append(replaceString(context.getUserId())).append(";");      // 10 ${내부회원번호}
        ua.append(NetworkReachability.getCurrentNetworkType()).append(";");     // 11 ${네트워크상태}
        ua.append(context.getLoginType().getValue()).append(";");         // 12 ${로그인유형}
        ua.append(getCarrier(context.getApplicationContext())).append(";");         // 13 ${사업자} - MCC/MNC
        ua.append(context.getMarketCode()).append(";");      // 14 ${마켓코드}
        ua.append(replaceString(context.getUserId())).append(";");   // 15 ${이메일}
        // Formatting with Locale.UK keeps digits and layout independent of the device locale.
        ua.append(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.UK).format(new Date())).append(";");      // 16 ${최종접속일시} - ISO 8601
        ua.append(getSDKInfo()).append(";");                      // 17 ${NDID}
        ua.append(context.getSessionID()).append(";");    // 18 ${세션트랙ID}
        ua.append(context.getLogID()).append(";");        // 19 ${로그ID}
        ua.append(context.getInstanceID());                // 20 ${인스턴스ID}

        return ua.toString();
    }

    /**
     * Fills the fields from a plain Context and explicit arguments instead of a GrowthyContext.
     * Terminal identifier, login type and market code are stored as passed, while the provider key
     * and the free-text values go through replaceString. MCC and MNC are kept as separate fields,
     * and either may be empty.
     */
    public static GrowthyClientInfo getClientInfo(Context context, String applicationIdentifier, String terminalIdentifier, String providerKey, int loginType, String marketCode) {
        GrowthyClientInfo clientInfo = new GrowthyClientInfo();
        clientInfo.sdkVersion = Constants.getVersion();
        clientInfo.applicationIdentifier = applicationIdentifier;
        clientInfo.applicationVersion = replaceString(getApplicationVersion(context));
        clientInfo.platformType = PLATFORM_TYPE_ANDROID;
        clientInfo.platformVersion = replaceString(Build.VERSION.RELEASE);
        clientInfo.terminalIdentifier = terminalIdentifier;
        clientInfo.deviceName = replaceString(Build.MODEL);
        clientInfo.countryCode = replaceString(getCountryCode(context));
        clientInfo.languageCode = replaceString(getLanguage());
        clientInfo.providerKey = replaceString(providerKey);
        clientInfo.networkStatus = NetworkReachability.getCurrentNetworkType();
        clientInfo.loginType = loginType;
        clientInfo.marketCode = marketCode;
        clientInfo.mobileCountryCode = getMCC(context);
        clientInfo.mobileNetworkCode = getMNC(context);
        clientInfo.clientTimestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.UK).format(new Date());

        return clientInfo;
    }

    // UA의 NDID 자리에 들어가는 SDK 정보
    public static String getSDKInfo() {
        // This constant is written into UA field 17.
        return "APP/SA";
    }
}
