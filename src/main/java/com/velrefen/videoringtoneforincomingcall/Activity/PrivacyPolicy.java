/*
 * Shows the privacy policy HTML bundled in the app's assets in a full-screen WebView with a back
 * button. The toolbar and back icon are sized in proportion to the screen. A progress bar is shown
 * when loading starts and is hidden once the WebViewClient reports the page finished.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;

public class PrivacyPolicy extends BaseActivity {
     Context context;

    WebView wv;
    ImageView back;
    ProgressBar pbar;
    RelativeLayout toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context =this;

        pbar = findViewById(R.id.progress_bar);
        wv = findViewById(R.id.wv_privacy_policy);
        toolbar = findViewById(R.id.toolbar);
        back = findViewById(R.id.back);

        //scrollbars overlay the content at the view's edge and fade out when idle
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.setScrollbarFadingEnabled(true);
        // Renders the WebView on a hardware layer.
        wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        forUi();

        init();
    }

    /**
     * Scales the toolbar and back icon against a 1080 by 1920 reference, multiplying before
     * dividing so integer math keeps precision. On a 720 by 1280 screen the toolbar height is
     * 1280*188/1920 = 125, with bottom padding 13, and the back icon is 60 by 60. The 25 left
     * margin is in raw pixels and is not scaled.
     */
    private void forUi() {

        int windowwidth= getResources().getDisplayMetrics().widthPixels;
        int windowheight= getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(windowwidth,windowheight*188/1920);
        toolbar.setLayoutParams(toolbarParams);
        toolbar.setPadding(0,0,0,windowheight*20/1920);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(windowwidth* 90 / 1080,windowheight* 90 / 1920);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.leftMargin = 25;
        back.setLayoutParams(backParams);

    }

    /**
     * Takes a View parameter, which matches the android:onClick handler form.
     */
    public void back(View view) {
        onBackPressed();
    }

    public void init() {

        wv.getSettings().setUserAgentString("Mozilla/5.0 (X11; U; Linux " +
                "i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");

        //load the privacy policy html file bundled in the app's assets
        wv.loadUrl("file:///android_asset/privacy_policy.htm");

        wv.requestFocus();
        // The spinner stays visible until onPageFinished hides it.
        pbar.setVisibility(View.VISIBLE);

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Runs on the WebView's callback; any failure while hiding is only printed.
                    pbar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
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
