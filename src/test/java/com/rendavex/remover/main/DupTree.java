/*
 * Builds the shared fixture for the duplicate remover tests: a file tree under a given root, and
 * the images scan that opens the result list. Each file comes from a size and a seed, so the same
 * pair gives identical bytes, while another seed gives equal size with other content. scanImages
 * drives the scan screen and then builds the list activity from the intent it starts.
 */
package com.rendavex.remover.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gardaren.freeup.TestHost;
import com.gardaren.freeup.main.DuplicateCleanerActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;

import app.R;

/** Test fixture: a storage tree with duplicates of each type, and the scan that opens the list. */
public final class DupTree {

    /**
     * Byte sizes of the small and large files; the tests work out their size texts from these.
     */
    public static final int SMALL = 100, LARGE = 5000;

    /** Identical pairs of each type, same-size files of other content, and unique files. */
    public static void fill(File root) throws IOException {
        write(root, "DCIM/a.jpg", bytes(SMALL, 1));
        write(root, "Pictures/a_copy.jpg", bytes(SMALL, 1));
        // Same size as a.jpg but another seed, so it matches on size only and is not a duplicate.
        write(root, "DCIM/other.jpg", bytes(SMALL, 2));
        write(root, "Pictures/unique.jpg", bytes(40, 3));
        write(root, "DCIM/big.png", bytes(LARGE, 4));
        write(root, "Download/big_copy.png", bytes(LARGE, 4));
        write(root, "Download/big_other.png", bytes(LARGE, 5));
        write(root, "Music/song.mp3", bytes(SMALL, 6));
        write(root, "Music/song_copy.mp3", bytes(SMALL, 6));
        write(root, "Movies/clip.mp4", bytes(LARGE, 7));
        write(root, "Movies/clip_copy.mp4", bytes(LARGE, 7));
        write(root, "Documents/note.txt", bytes(SMALL, 8));
        write(root, "Download/note_copy.txt", bytes(SMALL, 8));
        write(root, "Download/app.apk", bytes(LARGE, 9));
        write(root, "Download/app_copy.apk", bytes(LARGE, 9));
        write(root, "Download/game.dat", bytes(SMALL, 10));
        write(root, "Documents/game_copy.dat", bytes(SMALL, 10));
    }

    public static File write(File root, String path, byte[] data) throws IOException {
        File file = new File(root, path);
        // Creates any missing folders first, since Files.write does not create them and would
        // throw.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    public static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Byte i is i*31 + seed*7 cut to 8 bits: seed 1 starts 7, 38, 69 and seed 2 starts 14,
            // 45, 76, so different seeds differ byte by byte.
            data[i] = (byte) (i * 31 + seed * 7);
        }
        return data;
    }

    /** Presses the images scan button on the duplicate remover screen and opens the list it starts. */
    public static DupResultActivity scanImages() throws InterruptedException {
        DuplicateCleanerActivity cleaner = Robolectric.buildActivity(DuplicateCleanerActivity.class).setup().get();
        cleaner.findViewById(R.id.lv_scan_image).performClick();
        // Lets the main looper run for 500 ms so posted work from the click can run before the
        // wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent[] next = new Intent[1];
        TestHost.runUntil(() -> (next[0] = shadowOf(cleaner).getNextStartedActivity()) != null);
        // Builds the list screen from the intent the scan started, so it receives whatever the
        // scan passed along.
        return Robolectric.buildActivity(DupResultActivity.class, next[0]).setup().get();
    }

}
