package app.core;

/**
 * Told when a full-screen ad could not be loaded.
 */
public interface AdCallback {
    void onAdLoadFailed();
}
