package com.sap.smp.client.httpc.authflows;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The login screen of the SAML2 flow, started by {@link SAML2ResponseFilter}.
 * 
 * <p>It opens the finish endpoint in a web view, passing in the finish endpoint parameter the URL
 * to return to when the login is done. The identity provider's pages are shown on the way; the
 * cookies they leave go to the WebKit cookie store that conversations also use. Reaching the return
 * URL counts as success; leaving the screen before that counts as failure. Either way the waiting
 * conversations are released.</p>
 */
public class SAML2AuthActivity extends Activity {

    /**
     * Fragment of the return URL that marks the end of the login.
     */
    private static final String FINISHED_MARKER = "#saml2finished";

    private boolean completed;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String finishEndpoint =
                getIntent().getStringExtra(getPackageName() + SAML2ResponseFilter.EXTRA_FINISH_ENDPOINT);
        final String finishEndpointParam =
                getIntent().getStringExtra(getPackageName() + SAML2ResponseFilter.EXTRA_FINISH_ENDPOINT_PARAM);
        final String returnUrl = finishEndpoint + FINISHED_MARKER;
        final String loginUrl;
        try {
            loginUrl = finishEndpoint + (finishEndpoint.indexOf('?') < 0 ? '?' : '&') + finishEndpointParam + "="
                    + URLEncoder.encode(returnUrl, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }

        final WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                if (url != null && url.startsWith(returnUrl)) {
                    complete(true);
                    finish();
                }
            }
        });
        setContentView(webView);
        webView.loadUrl(loginUrl);
    }

    @Override
    protected void onDestroy() {
        complete(false);
        super.onDestroy();
    }

    private void complete(final boolean success) {
        if (!this.completed) {
            this.completed = true;
            SAML2ResponseFilter.successHolder[0] = success;
            SAML2ResponseFilter.saml2AuthenticationCompleted();
        }
    }
}
