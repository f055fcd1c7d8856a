package listener;

/**
 * Told when the duplicate scanner has walked the storage.
 */
public interface ScanCallback {
    void onFinished();
}
