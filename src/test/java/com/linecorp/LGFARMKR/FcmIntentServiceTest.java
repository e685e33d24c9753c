/*
 * Drives FcmIntentService with crafted intents under Robolectric and checks the visible effects.
 * Message intents must post notifications with the payload as text. Registration, unregistration
 * and error intents must each write one log line under the tag FcmIntentService.
 */
package com.linecorp.LGFARMKR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.navercorp.npush.FcmBaseIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FcmIntentServiceTest {

    /**
     * Builds the service, runs its onCreate, then hands it the intent synchronously on the test
     * thread, so every assertion sees finished work.
     */
    private static void deliver(Intent intent) {
        Robolectric.buildIntentService(FcmIntentService.class, intent).create().handleIntent();
    }

    @Test
    public void eachMessageShowsANotificationWithItsPayload() {
        deliver(new Intent(FcmBaseIntentService.ACTION_MESSAGE).putExtra(FcmBaseIntentService.EXTRA_PAYLOAD, "Crops are ready"));
        deliver(new Intent(FcmBaseIntentService.ACTION_MESSAGE).putExtra(FcmBaseIntentService.EXTRA_PAYLOAD, "Visit your farm"));

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Two deliveries must give two notifications. If both used one notification ID, the second
        // would replace the first and this count would be 1.
        assertEquals(2, shown.size());
        assertEquals("Crops are ready", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Visit your farm", shown.get(1).extras.getString(Notification.EXTRA_TEXT));
        // The title is the app_name string resource, expected here to be LGFARMKR.
        assertEquals("LGFARMKR", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Tapping must open AppActivity. Robolectric keeps the intent saved behind the
        // PendingIntent so it can be checked here.
        assertEquals(AppActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void registrationAndErrorReachTheirCallbacks() {
        deliver(new Intent(FcmBaseIntentService.ACTION_REGISTERED).putExtra(FcmBaseIntentService.EXTRA_REGISTRATION_ID, "token-1"));
        deliver(new Intent(FcmBaseIntentService.ACTION_UNREGISTERED).putExtra(FcmBaseIntentService.EXTRA_REGISTRATION_ID, "token-1"));
        deliver(new Intent(FcmBaseIntentService.ACTION_ERROR).putExtra(FcmBaseIntentService.EXTRA_ERROR_ID, "SERVICE_NOT_AVAILABLE").putExtra(FcmBaseIntentService.EXTRA_FAIL_TYPE, 2));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FcmIntentService");
        // ShadowLog records every android.util.Log call, so three deliveries must give exactly
        // three lines under this tag, in delivery order.
        assertEquals(3, logs.size());
        assertTrue(logs.get(0).msg.startsWith("onRegistered(): registrationId : token-1"));
        assertTrue(logs.get(1).msg.startsWith("onUnregistered(): registrationId : token-1"));
        // The fail type is read from the int extra, so 2 must end the error line while the error
        // ID appears inside it.
        assertTrue(logs.get(2).msg.endsWith("failType: 2"));
        assertTrue(logs.get(2).msg.contains("errorId: SERVICE_NOT_AVAILABLE"));
    }
}
