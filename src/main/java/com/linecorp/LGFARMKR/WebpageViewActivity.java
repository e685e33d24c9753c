/*
 * Shows a WebView for the URL passed in the intent, with JavaScript and multiple windows enabled
 * and a close button that finishes the activity. When a page finishes loading, the JAVASCRIPT
 * extra is passed to loadUrl. That string can therefore be a javascript: URL, which runs against
 * the page that just loaded.
 */
package com.linecorp.LGFARMKR;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class WebpageViewActivity extends Activity {
    /**
     * These fields are static, so every instance shares them, and each onCreate overwrites both
     * with its own intent extras.
     */
    private static String mURL = "";
    private static String mJavaScript = "";

    @Override
    protected void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate) ;
        setContentView(R.layout.activity_webpage_view); // Set View

        Intent intent = getIntent() ;
        mURL = intent.getStringExtra("URL");
        mJavaScript = intent.getStringExtra("JAVASCRIPT");

        WebView browser = findViewById(R.id.Webpage_View_webView);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setSupportMultipleWindows(true);	//Popup처리

        Button CloseBtn = findViewById(R.id.Webpage_View_close);
        CloseBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        //웹서비스Last동작
        browser.loadUrl(mURL);

        // 창이 닫힐때 호출 재구성(웹서비스Last동작)
        browser.setWebChromeClient(new WebChromeClient() {
            public void onCloseWindow(WebView window) {
            }
        });
        //웹View에서Data 처리를위해 재정의
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs on every page finish, including later navigations inside the view, so
                // the same string is loaded again each time.
                view.loadUrl(mJavaScript);
            }
        });
    }

}
