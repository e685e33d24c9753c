/*
 * Reads the advertising identifier and an enabled flag by binding to the Google Play services
 * advertising service and sending raw Binder transactions. getBinder starts the bind, then waits
 * up to 500 ms on a semaphore. The connection callback releases that semaphore after storing the
 * binder in a shared static field. Both public methods hold one lock, refuse to run on the main
 * thread, and return an empty string or false on any failure.
 */
package com.linecorp.common.android.growthy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

class AdvertisingIdHelper {
    private static final String AD_INTERFACE_NAME = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final String GOOGLE_GMS_INTENT = "com.google.android.gms.ads.identifier.service.START";
    private static final String GOOGLE_GMS_PACKAGE = "com.google.android.gms";
    private static final String TAG = AdvertisingIdHelper.class.getSimpleName();
    /**
     * Serializes both public methods so that only one bind-and-transact sequence uses the shared
     * binder at a time.
     */
    private static Object lock = new Object();

    /**
     * Cached across calls: onServiceConnected sets it and onServiceDisconnected clears it.
     */
    private static IBinder binder = null;
    private static AdvertisingConnection connection = new AdvertisingConnection();

    private static IBinder getBinder(Context context) {
        if (binder != null) {
            return binder;
        }
        Intent intent = new Intent(GOOGLE_GMS_INTENT);
        intent.setPackage(GOOGLE_GMS_PACKAGE);

        try {

            boolean isBound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

            // If no permit arrives within 500 ms, the method falls through and returns null, and
            // callers treat that as failure.
            if (isBound && connection.getSemaphore() != null && connection.getSemaphore().tryAcquire(500, TimeUnit.MILLISECONDS)) {
                return binder;
            }
        } catch (Exception e) {
            GLog.e(TAG, "" + e);
            e.printStackTrace();
        }
        return null;
    }

    public static String getASIdentifier(Context context) {
        String identifier = "";

        synchronized (lock) {

            // Android delivers ServiceConnection callbacks on the main thread. Waiting there would
            // stall the very callback that getBinder waits for, so the call is refused up front.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                GLog.e(TAG, "Can't be triggered in main thread");
                return identifier;
            }

            try {
                if (getBinder(context) == null) {
                    return identifier;
                }

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(AD_INTERFACE_NAME);
                    // This second getBinder call returns the binder cached by the first, so no new
                    // bind happens.
                    getBinder(context).transact(1, data, reply, 0);
                    // readException rethrows any exception the service wrote into the reply, and
                    // the outer catch logs it and returns the default.
                    reply.readException();

                    identifier = reply.readString();

                } finally {
                    reply.recycle();
                    data.recycle();
                }

            } catch (Exception e) {
                GLog.e(TAG, "" + e);
                e.printStackTrace();
            }
        }

        return identifier;
    }

    public static boolean getASIdentifierEnabled(Context context) {
        boolean identifierEnabled = false;

        synchronized (lock) {

            if (Looper.myLooper() == Looper.getMainLooper()) {
                GLog.e(TAG, "Can't be triggered in main thread");
                return identifierEnabled;
            }

            try {
                if (getBinder(context) == null) {
                    return identifierEnabled;
                }

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(AD_INTERFACE_NAME);
                    data.writeInt(1);
                    getBinder(context).transact(2, data, reply, 0);
                    reply.readException();

                    identifierEnabled = (reply.readInt() != 0);

                } finally {
                    reply.recycle();
                    data.recycle();
                }

            } catch (Exception e) {
                GLog.e(TAG, "" + e);
                e.printStackTrace();
                return false;
            }
        }

        // Returns the negation of the service's flag: a nonzero reply int yields false and zero
        // yields true. Failures before this point return false.
        return !identifierEnabled;
    }


    private final static class AdvertisingConnection implements ServiceConnection {

        /**
         * The semaphore starts with no permits, and each connection callback adds one.
         */
        private static Semaphore semaphore = new Semaphore(0);

        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            binder = iBinder;
            semaphore.release();
        }

        public void onServiceDisconnected(ComponentName name){
            binder = null;
        }

        public Semaphore getSemaphore() {
            return semaphore;
        }
    }
}
