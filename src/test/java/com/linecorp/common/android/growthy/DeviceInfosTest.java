/*
 * Pins down, through Robolectric shadows, the strings DeviceInfos builds from a GrowthyContext and
 * the device. It covers the semicolon-separated user agent, the country-code fallback chain, the
 * carrier split and the GrowthyClientInfo fields. Each test sets the model, telephony values,
 * locale and resource qualifiers it needs. The default Locale is global to the JVM, so it is put
 * back after each test.
 */
package com.linecorp.common.android.growthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfosTest {
    /**
     * Matches a date and time to the second in the form yyyy-MM-ddTHH:mm:ss, followed by Z or an
     * offset such as +09:00 or +0900.
     */
    private static final String TIMESTAMP = "\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d(Z|[+-]\\d\\d:?\\d\\d)";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
    /**
     * Captured when the test instance is built, before any test changes it, so restoreLocale can
     * put it back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void growthyUaJoins21SanitizedFields() {
        // Space, dot and slash must each become an underscore, so ua[7] is "SM_G9_1_a".
        ShadowBuild.setModel("SM G9.1/a");
        telephony.setSimCountryIso("kr");
        telephony.setNetworkOperator("45005");
        // The user ID holds a space, semicolon, comma, slash and dot. If the semicolon survived,
        // the split below would give 22 fields instead of 21.
        GrowthyContext context = new GrowthyContext(app, "farm.app", "user 1;a,b/c.d",
                GrowthyContext.LoginType.LINE, "gp", "session-1", "log-1", "instance-1");

        // A limit of -1 keeps trailing empty fields, so the count is exact.
        String[] ua = DeviceInfos.getGrowthyUa(context).split(";", -1);
        assertEquals(21, ua.length);
        assertEquals("GrowthyV2", ua[0]);
        assertEquals(BuildConfig.SDK_VERSION, ua[1]);
        assertEquals("farm.app", ua[2]);
        assertEquals("2", ua[4]);
        // Dots in the OS release become underscores, the same rule as for the model.
        assertEquals(Build.VERSION.RELEASE.replace('.', '_'), ua[5]);
        assertEquals(UUIDManager.get(app), ua[6]);
        assertEquals("SM_G9_1_a", ua[7]);
        // The lowercase SIM ISO "kr" is uppercased.
        assertEquals("KR", ua[8]);
        assertEquals(Locale.getDefault().getLanguage(), ua[9]);
        assertEquals("user_1_a_b_c_d", ua[10]);
        // NetworkReachability's answer depends on the host's interfaces, so only its four possible
        // values are checked.
        assertTrue(ua[11].matches("WIFI|ETHERNET|MOBILE|NONE"));
        assertEquals("1", ua[12]);
        // Operator "45005" is split after three digits into 450 and 05, joined by a slash.
        assertEquals("450/05", ua[13]);
        assertEquals("gp", ua[14]);
        // The sanitized user ID appears twice, at index 10 and at index 15.
        assertEquals("user_1_a_b_c_d", ua[15]);
        assertTrue(ua[16], ua[16].matches(TIMESTAMP));
        assertEquals("APP/SA", ua[17]);
        assertEquals("session-1;log-1;instance-1", String.join(";", ua[18], ua[19], ua[20]));

        // A second call must reuse the terminal ID, and it must be the value stored under
        // UUIDManager's preference key.
        assertEquals(ua[6], DeviceInfos.getGrowthyUa(context).split(";")[6]);
        assertEquals(ua[6], app.getSharedPreferences(Constants.PREF_NAME_TERMINAL_ID, 0)
                .getString(Constants.PREF_KEY_TERMINAL_ID, null));
    }

    @Test
    public void countryCodeFallsThroughSimConfigurationAndLocaleToZZ() {
        // A two-letter SIM country comes first in the chain.
        telephony.setSimCountryIso("kr");
        assertEquals("KR", DeviceInfos.getCountryCode(app));

        // A three-letter SIM value is passed over, so the region from the qualifier ja-rJP gives
        // JP.
        telephony.setSimCountryIso("kor");
        RuntimeEnvironment.setQualifiers("ja-rJP");
        assertEquals("JP", DeviceInfos.getCountryCode(app));

        // With no region in the configuration, the default Locale's country, CA, is used.
        RuntimeEnvironment.setQualifiers("ja");
        Locale.setDefault(Locale.CANADA);
        assertEquals("CA", DeviceInfos.getCountryCode(app));

        // Locale.JAPANESE has no country, so the chain ends at ZZ.
        Locale.setDefault(Locale.JAPANESE);
        assertEquals("ZZ", DeviceInfos.getCountryCode(app));
    }

    @Test
    public void carrierSplitsTheOperatorCodeAfterTheMcc() {
        telephony.setNetworkOperator("45005");
        assertEquals("450/05 450 05", DeviceInfos.getCarrier(app) + " " + DeviceInfos.getMCC(app) + " " + DeviceInfos.getMNC(app));
        // With only three digits the network code is empty, but the slash stays.
        telephony.setNetworkOperator("450");
        assertEquals("450/ 450 ", DeviceInfos.getCarrier(app) + " " + DeviceInfos.getMCC(app) + " " + DeviceInfos.getMNC(app));
        // An empty operator gives empty strings, not null: concatenating null would print "null"
        // and break this match.
        telephony.setNetworkOperator("");
        assertEquals("  ", DeviceInfos.getCarrier(app) + " " + DeviceInfos.getMCC(app) + " " + DeviceInfos.getMNC(app));
    }

    @Test
    public void clientInfoTakesItsArgumentsAndTheDevice() {
        telephony.setSimCountryIso("kr");
        telephony.setNetworkOperator("45005");
        // The arguments go in as application ID, terminal ID, provider key, login type and market
        // code, as the assertions below show.
        GrowthyClientInfo info = DeviceInfos.getClientInfo(app, "farm.app", "terminal-1", "provider key", 1, "gp");

        assertEquals(BuildConfig.SDK_VERSION, info.sdkVersion);
        assertEquals("farm.app", info.applicationIdentifier);
        assertEquals(2, info.platformType);
        assertEquals("terminal-1", info.terminalIdentifier);
        // deviceName is Build.MODEL unchanged, unlike the sanitized model in the user agent.
        assertEquals(Build.MODEL, info.deviceName);
        assertEquals("KR", info.countryCode);
        // The provider key is sanitized like the user ID: its space becomes an underscore.
        assertEquals("provider_key", info.providerKey);
        assertEquals(1, info.loginType);
        assertEquals("gp", info.marketCode);
        assertEquals("450", info.mobileCountryCode);
        assertEquals("05", info.mobileNetworkCode);
        assertTrue(info.clientTimestamp.matches(TIMESTAMP));
    }
}
