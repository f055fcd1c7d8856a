package app.core;

/**
 * Told when the interstitial step is over, whether or not an ad was shown.
 */
public interface InterstitialCallback {
    void onFinished(boolean success);
}
