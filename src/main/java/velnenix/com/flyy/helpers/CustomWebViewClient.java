package velnenix.com.flyy.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

/**
 * Custom Webview Client to handle intents for links with url schemas like geo:, mailto: etc
 */
public class CustomWebViewClient extends WebViewClient {
    public Context context;
    public WebView webView;

    /**
     * Constructor for CustomWebViewClient
     * @param context Activity Context
     * @param webView Webview Object
     */
    public CustomWebViewClient(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading (WebView view, String url)
    {
        // Handling Normal Http URL Schemas
        if(url.startsWith("http")) {
            // startsWith("http") matches both http and https. The default handling then lets the
            // WebView load the page.
            return super.shouldOverrideUrlLoading(view, url);
        }

        // Handling Market Schema for Play Store
        if(url.startsWith("market://")) {
            // Any failure, such as no store app being installed, is caught and shown as a toast.
            // The method still returns true, so the WebView never tries to load the market URL.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                context.startActivity(intent);
            }catch (Exception e) {
                e.printStackTrace();
                FlyyUtility.showToast(context, "No App found to handle this request");
            }
            return true;
        }

        // set uri location
        Uri uri = Uri.parse(url);

        // Handling Custom Schema like geo: mailto:
        // create package manager
        PackageManager packageManager = context.getPackageManager();

        // intent: action view
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);

        // check if there is an app for this intent
        if (intent.resolveActivity(packageManager) != null) {
            // This branch is reached only when some app resolves the VIEW intent, as with mailto:
            // or geo: links. geo: links are pinned to one package, so if that package is absent
            // startActivity throws and the catch shows a toast.
            try {
                if(url.startsWith("geo")) {
                    intent.setPackage("com.google.android.apps.maps");
                }
                context.startActivity(intent);
            }catch (Exception e) {
                e.printStackTrace();
                FlyyUtility.showToast(context, "No App found to handle this request.");
            }
            return true;
        }

        // handling intent:// schema
        if(url.startsWith("intent://")) {
            try {
                // The category is added and the component and selector are cleared, so the parsed
                // intent can only reach activities through normal browsable resolution, not
                // through an explicit target named in the URL.
                Intent parsedIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                parsedIntent.setComponent(null);
                parsedIntent.setSelector(null);
                if(parsedIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(parsedIntent);
                    return true;
                }

                String fallbackUrl = parsedIntent.getStringExtra("browser_fallback_url");
                if(fallbackUrl != null) {
                    if(fallbackUrl.startsWith("market://")) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(fallbackUrl));
                        context.startActivity(marketIntent);
                        return true;
                    } else {
                        webView.loadUrl(fallbackUrl);
                        return true;
                    }
                }

                // As a last resort, the store page for the intent's package is opened, but only
                // when the package is non-null and a store app resolves it. Otherwise control
                // falls through to the later checks.
                intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + parsedIntent.getPackage()));
                if (parsedIntent.getPackage() != null && intent.resolveActivity(packageManager) != null) {
                    context.startActivity(intent);
                    return true;
                }
            } catch (URISyntaxException e) {
                // A malformed intent URI shows a toast and falls through to the remaining checks
                // instead of returning here.
                FlyyUtility.showToast(context, "Something is wrong with this Action");
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                FlyyUtility.showToast(context, "No App found to handle this request");
                return true;
            }
        }

        // handling other weird schemas
        if (url.contains("android://")) {
            if (!url.startsWith("android://")) {
                return true;
            }
        }

        // handle non http schemas
        if (URLUtil.isNetworkUrl(url))
        {
            // Network URLs go to the default handling. Anything else that reaches the end returns
            // true and stays unloaded.
            return super.shouldOverrideUrlLoading (view, url);
        }

        // return true as we have gone through all supported cases
        return true;
    }
}
