package com.wifi.adsdk;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the WiFi ad SDK's native ad loader. There is no ad network on this host, so every
 * load reports that no ad was filled and the container stays empty.
 */
public abstract class WiFiNativeAd {

    public static final int ERROR_NO_FILL = 3;

    public interface LoadListener {
        void onLoaded();

        void onFailed(int code);
    }

    public static void load(Activity activity, ViewGroup container, String placement, int model,
                            boolean refresh, LoadListener listener) {
        listener.onFailed(ERROR_NO_FILL);
    }
}
