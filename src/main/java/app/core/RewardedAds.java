/*
 * Holds its own singleton and ad slot, separate from AppOpenAds, but runs the same load, show and
 * dismiss flow. The ad it loads is an interstitial, requested through InterstitialAd.load with
 * this class's unit id. ad is set when a load succeeds and cleared on dismissal, show failure or
 * load failure. isAdLoaded therefore turns false after each showing, and preload must run again
 * before the next one. show stores its listener in a field that the full-screen callbacks read
 * later, so the listener from the most recent call receives the dismissal.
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

public class RewardedAds {

    public static RewardedAds instance;

    public RewardedAds() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static RewardedAds getInstance() {
        if (instance == null) {
            instance = new RewardedAds();
        }
        return instance;
    }

    public String adUnitId = "ca-app-pub-0000000000000000/0000000000";

    public InterstitialAd ad;

    public boolean isAdLoaded() {
        return ad != null;
    }

    /**
     * Only a load failure reaches the callback; callers check isAdLoaded to learn of success.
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
                        // Clearing ad before notifying lets the listener preload a new ad straight
                        // away.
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
     * Skips the request when an ad is already held; any exception from starting the load clears ad
     * and is logged rather than thrown.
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

    /**
     * With no ad, the listener runs synchronously inside this call, so callers can continue their
     * flow the same way in both cases.
     */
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
