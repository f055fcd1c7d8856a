/*
 * Tests the empty-folder cleaner: it deletes folders that hold nothing, over as many passes as
 * needed. It leaves files, Android/data and LOST.DIR alone. It shows each deleted path and a
 * count, then starts the result screen with the same count. A count of zero also closes the
 * cleaner. Back sets a cancel flag that stops a running scan. Tests wait on finishedShown or on
 * the "Finished." ending, because scans run off the main thread.
 */
package com.gardaren.freeup.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.gardaren.comm.NormalResultActivity;
import com.gardaren.freeup.TestHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.R;

@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {

    private File root;

    @Before
    public void setUp() {
        root = TestHost.storage();
    }

    @Test
    public void cleanerFromHomeDeletesEmptyFoldersKeepsFilesAndShowsCount() throws Exception {
        // a, then d, c and b one after another, then keep/empty make five deletions. keep/f.txt,
        // Android/data/pkg/x and LOST.DIR/y stay.
        File empty = dir("a");
        File nested = dir("b/c/d");
        File file = file("keep/f.txt");
        File emptyBesideFile = dir("keep/empty");
        File androidData = dir("Android/data/pkg/x");
        File lost = dir("LOST.DIR/y");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.empty_folder_card).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CleanActivity.class.getName(), intent.getComponent().getClassName());
        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class, intent).setup().get();
        // The scan runs on its own thread; finishedShown is set once the final output has been
        // shown.
        TestHost.runUntil(() -> clean.finishedShown);

        assertFalse(empty.exists());
        assertFalse(nested.getParentFile().getParentFile().exists()); // b: empty only after two passes
        assertFalse(emptyBesideFile.exists());
        assertTrue(file.exists());
        assertTrue(androidData.exists());
        assertTrue(lost.exists());
        String shown = text(clean, R.id.output_text);
        assertTrue(shown.contains(empty.getPath()));
        assertTrue(shown.contains(nested.getPath()));
        assertTrue(shown.endsWith("Finished."));
        // The count text reads "item" whatever the number.
        assertEquals("5 item deleted", text(clean, R.id.result_text));
        // With something deleted, the cleaner stays open; compare the zero case below.
        assertFalse(clean.isFinishing());
        assertEquals("5 item deleted", resultScreenText(clean));
    }

    @Test
    public void onePassDeletesOnlyFoldersAlreadyEmptySoNestedNeedsAnother() throws Exception {
        File child = dir("p/c");
        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class).get(); // not created: no scan thread
        Handler handler = new Handler(Looper.getMainLooper());

        // One pass deletes p/c but leaves p, which still held c when it was checked.
        clean.scanDirectory(root.getPath(), handler);
        assertFalse(child.exists());
        assertTrue(child.getParentFile().exists());
        // currentPath carries the progress text, a "Checking: " prefix and then a path under the
        // root.
        assertTrue(clean.currentPath.startsWith("Checking: " + root.getPath()));

        clean.scanDirectory(root.getPath(), handler);
        assertFalse(child.getParentFile().exists());
        String afterTwo = clean.output.toString();
        // Each deleted path is written on its own new line, and after two passes the parent is
        // listed ahead of the child.
        assertEquals("\n" + child.getParent() + "\n" + child.getPath(), afterTwo);

        clean.scanDirectory(root.getPath(), handler); // nothing new: the pass loop's stop condition
        assertEquals(afterTwo, clean.output.toString());
    }

    @Test
    public void foldersThatCouldNotBeDeletedAreListedButNotCounted() throws Exception {
        dir("a");
        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class, cleanerIntent()).setup().get();
        TestHost.runUntil(() -> clean.finishedShown);
        // Takes the first scan's result screen out of the queue, so the one read below comes from
        // this updateUi.
        shadowOf(clean).getNextStartedActivity();

        // as root every folder here deletes, so the output of a pass with one failure is given
        clean.finishedShown = false;
        clean.output = new StringBuffer("\n" + root + "/a\n" + root + "/b : Failed\n\nFinished.");
        clean.updateUi(null);

        // Of the two listed paths, the one marked " : Failed" is not counted, and the blank line
        // and "Finished." are not either, which leaves 1.
        assertEquals("1 item deleted", text(clean, R.id.result_text));
        assertEquals("1 item deleted", resultScreenText(clean));
    }

    @Test
    public void nothingToDeleteShowsZeroAndClosesCleaner() throws Exception {
        File file = file("keep/f.txt");
        // LOST.DIR/y is empty but skipped, so nothing qualifies.
        dir("LOST.DIR/y");

        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class, cleanerIntent()).setup().get();
        TestHost.runUntil(() -> clean.finishedShown);

        assertTrue(file.exists());
        assertEquals("0 item deleted", text(clean, R.id.result_text));
        // With nothing deleted, the cleaner finishes itself as it starts the result screen.
        assertTrue(clean.isFinishing());
        assertEquals("0 item deleted", resultScreenText(clean));
    }

    @Test
    public void backSetsCancelledSoScanDeletesNothingAndShowsNoResult() throws Exception {
        dir("first");
        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class, cleanerIntent()).setup().get();
        TestHost.runUntil(() -> clean.finishedShown);
        shadowOf(clean).getNextStartedActivity(); // the first scan's result screen
        // These folders are made after the first scan, so only a new scan could delete them.
        File[] empties = {dir("a"), dir("b/c")};

        clean.onBackPressed();
        assertTrue(clean.cancelled);
        assertTrue(clean.isFinishing());
        // Started by hand after back; with cancelled already set, it ends at once and still writes
        // "Finished.".
        clean.startScan(); // a scan running with cancelled set stops at the first check
        TestHost.runUntil(() -> clean.output.toString().endsWith("Finished."));

        for (File f : empties) {
            assertTrue(f.exists());
        }
        // A cancelled scan starts no result screen.
        assertNull(shadowOf(clean).getNextStartedActivity());
    }

    /**
     * Gets the intent the home card starts, so the cleaner is opened as it would be from Home.
     */
    private Intent cleanerIntent() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.empty_folder_card).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens the started result screen as the app would and returns its info text. */
    private static String resultScreenText(CleanActivity clean) {
        // Takes the next started activity and checks that it is the result screen before opening
        // it.
        Intent result = shadowOf(clean).getNextStartedActivity();
        assertEquals(NormalResultActivity.class.getName(), result.getComponent().getClassName());
        NormalResultActivity screen = Robolectric.buildActivity(NormalResultActivity.class, result).setup().get();
        // The screen must show the "info" extra unchanged.
        assertEquals(result.getStringExtra("info"), text(screen, R.id.tv_result));
        return result.getStringExtra("info");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private File dir(String path) {
        File f = new File(root, path);
        // mkdirs returns false if the folder already exists, so each path must be new in its test.
        assertTrue(f.mkdirs());
        return f;
    }

    private File file(String path) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // One byte is enough to make the folder non-empty.
            out.write(1);
        }
        return f;
    }
}
