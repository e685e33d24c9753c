package com.linecorp.LGFARMKR;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.navercorp.npush.FcmBaseIntentService;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * <pre>
 * FcmBaseIntentService를 상속받은 FcmIntentService가 구현한 내용은 다음과 같습니다.
 *
 * Callback Method
 *   onRegistered 메소드 : FCM 서버로부터 등록ID(token)를 수신한 경우.
 *   onUnregistered 메소드 : FCM 서버에 등록 해지한 경우.
 *   onError 메소드 : FCM 서버와 연동 중 오류가 발생한 경우.
 *   onMessage 메소드 : FCM 서버에 메시지를 수신한 경우.
 *
 * </pre>
 */
public class FcmIntentService extends FcmBaseIntentService {

    static AtomicInteger atomicInteger = new AtomicInteger(1);

    /**
     * [콜백 함수] FCM 서버로부터 token을 수신한 경우, 호출 됩니다.
     *
     * @param context      application context
     * @param registrationId token
     */
    @Override
    public void onRegistered(Context context, String registrationId) {

        Log.i("FcmIntentService", "onRegistered(): registrationId : " + registrationId);

    }

    /**
     * [콜백 함수] FCM 서버에 등록을 해지한 경우, 호출 됩니다.
     *
     * @param context      application context
     * @param registrationId token
     */
    @Override
    public void onUnregistered(Context context, String registrationId) {

        Log.i("FcmIntentService", "onUnregistered(): registrationId : " + registrationId);
    }

    /**
     * [콜백 함수] FCM 서버와 연동 중 에러가 발생한 경우, 호출 됩니다.
     *
     * @param context      application context
     * @param errorId      에러 코드
     * @param failType     실패 유형
     */
    @Override
    protected void onError(Context context, String errorId, int failType) {

        Log.i("FcmIntentService", "onError() errorId: " + errorId + ", message: " + errorId + ", failType: " + failType);
    }

    /**
     * [콜백 함수] FCM 메시지를 수신한 경우, 호출 됩니다.
     *
     * @param context context
     * @param intent  intent
     * @param payload 알림 메시지
     */
    @Override
    protected void onMessage(Context context, Intent intent, String payload) {

        Log.i("FcmIntentService", "onMessage() payload: " + payload);
        // Assumes the message intent carries extras; with none, toString() is called on null.
        Log.i("FcmIntentService", "onMessage() getExtras: " + intent.getExtras().toString());

        setNotification(context, intent, payload);

    }

    /**
     * Notification 메시지를 기기의 상태바에 표시합니다.
     *
     * @param context context
     * @param intent  intent
     * @param payload 알림 메시지
     */
    public static void setNotification(Context context, Intent intent, String payload) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The wake lock also turns the screen on.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "NPush_GCM");
        // The 5000 ms timeout releases the lock on its own, so no release call is needed.
        wl.acquire(5000);

        // trackId is looked for first at the top level of the extras and then inside the nested
        // "gcm_bundle" bundle. A missing intent or missing extras skips the lookup.
        if(intent != null && intent.getExtras()!=null)
        {
            if(intent.getExtras().toString().length()>0)
            {
                if(intent.getExtras().getString("trackId")==null)
                {
                    Bundle extras = intent.getExtras().getBundle("gcm_bundle");
                    if(extras != null)
                    {
                        extras.getString("trackId");
                    }
                }
            }
        }

        // Building and showing the notification itself is left to AppActivity.
        AppActivity.setNotification(context, intent, payload);
    }
}
