package com.velrefen.videoringtoneforincomingcall.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the remote ad config into AdsVariable, then hands control back to the splash screen. The
 * config is plain text of "key$value" entries separated by '#', the keys being the AdsVariable
 * field names. When the config cannot be read, every value keeps its default.
 */
public class AdsSplashUtils {

    Activity activity;
    SplashInterface splashInterface;

    /**
     * The request starts at once. callNativePreload and then nextActivity always follow on the
     * main thread, whether the config was read or not; without a network they run before the
     * constructor returns.
     */
    public AdsSplashUtils(Activity activity, String configUrl, SplashInterface splashInterface) {
        this.activity = activity;
        this.splashInterface = splashInterface;

        if (isNetworkAvailable()) {
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(configUrl).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("TAG", "AdsSplashUtils: " + e);
                        activity.runOnUiThread(() -> next());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (response.isSuccessful()) {
                                parseConfig(response.body().string().trim());
                            }
                        } catch (Exception e) {
                            Log.e("TAG", "AdsSplashUtils: " + e);
                        } finally {
                            response.close();
                        }
                        activity.runOnUiThread(() -> next());
                    }
                });
            } catch (Exception e) {
                next();
            }
        } else {
            next();
        }
    }

    // entries are "key$value" separated by '#', each key the name of an AdsVariable field
    private void parseConfig(String res) {
        String[] resPair = res.split("#");
        for (int i = 0; i < resPair.length; i++) {
            String[] pair = resPair[i].split("\\$");
            if (pair.length < 2) {
                continue;
            }
            try {
                AdsVariable.class.getField(pair[0].trim()).set(null, pair[1].trim());
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                Log.e("TAG", "AdsSplashUtils: not an ad setting: " + pair[0]);
            }
        }
    }

    private void next() {
        splashInterface.callNativePreload();
        splashInterface.nextActivity();
    }

    public interface SplashInterface {
        void nextActivity();
        void callNativePreload();
    }

    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
