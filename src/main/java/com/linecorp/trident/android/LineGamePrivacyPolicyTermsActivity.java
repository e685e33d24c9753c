/*
 * Shows a terms page in a WebView and reports the user's decision back to the launching activity
 * through a result Intent. onCreate reads the URL, token and uuid from the launch extras, inflates
 * a layout found by resource name, sets cookies for the URL's host and then loads the page. The
 * two client classes only drive the progress bar. The page ends the flow through JSBinder, exposed
 * to JavaScript as "nativeInterface", and the cancel button and back key also end it. Every path
 * uses RESULT_OK, so the caller must read the boolean "termAgreement" extra, not the result code.
 */
package com.linecorp.trident.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import java.net.MalformedURLException;
import java.net.URL;

public class LineGamePrivacyPolicyTermsActivity extends Activity {

    private String termsUrl = null;
    private String token = null;
    private String uuid = null;
    /**
     * Set by the first cancel-button tap so that repeated taps cannot call setResult and finish
     * more than once.
     */
    private boolean clickButtonDone = false;

    /**
     * Mirrors page load progress, from 0 to 100, onto the horizontal bar; the bar may be null when
     * the layout has no view with that tag.
     */
    private class CustomWebChromeClient extends WebChromeClient {
        private ProgressBar progressHorizontal = null;

        public CustomWebChromeClient(ProgressBar progresshorizontal) {
            this.progressHorizontal = progresshorizontal;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (progressHorizontal != null) {
                progressHorizontal.setProgress(newProgress);
            }
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Shows the progress bar when a page starts and hides it when the page finishes, so each
     * navigation inside the WebView shows the bar again.
     */
    private class CustomWebClient extends WebViewClient {
        private ProgressBar progressHorizontal = null;
        public CustomWebClient(ProgressBar progresshorizontal) {
            this.progressHorizontal = progresshorizontal;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (progressHorizontal != null) {
                progressHorizontal.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (progressHorizontal != null) {
                progressHorizontal.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launcher must supply extras; termsUrl is loaded as given, and token or uuid may be
        // absent, in which case their cookie is skipped.
        Bundle extras = getIntent().getExtras();
        termsUrl = extras.getString("termsUrl");
        token = extras.getString("token");
        uuid = extras.getString("uuid");

        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout is looked up by name at runtime, and its views are found by tag strings
        // rather than generated ids.
        View layout = inflater.inflate(getResources().getIdentifier("line_game_privacy_policy_terms", "layout", getPackageName()), null);
        setContentView(layout);

        WebView webView = layout.findViewWithTag("auth.line.game.terms.webview");
        webView.getSettings().setJavaScriptEnabled(true);
        // The terms page relies on scripts and DOM storage, and its scripts call back through the
        // nativeInterface bridge added below.
        webView.getSettings().setDomStorageEnabled(true);

        final ProgressBar progressHorizontal = layout.findViewWithTag("auth.line.game.terms.progressbar");
        webView.setWebViewClient(new CustomWebClient(progressHorizontal));
        webView.setWebChromeClient(new CustomWebChromeClient(progressHorizontal));
        if ( webView != null ) {
            webView.addJavascriptInterface(new JSBinder(), "nativeInterface");

            // Cookies are set before loadUrl so that the first request to the terms host already
            // carries them.
            setupCookies(webView);
            webView.loadUrl(termsUrl);
        }

        clickButtonDone = false;
        Button cancelButton = layout.findViewWithTag("auth.line.game.terms.button.cancel");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if ( clickButtonDone == false ) {
                    clickButtonDone = true;
                    // 약관 통과 실패
                    Bundle data = new Bundle();
                    data.putBoolean("termAgreement", false);
                    Intent intent = new Intent();
                    intent.putExtras(data);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch ( keyCode ) {
            case KeyEvent.KEYCODE_BACK:
                WebView webView = findViewById(com.linecorp.trident.interop.termview.R.id.auth_line_game_terms_webview);
                if ( webView != null ) {
                    if(webView.canGoBack())
                    {
                        webView.goBack();
                        return true;
                    }

                    // 약관 통과 실패
                    Bundle data = new Bundle();
                    data.putBoolean("termAgreement", false);
                    Intent intent = new Intent();
                    intent.putExtras(data);
                    setResult(RESULT_OK, intent);
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Methods are called from page JavaScript, for example nativeInterface.result(text); result
     * passes the page's response string back unchanged under "termResult".
     */
    class JSBinder {
        @JavascriptInterface
        public void result(String response) {
            // 약관 통과
            Bundle data = new Bundle();
            data.putBoolean("termAgreement", true);
            data.putString("termResult", response);
            Intent intent = new Intent();
            intent.putExtras(data);
            setResult(RESULT_OK, intent);
            finish();
        }

        @JavascriptInterface
        public void cancel() {
            // 약관 통과 실패
            Bundle data = new Bundle();
            data.putBoolean("termAgreement", false);
            Intent intent = new Intent();
            intent.putExtras(data);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Before Lollipop, CookieSyncManager must be started and then synced to persist the cookies.
     * From Lollipop on, CookieManager handles this itself, but third-party cookies must be enabled
     * for each WebView.
     */
    private void setupCookies(WebView webView) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager.startSync();
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        try {
            URL url = new URL(termsUrl);

            // Cookies are scoped to the host only; for a URL on example.com they are set for
            // example.com. If the URL is malformed, the stack trace is printed, no cookies are
            // set, and the page still loads.
            String domain = url.getHost();
            if (token != null) {
                cookieManager.setCookie(domain, "lgac=" + token);
            }
            if (uuid != null) {
                cookieManager.setCookie(domain, "deviceUuid=" + uuid);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager.sync();
        }
    }

}
