/*
 * WebView client for the manual. It falls back to a bundled English help page when loading fails
 * and hands every clicked link to an external app.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixredex.game.backgammon.samsung.paid.ManualActivity;

public final class ManualWebViewClient extends WebViewClient {
    private ManualActivity activity;
    private WebView webView;

    public ManualWebViewClient(ManualActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.webView.loadUrl("file:///android_asset/html/help-en.html");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // Returning true stops the WebView from loading the link itself once it has been handed
        // off.
        return true;
    }
}
