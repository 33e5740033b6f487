/*
 * Shows an HTML page bundled in the app's assets inside a full-screen WebView, with a progress bar
 * visible until the page finishes loading. onCreate inflates the layout and configures the
 * WebView, then forUi scales the toolbar and back icon to the screen before init starts the load.
 * The back handler and the system back button both close the activity.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity {
    Context context;
    ProgressBar pbar;
    WebView wv;
    RelativeLayout toolbar;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        pbar = findViewById(R.id.progress_bar);
        wv = findViewById(R.id.wv_privacy_policy);
        toolbar = findViewById(R.id.toolbar);
        back = findViewById(R.id.back);

        // Caching is off, the page is fitted to the screen width when it loads, and zoom support
        // is flagged on while the built-in zoom mechanisms stay off.
        WebSettings ws = wv.getSettings();
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(false);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDomStorageEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.setScrollbarFadingEnabled(true);
        // A hardware layer is used from KitKat onward and a software layer on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        forUi();
        init();

    }

    private void forUi() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Sizes scale from a 1080x1920 reference, so the toolbar is 188 px tall on a 1920-px
        // screen and 141 px on a 1440-px one; multiplying before dividing keeps integer truncation
        // small.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, 188 * height / 1920);
        toolbar.setLayoutParams(param);
        toolbar.setPadding(0, 0, 0, 20 * height / 1920);
        // The back icon scales the same way, but its 25-pixel left margin does not scale.
        param = new RelativeLayout.LayoutParams(90 * width / 1080, 90 * height / 1920);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.leftMargin = 25;
        back.setLayoutParams(param);
    }

    /**
     * Takes a View so it can serve as a click handler, and routes through onBackPressed so every
     * exit closes the activity the same way.
     */
    public void back(View view) {
        onBackPressed();
    }

    public void init() {
        wv.loadUrl("file:///android_asset/privacy_policy.htm");
        wv.requestFocus();
        pbar.setVisibility(View.VISIBLE);
        // The progress bar shown above is hidden only from this client's onPageFinished.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    pbar.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
