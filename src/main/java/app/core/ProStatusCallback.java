package app.core;

/**
 * Answers whether the user has bought Pro.
 */
public interface ProStatusCallback {
    void onResult(boolean isPurchased);
}
