/*
 * Keeps one interstitial ad from the Google Mobile Ads SDK ready through a shared singleton.
 * preload starts a load only when no ad is held. loadAd stores the loaded ad and attaches
 * full-screen callbacks. show either displays the ad or, when none is loaded, reports a dismiss at
 * once. The ad field is the shared state: it is set on load and cleared on dismissal, show failure
 * or load failure, so each loaded ad is shown once before another preload is needed. The dismiss
 * listener is a field read when the ad closes, so it belongs to the latest show call.
 */
package app.core;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AppOpenAds {

    public static AppOpenAds instance;

    public AppOpenAds() {

    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static AppOpenAds getInstance() {
        if (instance == null) {
            instance = new AppOpenAds();
        }
        return instance;
    }

    public String adUnitId = "ca-app-pub-0000000000000000/1111111111";

    public InterstitialAd ad;

    public boolean isAdLoaded() {
        return ad != null;
    }

    /**
     * The callback hears only about a load failure; callers learn of a successful load by checking
     * isAdLoaded.
     */
    public final void loadAd(final AdCallback callback) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(AppSettings.getInstance().getContext(), adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                ad = interstitialAd;
                // Set the ad callback to handle events
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing ad first makes isAdLoaded false, so a preload started from the
                        // listener requests a fresh ad.
                        ad = null;
                        // When the ad is dismissed, call the dismiss listener
                        if (dismissListener != null) {
                            dismissListener.onInterstitialDismissed();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        ad = null;
                        // If the ad fails to show, call the dismiss listener
                        if (dismissListener != null) {
                            dismissListener.onInterstitialDismissed();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Nothing to do while the ad is displayed
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("ADError", loadAdError.getMessage());
                ad = null;
                if (callback != null) {
                    callback.onAdLoadFailed();
                }
            }
        });
    }

    /**
     * Any exception thrown while starting the load clears the ad and is logged instead of reaching
     * the caller.
     */
    public void preload(AdCallback callback) {
        try {
            if (!isAdLoaded()) {
                loadAd(callback);
            }
        } catch (Exception e) {
            ad = null;
            Log.e("ADError", Log.getStackTraceString(e));
        }
    }

    public void show(Activity activity, DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        if (ad != null) {
            ad.show(activity);
        } else {
            // If the ad is not loaded, call the dismiss listener
            if (dismissListener != null) {
                dismissListener.onInterstitialDismissed();
            }
        }
    }

    // Listener notified when the interstitial ad is dismissed
    public DismissListener dismissListener;

    public interface DismissListener {
        void onInterstitialDismissed();
    }
}
