/*
 * Checks WebpageViewActivity under Robolectric. It must load the URL extra, load the JAVASCRIPT
 * extra after a page finishes, and finish when its close view is clicked.
 */
package com.linecorp.LGFARMKR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebpageViewActivityTest {

    @Test
    public void loadsTheUrlRunsTheScriptAfterEachPageAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebpageViewActivity.class)
                .putExtra("URL", "https://farm.example/event").putExtra("JAVASCRIPT", "javascript:start()");
        // setup() runs create, start and resume, so the first page load has already been requested
        // by the next lines.
        WebpageViewActivity activity = Robolectric.buildActivity(WebpageViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.Webpage_View_webView);
        ShadowWebView page = shadowOf(webView);
        assertEquals("https://farm.example/event", page.getLastLoadedUrl());

        // Robolectric runs no real page loads, so the test calls the activity's WebViewClient
        // itself. The last loaded URL must then be the script.
        page.getWebViewClient().onPageFinished(webView, "https://farm.example/event");
        assertEquals("javascript:start()", page.getLastLoadedUrl());

        activity.findViewById(R.id.Webpage_View_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
