/*
 * Checks that AdvertisingIdHelper reads the advertising ID and the tracking flag by binding to the
 * Google Play services ID service. On the main thread it must give "" and false; on a worker
 * thread it must give the service's answers.
 */
package com.linecorp.common.android.growthy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdHelperTest {
    private static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    /** Play services' advertising-ID service: this ID, with ad tracking not limited. */
    private static final Binder SERVICE = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Throws SecurityException if the caller's interface token differs, so a wrong
            // descriptor in the helper fails the call.
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            reply.writeNoException();
            // Transaction 1 answers with the ID. Any other code reads one int argument and answers
            // 0, which the test expects to come back as tracking enabled, that is, true.
            if (code == 1) {
                reply.writeString(AD_ID);
            } else {
                data.readInt();
                reply.writeInt(0);
            }
            return true;
        }
    };

    /**
     * Runs the call on a new thread while this thread keeps draining the main looper, because
     * Robolectric delivers the bind's connection callback through it. Without the idling, a helper
     * that waits for that callback would never finish.
     */
    private static <T> T offMainThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return task.get();
    }

    @Test
    public void advertisingIdComesFromPlayServicesOffTheMainThreadOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A bindService call for this action and package now connects to SERVICE.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), SERVICE);

        // Robolectric runs test methods on the main thread, so these two calls cover the
        // main-thread case.
        assertEquals("", AdvertisingIdHelper.getASIdentifier(app));
        assertEquals(false, AdvertisingIdHelper.getASIdentifierEnabled(app));

        assertEquals(AD_ID, offMainThread(() -> AdvertisingIdHelper.getASIdentifier(app)));
        assertEquals(true, offMainThread(() -> AdvertisingIdHelper.getASIdentifierEnabled(app)));
    }
}
