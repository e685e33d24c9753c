/*
 * Checks how TridentNative ties the Android lifecycle to the engine. Engine calls show up as log
 * lines under the tag TridentEngine, so each test reads ShadowLog to see what the engine received.
 * Reflection sets the private statics m_loaded and m_activity and calls private entry methods the
 * way the engine would. The tests cover startup, lifecycle forwarding, trim memory, UI-thread
 * requests, activity results and security reports.
 */
package com.linecorp.trident.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.linecorp.LGFARMKR.AirArmorCallback;
import com.linecorp.LGFARMKR.AppActivity;
import com.linecorp.air.sdk.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TridentNativeTest {

    /** What the engine stand-in received since the last clear. */
    private static List<String> engine() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TridentEngine")) {
            calls.add(item.msg);
        }
        // Clearing after each read makes every engine() call return only the calls since the
        // previous one, which the exact-list assertions rely on.
        ShadowLog.clear();
        return calls;
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = TridentNative.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The engine calling into Java over JNI. */
    private static void engineCalls(String name, long value) throws Exception {
        // Looks up a private static method taking one long. A missing method throws
        // NoSuchMethodException.
        Method method = TridentNative.class.getDeclaredMethod(name, long.class);
        method.setAccessible(true);
        method.invoke(null, value);
    }

    private static ActivityController<AppActivity> start() {
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        // Discards the calls made during startup, so each test sees only its own.
        engine();
        return app;
    }

    @Test
    public void startLoadsTheEngineRegistersThePluginAndTheAirCallback() throws Exception {
        // Clears m_loaded before creating AppActivity, so onCreate's loadNativeModules starts from
        // the not-loaded state.
        setStatic("m_loaded", false);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // Repeats the PATH scan for an "su" file, so the rooting report, ordinal 1
        // (AIR_CALLBACK_DETECTED_ROOTING), is expected exactly when this machine has one.
        boolean suOnPath = false;
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            suOnPath |= new File(dir, "su").isFile();
        }
        List<String> calls = engine();
        assertTrue(TridentNative.started());
        assertSame(activity, TridentNative.activity());
        assertTrue(calls.contains("nativeRegisterPlugin trident_plugin"));
        assertEquals(suOnPath, calls.contains("onCheatingOrRooting 1"));
        // Resume is the last lifecycle step setup() runs, so its engine call must come last.
        assertEquals("nativeOnActivityResume", calls.get(calls.size() - 1));
    }

    @Test
    public void lifecycleReachesTheEngineOnlyOnceStarted() {
        ActivityController<AppActivity> app = start();
        // While started, pause, resume and onActivityResult reach the engine in this order.
        // RESULT_CANCELED is 0 and the null intent is logged as null.
        app.pause().resume();
        TridentNative.onActivityResult(3, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("nativeOnActivityPaused", "nativeOnActivityResume", "nativeOnActivityResult 3 0 null"), engine());

        // With started false, nothing may reach the engine, including onTrimMemory at 80
        // (TRIM_MEMORY_COMPLETE).
        TridentNative.setStarted(false);
        try {
            app.pause().resume();
            TridentNative.onActivityResult(3, Activity.RESULT_OK, null);
            RuntimeEnvironment.getApplication().onTrimMemory(80);
        } finally {
            // Restored in finally, so a failure here doesn't leave later tests in the stopped
            // state.
            TridentNative.setStarted(true);
        }
        assertEquals(List.of(), engine());
    }

    @Test
    public void trimMemoryEntersBackgroundFromLevel20() {
        start();
        // 15 is TRIM_MEMORY_RUNNING_CRITICAL, below TRIM_MEMORY_UI_HIDDEN (20), so nothing is
        // sent. At 20 the engine is told the app went to the background.
        RuntimeEnvironment.getApplication().onTrimMemory(15);
        assertEquals(List.of(), engine());
        RuntimeEnvironment.getApplication().onTrimMemory(20);
        assertEquals(List.of("nativeOnActivityEnterBackground"), engine());
    }

    @Test
    public void runOnUiThreadRunsOnTheUiThreadOrWaitsForTheNextResume() throws Exception {
        ActivityController<AppActivity> app = start();
        // The value 7 comes back in nativeOnAndroidUiThread once the main looper runs.
        engineCalls("runOnUiThread", 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("nativeOnAndroidUiThread 7"), engine());

        // With no activity the request is held, neither run nor dropped: nothing happens on idle.
        // After setActivity and a pause-resume, it runs between the pause and resume calls.
        setStatic("m_activity", null);
        engineCalls("runOnUiThread", 8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), engine());
        TridentNative.setActivity(app.get());
        app.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("nativeOnActivityPaused", "nativeOnAndroidUiThread 8", "nativeOnActivityResume"), engine());
    }

    @Test
    public void screenStartedForAResultHandsTheResultToTheEngine() {
        AppActivity activity = start().get();
        // The intent must be started for a result with request code 42 on the UI thread, hence the
        // idle that follows.
        TridentNative.startIntentOnUiThread(new Intent(activity, LineGamePrivacyPolicyTermsActivity.class), 42);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(42, started.requestCode);
        // Feeding the result back must reach the engine through AppActivity.onActivityResult: 42,
        // RESULT_OK as -1, and the intent in URI form, where "B." marks a boolean extra.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("termAgreement", true));
        assertEquals(List.of("nativeOnActivityResult 42 -1 #Intent;B.termAgreement=true;end"), engine());
    }

    @Test
    public void eachAirReportReachesTheEngineAsItsOrdinal() {
        start();
        // Each Api.AirCallbackType value must reach the engine as onCheatingOrRooting with its
        // ordinal, 0 to 3, whatever the error code and message.
        for (Api.AirCallbackType type : Api.AirCallbackType.values()) {
            new AirArmorCallback().onAirCallback(type, 0, "found");
            assertEquals(List.of("onCheatingOrRooting " + type.ordinal()), engine());
        }
    }
}
