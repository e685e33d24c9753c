/*
 * Drives LineGamePrivacyPolicyTermsActivity under Robolectric with the extras termsUrl, token and
 * uuid, and checks what its caller relies on. The terms page must load with token and device
 * cookies. The JavaScript object nativeInterface must end the screen with RESULT_OK and a
 * termAgreement flag. Every cancel path must give false. The progress bar must follow the page.
 */
package com.linecorp.trident.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.linecorp.trident.interop.termview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LineGamePrivacyPolicyTermsActivityTest {
    private static final String TERMS_URL = "https://terms.example/agree?lang=ko";

    private static LineGamePrivacyPolicyTermsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineGamePrivacyPolicyTermsActivity.class)
                .putExtra("termsUrl", TERMS_URL).putExtra("token", "access-token").putExtra("uuid", "device-1");
        return Robolectric.buildActivity(LineGamePrivacyPolicyTermsActivity.class, intent).setup().get();
    }

    private static ShadowWebView page(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.auth_line_game_terms_webview));
    }

    /**
     * Fetches the object registered with addJavascriptInterface under the name the page's script
     * uses. The cast fails if an object of another type was registered.
     */
    private static LineGamePrivacyPolicyTermsActivity.JSBinder nativeInterface(Activity activity) {
        return (LineGamePrivacyPolicyTermsActivity.JSBinder) page(activity).getJavascriptInterface("nativeInterface");
    }

    private static void assertFinishedWith(Activity activity, boolean agreement) {
        assertTrue(activity.isFinishing());
        // Declining still returns RESULT_OK. The answer is carried only by termAgreement.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default passed is the opposite of the expected value, so a missing extra fails this
        // check instead of matching by chance.
        assertEquals(agreement, shadowOf(activity).getResultIntent().getBooleanExtra("termAgreement", !agreement));
    }

    @Test
    public void termsLoadWithCookiesAndTheResultAgrees() {
        LineGamePrivacyPolicyTermsActivity activity = open();
        assertEquals(TERMS_URL, page(activity).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(TERMS_URL);
        // The cookies lgac and deviceUuid carry the token and uuid extras. The assertion message
        // shows the whole cookie string on failure.
        assertTrue(cookies, cookies.contains("lgac=access-token") && cookies.contains("deviceUuid=device-1"));

        // result takes the page's JSON string. It must both agree and hand the string back
        // unchanged as termResult.
        nativeInterface(activity).result("{\"agreed\":[1,2]}");
        assertFinishedWith(activity, true);
        assertEquals("{\"agreed\":[1,2]}", shadowOf(activity).getResultIntent().getStringExtra("termResult"));
    }

    @Test
    public void pageCancelCancelButtonAndBackDecline() {
        LineGamePrivacyPolicyTermsActivity activity = open();
        // Each path gets a fresh activity, since isFinishing stays true once set and would hide a
        // later path that fails to finish.
        nativeInterface(activity).cancel();
        assertFinishedWith(activity, false);

        activity = open();
        // The cancel button is found by its tag, not by a view ID.
        activity.getWindow().getDecorView().findViewWithTag("auth.line.game.terms.button.cancel").performClick();
        assertFinishedWith(activity, false);

        activity = open();
        // With no history the WebView can't go back, so Back must decline instead of navigating
        // within the page.
        assertFalse(((WebView) activity.findViewById(R.id.auth_line_game_terms_webview)).canGoBack());
        // Both halves of the key press are sent, so the check holds whether the activity reacts on
        // key down, on key up, or through onBackPressed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFinishedWith(activity, false);
    }

    @Test
    public void progressBarFollowsThePage() {
        LineGamePrivacyPolicyTermsActivity activity = open();
        WebView webView = activity.findViewById(R.id.auth_line_game_terms_webview);
        ProgressBar progress = activity.getWindow().getDecorView().findViewWithTag("auth.line.game.terms.progressbar");

        // Robolectric loads nothing, so the test calls the page and chrome client callbacks in the
        // order a real load would.
        page(activity).getWebViewClient().onPageStarted(webView, TERMS_URL, null);
        page(activity).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Between start and finish the bar is visible and shows the reported percentage, 40 here.
        assertEquals(40, progress.getProgress());
        page(activity).getWebViewClient().onPageFinished(webView, TERMS_URL);
        // Once the page finishes the bar is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }
}
