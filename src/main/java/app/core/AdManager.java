package app.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.gardaren.freeup.comm.bill.BillingDataSource;
import com.wifi.adsdk.WiFiNativeAd;

import java.util.List;

import app.ads.AdListener;

/**
 * Entry point for every ad of the app: the launch ads, the interstitial step between screens and
 * the native slots. Ads are on until setBannerVisible turns them off.
 */
public class AdManager {

    public static AdManager instance;

    private static boolean adEnabled = true;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static boolean isAdEnabled() {
        return adEnabled;
    }

    public void setBannerVisible(boolean visible) {
        adEnabled = visible;
    }

    /**
     * Preloads the app-open and rewarded ads, then answers with the billing purchase state.
     */
    public void loadAd(Activity activity, ProStatusCallback callback) {
        AppOpenAds.getInstance().preload(null);
        RewardedAds.getInstance().preload(null);
        callback.onResult(BillingDataSource.getInstance(activity).isPurchased());
    }

    /**
     * Shows the rewarded interstitial while ads are on. The callback, which may be null, runs once
     * the ad is dismissed, or at once when there is no ad to show.
     */
    public void showInterstitial(Activity activity, final InterstitialCallback callback) {
        if (!isAdEnabled()) {
            if (callback != null) {
                callback.onFinished(true);
            }
            return;
        }
        RewardedAds.getInstance().show(activity, new RewardedAds.DismissListener() {
            @Override
            public void onInterstitialDismissed() {
                if (callback != null) {
                    callback.onFinished(true);
                }
            }
        });
    }

    /**
     * Asks the native ad SDK to fill the container for the placement; no fill reaches onAdFailed.
     */
    public void loadAd(Activity activity, ViewGroup container, String placement, int model,
                       boolean refresh, final AdListener listener) {
        WiFiNativeAd.load(activity, container, placement, model, refresh, new WiFiNativeAd.LoadListener() {
            @Override
            public void onLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onFailed(int code) {
                listener.onAdFailed();
            }
        });
    }

    /**
     * The "clean_times" count: rate prompts dismissed, or 100 and more once the user rated or sent
     * feedback.
     */
    public int getClickCount() {
        return PreferenceHelper.getInstance().getDefaultInt("clean_times", 0);
    }

    public boolean canShowRateDialog() {
        return true;
    }

    /**
     * Keeps the remote list in preferences, one entry per line.
     */
    public void saveList(List<String> list) {
        PreferenceHelper.getInstance().putStringDefault("remote_list", TextUtils.join("\n", list));
    }
}
