package app.ads;

/**
 * Events of a native ad slot.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdClicked();

    void onAdFailed();
}
