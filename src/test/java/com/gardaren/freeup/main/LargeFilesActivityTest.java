/*
 * Tests the large files tool: listing, the file info screen a row opens, and deleting from either
 * place. It also covers handing the file to other apps and granting a removable SD card tree
 * before a delete. Files are made by setting their length with RandomAccessFile, so sizes of tens
 * of MB need no written data. Each test opens the list through Ui.openFromHome, which waits until
 * the scan's progress dialog is gone, and reads rows through Ui.row.
 */
package com.gardaren.freeup.main;

import static com.gardaren.freeup.main.Ui.answerTreePicker;
import static com.gardaren.freeup.main.Ui.assertProviderUri;
import static com.gardaren.freeup.main.Ui.assertResultScreen;
import static com.gardaren.freeup.main.Ui.assertSharedThroughProvider;
import static com.gardaren.freeup.main.Ui.button;
import static com.gardaren.freeup.main.Ui.clickRow;
import static com.gardaren.freeup.main.Ui.iconRes;
import static com.gardaren.freeup.main.Ui.latestAlert;
import static com.gardaren.freeup.main.Ui.message;
import static com.gardaren.freeup.main.Ui.press;
import static com.gardaren.freeup.main.Ui.row;
import static com.gardaren.freeup.main.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.gardaren.freeup.TestHost;
import com.gardaren.freeup.comm.FileUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.R;
import app.core.PreferenceHelper;

/** Large files list, file info and the SD-card grant on delete. */
@RunWith(RobolectricTestRunner.class)
public class LargeFilesActivityTest {
    /**
     * One mebibyte, 1 << 20 = 1,048,576 bytes. The tests show that a file of 10 * MB is listed and
     * one byte less is not.
     */
    private static final long MB = 1L << 20;
    /**
     * Storage root for the current test, set before each test; every sparse file is created under
     * it.
     */
    private File root;

    @Before
    public void setUp() {
        root = TestHost.storage();
    }

    @Test
    public void homeCardListsFilesOfTenMbOrMoreLargestFirst() throws Exception {
        File notes = sparse("Download/notes.log", 10 * MB); // exactly the threshold
        sparse("Movies/deep/backup.zip", 20 * MB);
        sparse("almost.log", 10 * MB - 1);
        Calendar date = Calendar.getInstance();
        // Calendar months are zero-based, hence the MARCH constant. The time 13:05 shows in the
        // row as 01:05 PM, after day, month and year.
        date.set(2024, Calendar.MARCH, 1, 13, 5);
        notes.setLastModified(date.getTimeInMillis());

        LargeFilesActivity list = Ui.openFromHome(R.id.large_files_card, LargeFilesActivity.class);

        // The file one byte under the limit is left out, so only two rows remain, largest first.
        assertEquals(2, list.adapter.getItemCount());
        assertRow(row(list, 0), "backup.zip", "20 MB", R.drawable.ic_zip);
        assertRow(row(list, 1), "notes.log", "10 MB", R.drawable.ic_document);
        assertEquals("01.03.2024-01:05 PM", text(row(list, 1), R.id.tv_time));
        assertEquals(View.GONE, list.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void fromThreeFilesTheExtraRowStaysBlankAndEachFileShowsOnce() throws Exception {
        sparse("a.bin", 30 * MB);
        sparse("b.bin", 20 * MB);
        sparse("c.bin", 10 * MB);

        LargeFilesActivity list = Ui.openFromHome(R.id.large_files_card, LargeFilesActivity.class);

        // Three files give four items: position 2 is an invisible slot, and the third file sits at
        // position 3.
        assertEquals(4, list.adapter.getItemCount());
        assertEquals("a.bin", text(row(list, 0), R.id.tv_title));
        assertEquals("b.bin", text(row(list, 1), R.id.tv_title));
        assertEquals(View.INVISIBLE, row(list, 2).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).getVisibility());
        assertEquals("c.bin", text(row(list, 3), R.id.tv_title));
    }

    @Test
    public void noLargeFileShowsTheEmptyView() throws Exception {
        sparse("almost.log", 10 * MB - 1);

        LargeFilesActivity list = Ui.openFromHome(R.id.large_files_card, LargeFilesActivity.class);

        assertEquals(0, list.adapter.getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void deleteIconConfirmsDeletesDropsRowAndShowsResult() throws Exception {
        File big = sparse("backup.zip", 20 * MB);
        sparse("notes.log", 10 * MB);
        LargeFilesActivity list = Ui.openFromHome(R.id.large_files_card, LargeFilesActivity.class);

        row(list, 0).findViewById(R.id.im_delete).performClick();
        // The confirmation message starts with the file name. The negative button must leave the
        // file in place.
        assertTrue(message(latestAlert()).startsWith("backup.zip"));
        press(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(big.exists());

        row(list, 0).findViewById(R.id.im_delete).performClick();
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        // The delete completes asynchronously, so the test waits until the adapter count drops to
        // 1 before checking the file.
        TestHost.runUntil(() -> list.adapter.getItemCount() == 1);

        assertFalse(big.exists());
        assertEquals("notes.log", text(row(list, 0), R.id.tv_title));
        // The result screen gets the tool name and the freed size.
        assertResultScreen(shadowOf(list).getNextStartedActivity(), "Large Files", "20 MB deleted");
    }

    @Test
    public void rowOpensFileInfoWhoseDeleteReturnsOkAndTheListDropsTheRow() throws Exception {
        sparse("backup.zip", 20 * MB);
        File notes = sparse("Download/notes.log", 10 * MB);
        LargeFilesActivity list = Ui.openFromHome(R.id.large_files_card, LargeFilesActivity.class);
        // clickRow checks that the info screen is started for result, so the list can react to its
        // result code.
        Intent open = clickRow(list, 1, FileInfoActivity.class);
        FileInfoActivity info = Robolectric.buildActivity(FileInfoActivity.class, open).setup().get();

        assertEquals("notes.log", text(info, R.id.name_text));
        assertEquals("10 MB", text(info, R.id.size_text));
        // The expected date comes from FileUtils.formatDate, so the check follows whatever format
        // that produces.
        assertEquals(FileUtils.formatDate(notes.lastModified()), text(info, R.id.date_text));
        assertEquals(notes.getAbsolutePath(), text(info, R.id.path_text));
        assertEquals(R.drawable.ic_document, iconRes(info.findViewById(R.id.icon_image)));

        button(info, "Delete").performClick(); // the interstitial step has no ad and goes on
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        TestHost.runUntil(info::isFinishing);

        assertFalse(notes.exists());
        // RESULT_OK from the info screen is what makes the list drop the row, which the
        // receiveResult below checks.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertResultScreen(shadowOf(info).getNextStartedActivity(), "Large Files", "10 MB deleted");
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(1, list.adapter.getItemCount());
        assertEquals("backup.zip", text(row(list, 0), R.id.tv_title));
    }

    @Test
    public void openAndShareHandTheFileOnThroughTheFileProviderOrToastWithoutApps() throws Exception {
        sparse("notes.log", 10 * MB);
        FileInfoActivity info = fileInfoOfFirstRow();

        button(info, "Open").performClick();
        Intent view = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertProviderUri(view.getData(), "notes.log");
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        button(info, "Share").performClick();
        assertSharedThroughProvider(shadowOf(info).getNextStartedActivity(), "notes.log");

        // With checkActivities on, a start that no activity resolves fails. Both buttons then fall
        // back to the same toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app takes them
        button(info, "Open").performClick();
        button(info, "Share").performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdCardGrantAcceptsOnlyARemovableRootAndThenDeletes() throws Exception {
        File notes = sparse("notes.log", 10 * MB);
        FileInfoActivity info = fileInfoOfFirstRow();
        // Stale values that a wrong pick must clear, as the preference asserts below show.
        PreferenceHelper.getInstance().putStringDefault("sdCardUri", "content://old");
        PreferenceHelper.getInstance().putDefaultBoolean("storagePermission", true);
        // PreferenceHelper stores its defaults in the default SharedPreferences under keys
        // prefixed with default_, so they are read back directly.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(info);

        // A tree on primary storage is rejected with a toast.
        answerTreePicker(info, "primary:");
        assertEquals("Please Select Right SD Card.", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("default_sdCardUri", null));
        assertFalse(prefs.getBoolean("default_storagePermission", true));
        // A subfolder of the removable volume is rejected too. The toast count reaches 2, and the
        // file is untouched.
        answerTreePicker(info, "1234-ABCD:DCIM");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("", prefs.getString("default_sdCardUri", null));
        assertTrue(notes.exists());

        // Only the volume root is accepted. Its tree URI is stored, the flag is set, and the
        // delete that was waiting runs.
        Uri tree = answerTreePicker(info, "1234-ABCD:");
        assertEquals(tree.toString(), prefs.getString("default_sdCardUri", null));
        assertTrue(prefs.getBoolean("default_storagePermission", false));
        TestHost.runUntil(info::isFinishing); // the pending delete goes on
        assertFalse(notes.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }


    /**
     * Opens the list from Home and builds the info screen for row 0 from the intent that row
     * started.
     */
    private static FileInfoActivity fileInfoOfFirstRow() throws Exception {
        LargeFilesActivity list = Ui.openFromHome(R.id.large_files_card, LargeFilesActivity.class);
        return Robolectric.buildActivity(FileInfoActivity.class, clickRow(list, 0, FileInfoActivity.class)).setup().get();
    }

    /**
     * Parent folders are made first because paths may be nested. Setting the length without
     * writing gives a file of exactly that size.
     */
    private File sparse(String path, long size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
        return file;
    }

    private static void assertRow(View row, String name, String size, int icon) {
        assertEquals(name, text(row, R.id.tv_title));
        assertEquals(size, text(row, R.id.tv_size));
        assertEquals(icon, iconRes(row.findViewById(R.id.im_header)));
    }
}
