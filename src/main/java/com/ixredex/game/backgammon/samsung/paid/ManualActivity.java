/*
 * Shows the bundled help page in a transparent WebView with JavaScript enabled. The page is chosen
 * by the device language, and page navigation is handed to ManualWebViewClient. A Help view event
 * is also logged.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.BaseGameActivity;
import unnamed.ManualWebViewClient;

public final class ManualActivity extends BaseGameActivity {
    public ManualActivity()
    {
        super();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual);

        {
            Map<String, String> flurryEventParams = new HashMap<String, String>(1);

            flurryEventParams.put("View", "Help");
            FlurryAgent.logEvent("Views", flurryEventParams);
        }

        WebView webView = (WebView) findViewById(R.id.text);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);

        // These calls need API 11. The version check keeps them off older devices, which switch
        // off the cache and raise render priority only on newer ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        webView.setWebViewClient(new ManualWebViewClient(this, webView));
        // getLanguage returns a lowercase language code, so an English locale loads help-en.html.
        webView.loadUrl("file:///android_asset/html/help-" + Locale.getDefault().getLanguage() + ".html");
    }
}
