/*
 * Shows a titled web page in a WebView, with the title and URL taken from the intent extras that
 * showProtocol sets. Pages load without the cache, with zoom and an overview layout. The back bar
 * steps back through the page history before it closes the screen.
 */
package com.ug.sdk.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ug.sdk.common.utils.ResourceUtils;

public class ProtocolActivity extends Activity {
    private WebView webview;
    private String url;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initWebView and initTitle look up their views by resource
        // name.
        setContentView(ResourceUtils.getResourceID(this, "R.layout.ug_layout_protocol_webview"));
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        initWebView();
        initTitle();
    }

    private void initWebView() {
        webview = (WebView) ResourceUtils.getView(this, "R.id.ug_protocol_content");
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE fetches the page from the network each time instead of showing a stored
        // copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode makes a wide page zoom out to fit the screen
        // width when it first loads.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        // A default WebViewClient keeps clicked links inside this WebView rather than handing them
        // to an external browser app.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        webview.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initTitle() {
        TextView textView = (TextView) ResourceUtils.getView(this, "R.id.ug_protocol_title");
        textView.setText(title);
        LinearLayout backLayout = (LinearLayout) ResourceUtils.getView(this, "R.id.ug_p_back");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks back through pages visited inside the WebView first; only when no history
                // is left does the back bar close the activity.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finishPage();
                }

            }
        });
    }


    private void finishPage() {
        finish();
    }

    /**
     * Static entry point for other screens. Any failure to start the activity is printed and
     * swallowed, so the caller gets no signal.
     */
    public static void showProtocol(Activity activity, String title, String url) {
        try {
            Intent intent = new Intent(activity, ProtocolActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
