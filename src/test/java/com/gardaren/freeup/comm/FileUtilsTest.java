/*
 * Checks FileUtils' storage-location tests and its size text.
 */
package com.gardaren.freeup.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardaren.freeup.TestHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void primaryStorageIsNotSecondaryStorage() {
        // The test storage root is the primary volume, so a file there is not on secondary
        // storage.
        File onPrimary = new File(TestHost.storage(), "DCIM/a.jpg");
        assertFalse(FileUtils.isOnSecondaryStorage(onPrimary, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void onSdCardOnlyUnderAKnownRoot() {
        String root = "/storage/1234-ABCD";
        assertTrue(FileUtils.isOnSdCard(new File(root, "DCIM/a.jpg"), root));
        assertTrue(FileUtils.isOnSdCard(new File(root), root));
        // "1234-ABCDE" starts with the root string but is a different folder, so the match is by
        // whole path parts, not by string prefix. The root itself counts as inside.
        assertFalse(FileUtils.isOnSdCard(new File("/storage/1234-ABCDE/a.jpg"), root));
        assertFalse(FileUtils.isOnSdCard(new File("/storage/emulated/0/a.jpg"), root));
        // With no known SD root, nothing is on the SD card.
        assertFalse(FileUtils.isOnSdCard(new File(root, "a.jpg"), null));
    }

    @Test
    public void sizesUseTheLargestUnitBelow1024() {
        // Zero and negative sizes both print "0 Bytes".
        assertEquals("0 Bytes", FileUtils.formatFileSize(0));
        assertEquals("0 Bytes", FileUtils.formatFileSize(-5));
        assertEquals("1,023 Bytes", FileUtils.formatFileSize(1023));
        // 1536 / 1024 = 1.5, so kB is the largest unit that leaves a value of at least 1; 1023
        // stays in bytes with a grouping comma.
        assertEquals("1.5 kB", FileUtils.formatFileSize(1536));
        // Whole values print with no decimals, as in "10 MB".
        assertEquals("10 MB", FileUtils.formatFileSize(10 * 1024 * 1024));
        assertEquals("2.5 GB", FileUtils.formatFileSize(2.5 * 1024 * 1024 * 1024));
    }
}
