/*
 * Static bridge between the host Activity and a native library. It holds the current Activity,
 * loads the native libraries listed in that activity's manifest meta-data, and forwards lifecycle
 * events to native callbacks. The lifecycle forwarders do nothing until setStarted(true).
 * UI-thread work requested while no Activity is set is queued in m_lostActions under
 * m_mainActivityMutex and replayed by the next onResume. setActivity must come before
 * loadNativeModules, or loading returns false.
 */
package com.linecorp.trident.android;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class TridentNative {
    private static Activity m_activity = null;
    private static boolean m_started = false;
    private static final String TRIDENT_LIB_KEY = "android.app.trident_lib";
    private static final String TRIDENT_DEPS_RES_ID_KEY = "android.app.trident_deps_resource_id";
    private static final String TRIDENT_MODULES_RES_ID_KEY = "android.app.trident_modules_resource_id";
    public static Object m_mainActivityMutex = new Object();
    /**
     * Actions posted while m_activity was null; guarded by m_mainActivityMutex because runAction
     * and onResume may run on different threads.
     */
    private static ArrayList<Runnable> m_lostActions = new ArrayList<Runnable>();
    private static final String TAG = TridentNative.class.getSimpleName();
    /**
     * Set only after every library has loaded, so a load that throws leaves it false and a later
     * call retries from the start.
     */
    private static boolean m_loaded = false;

    public static Activity activity() {
        return m_activity;
    }

    /**
     * Also creates the app's files directory if it does not exist yet.
     */
    public static void setActivity(Activity new_value) {
        m_activity = new_value;

        /* create file folder */
        File filesDir = m_activity.getFilesDir();
        if(!filesDir.exists()) {
            filesDir.mkdir();
        }
    }

    public static Context getApplicationContext() {
        return m_activity == null ? null : m_activity.getApplicationContext();
    }

    /**
     * Loads in a fixed order: the main library named by TRIDENT_LIB_KEY, then the string-array
     * resource of dependency libraries, then each plugin library, which is registered with native
     * code right after its own load. Any failure propagates as an exception.
     */
    public static boolean loadNativeModules() throws Exception {
        if (m_loaded)
            return true;

        if( m_activity == null )
            return false;

        PackageManager pm = m_activity.getPackageManager();
        ActivityInfo info = pm.getActivityInfo(m_activity.getComponentName(), PackageManager.GET_META_DATA);
        System.loadLibrary(
            info.metaData.containsKey(TRIDENT_LIB_KEY) ?
            info.metaData.getString(TRIDENT_LIB_KEY) : null);

        if (info.metaData.containsKey(TRIDENT_DEPS_RES_ID_KEY)) {
            Resources resources = m_activity.getResources();

            ArrayList<String> list = new ArrayList<String>();
            list.addAll(Arrays.asList(resources.getStringArray(info.metaData.getInt(TRIDENT_DEPS_RES_ID_KEY))));
            for (String module : list) {
                Log.d(TAG, "loading trident dep lib: " + module);
                System.loadLibrary(module);
            }
        }

        ArrayList<String> list = new ArrayList<String>();
        if (info.metaData.containsKey(TRIDENT_MODULES_RES_ID_KEY)) {
            Resources resources = m_activity.getResources();
            list.addAll(Arrays.asList(resources.getStringArray(info.metaData.getInt(TRIDENT_MODULES_RES_ID_KEY))));
        }

        for (String module : list) {
            Log.d(TAG, "loading trident plugin: " + module);
            System.loadLibrary(module);

            nativeRegisterPlugin(module);
        }

        m_loaded = true;
        return true;
    }

    /**
     * Trim levels below TRIM_MEMORY_UI_HIDDEN (20), such as 15 for TRIM_MEMORY_RUNNING_CRITICAL,
     * are ignored, while 20 and above, such as 40 for TRIM_MEMORY_BACKGROUND, mean the UI is
     * hidden and report entering background.
     */
    public static void onTrimMemory(int level) {
        if (!started())
            return;

        if( level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN ) {
            nativeOnActivityEnterBackground();
        }
    }

    public static void onPause() {
        if (!started())
            return;

        nativeOnActivityPaused();
    }

    public static void onResume() {
        if (!started())
            return;

        ArrayList<Runnable> runnables;
        // The queue is copied and cleared under the lock, and the actions are posted outside it,
        // so runAction can keep queuing without waiting. Queued actions are posted before native
        // code is told about the resume.
        synchronized (m_mainActivityMutex) {
            runnables = new ArrayList<Runnable>(getLostActions());
            clearLostActions();
        }

        for(Runnable r : runnables) {
            m_activity.runOnUiThread(r);
        }

        nativeOnActivityResume();
    }

    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if(!started())
            return;

        nativeOnActivityResult(requestCode, resultCode, data);
    }

    public static void startIntent(Intent intent, int requestCode) {
        m_activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startIntent, but posted to the UI thread for callers on other threads; the result
     * comes back through onActivityResult with the same request code.
     */
    public static void startIntentOnUiThread(final Intent intent, final int requestCode) {
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                m_activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    //=============================================================================================
    // Private
    //=============================================================================================
    static boolean started() {
        return m_started;
    }

    static void setStarted(boolean new_value) {
        m_started = new_value;
    }

    private static ClassLoader classLoader() {
        return m_activity.getClassLoader();
    }

    private static Resources getResources() {
        return m_activity.getResources();
    }

    private static AssetManager getAssets() {
        return m_activity.getAssets();
    }

    private static ArrayList<Runnable> getLostActions() {
        return m_lostActions;
    }

    private static void clearLostActions() {
        m_lostActions.clear();
    }

    /**
     * Returns true when the action was posted to the UI thread and false when it was queued for
     * the next onResume.
     */
    private static boolean runAction(final Runnable action) {
        if(m_activity == null) {
            synchronized (m_mainActivityMutex) {
                m_lostActions.add(action);
            }
        } else {
            m_activity.runOnUiThread(action);
        }

        return m_activity != null;
    }

    /**
     * Returns the hardware address of the interface named wlan0 (case-insensitive) as
     * colon-separated uppercase hex pairs; bytes 0x0A and 0x1B give "0A:1B". Returns an empty
     * string when there is no such interface, no address, or any exception.
     */
    private static String getWifiMacAddress() {
        try {
           for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
              if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

              byte[] macBytes = nif.getHardwareAddress();
              if (macBytes == null) {
                 return "";
              }

              StringBuilder mac = new StringBuilder();
              for (byte b : macBytes) {
                 mac.append(String.format("%02X:",b));
              }

              // Each byte appends a trailing colon, so the last one is removed; the length check
              // covers an empty address array.
              if (mac.length() > 0) {
                 mac.deleteCharAt(mac.length() - 1);
              }
              Log.d(TAG, "mac: " + mac.toString() );
              return mac.toString();
           }
        } catch (Exception ex) {
        }

        return "";
    }


    /**
     * userData is passed back to native code unchanged. The started check runs when the action
     * executes, which may be much later if it was queued, so it is skipped if started was cleared
     * in the meantime.
     */
    private static void runOnUiThread(final long userData) {
        runAction(new Runnable() {
            public void run() {
                if(started())
                    nativeOnAndroidUiThread(userData);
            }
        });
    }

    private static native void nativeOnAndroidUiThread(long data);
    private static native void nativeOnActivityEnterBackground();
    private static native void nativeOnActivityPaused();
    private static native void nativeOnActivityResume();
    private static native void nativeRegisterPlugin(String plugin);
    private static native void nativeOnActivityResult(int requestCode, int resultCode, Intent data);
}
