package app;

import app.scan.DuplicateScanner;

/**
 * Where the removable SD card is mounted.
 */
public class StorageConfig {

    public static StorageConfig instance;

    public static StorageConfig getInstance() {
        if (instance == null) {
            instance = new StorageConfig();
        }
        return instance;
    }

    /**
     * The root of the first removable volume, or null without one.
     */
    public String getSdCardRoot() {
        String[] roots = DuplicateScanner.getScanner().getStorageRoots();
        return roots.length > 0 ? roots[0] : null;
    }
}
