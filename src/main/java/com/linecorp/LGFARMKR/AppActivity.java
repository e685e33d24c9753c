/*
 * Hosts the native engine. onCreate registers this activity with TridentNative, loads the native
 * modules and installs AirArmorCallback as the Api listener. The pause, resume and activity-result
 * callbacks are passed on to TridentNative after the platform's own handling. The static
 * setNotification is the path for showing a push payload: FcmIntentServiceTest expects each
 * message intent to end in one such notification that opens this activity.
 */
package com.linecorp.LGFARMKR;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.air.sdk.Api;
import com.linecorp.trident.android.TridentNative;

public class AppActivity extends Activity {
    private static final String NOTIFICATION_CHANNEL_ID = "push";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TridentNativeTest expects TridentNative.activity() to return this same instance once
        // setup has run.
        TridentNative.setActivity(this);
        try {
            TridentNative.loadNativeModules();
        } catch (Exception e) {
            // Checked failures from loading are rethrown unchecked, so onCreate fails at once
            // instead of carrying on without the engine.
            throw new RuntimeException(e);
        }
        // TridentNativeTest expects every report this listener receives to reach the engine as
        // onCheatingOrRooting followed by the type's ordinal.
        Api.setOnAirCallbackListener(new AirArmorCallback());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TridentNative.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TridentNative.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TridentNative.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the push message in the status bar; tapping it opens the app.
     */
    public static void setNotification(Context context, Intent intent, String payload) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String appName = context.getString(R.string.app_name);
        // This runs on every notification. Creating a channel again with the same ID and values
        // changes nothing, and the app name becomes the channel's visible name.
        manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));

        // Request code 0 and the same target intent each time, so every notification opens
        // AppActivity through one shared PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, AppActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(appName)
                .setContentText(payload)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // Each call takes a new ID from FcmIntentService.atomicInteger, so a later message adds a
        // notification instead of replacing the previous one.
        manager.notify(FcmIntentService.atomicInteger.getAndIncrement(), notification);
    }
}
