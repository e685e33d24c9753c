/*
 * Routes each intent by its action to one of four abstract callbacks, passing the extras stored
 * under the EXTRA_ keys; any other or null action is ignored, and a missing fail type reads as 0.
 */
package com.navercorp.npush;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the NPush SDK's FCM service, which is not available here. It hands each intent it
 * receives to the callback that its action names, with the values taken from the intent's extras.
 */
public abstract class FcmBaseIntentService extends IntentService {

    public static final String ACTION_REGISTERED = "com.navercorp.npush.REGISTERED";
    public static final String ACTION_UNREGISTERED = "com.navercorp.npush.UNREGISTERED";
    public static final String ACTION_ERROR = "com.navercorp.npush.ERROR";
    public static final String ACTION_MESSAGE = "com.navercorp.npush.MESSAGE";
    public static final String EXTRA_REGISTRATION_ID = "registrationId";
    public static final String EXTRA_ERROR_ID = "errorId";
    public static final String EXTRA_FAIL_TYPE = "failType";
    public static final String EXTRA_PAYLOAD = "payload";

    public FcmBaseIntentService() {
        super("FcmBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (ACTION_REGISTERED.equals(action)) {
            onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (ACTION_UNREGISTERED.equals(action)) {
            onUnregistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (ACTION_ERROR.equals(action)) {
            onError(context, intent.getStringExtra(EXTRA_ERROR_ID), intent.getIntExtra(EXTRA_FAIL_TYPE, 0));
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent, intent.getStringExtra(EXTRA_PAYLOAD));
        }
    }

    public abstract void onRegistered(Context context, String registrationId);

    public abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onError(Context context, String errorId, int failType);

    protected abstract void onMessage(Context context, Intent intent, String payload);
}
