/*
 * Full-screen WebView that opens the page named by the "url" extra and sends the device,
 * sub-device and partner tokens as request headers. JavaScript and DOM storage are on and caching
 * is off. The back key steps through the page history before it falls through to the activity.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;

public class FlyyBrowserActivity extends FlyyBaseActivity {

    public WebView webView;
    public String url;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flyy_browser);
        context = this;
        // url is stored only when the extra exists; the load below reads the extra again directly.
        if (getIntent() != null && getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");


        }
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network rather than reuse cached pages.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(false);


        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new WebChromeClient());

        // Setting a WebViewClient keeps link navigation inside this WebView; onPageFinished adds
        // nothing beyond the default.
        final WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On key down, back goes one page back when history exists and consumes the key;
                // otherwise returning false lets the activity handle back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });

        // These headers are attached to this initial loadUrl request.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("X-User-Token", FlyyUtility.getDeviceId(context));
        extraHeaders.put("X-Sub-User-Token", FlyyUtility.getSubDeviceId(context));
        extraHeaders.put("X-Key", FlyyUtility.getPartnerToken(context));

        webView.loadUrl(getIntent().getStringExtra("url"), extraHeaders);
    }


}
