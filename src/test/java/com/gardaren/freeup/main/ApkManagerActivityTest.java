/*
 * Covers the APK manager opened from the home card: listing APK files found on the storage volume,
 * batching during the scan, and each row's share, delete and app-info actions. Each test first
 * builds real APK files under the test storage root. One is the app's own resource package, whose
 * package is installed. The other is a package built with aapt that is not installed. Then it
 * drives the screens and checks the intents they start.
 */
package com.gardaren.freeup.main;

import static com.gardaren.freeup.main.Ui.assertResultScreen;
import static com.gardaren.freeup.main.Ui.assertSharedThroughProvider;
import static com.gardaren.freeup.main.Ui.button;
import static com.gardaren.freeup.main.Ui.clickRow;
import static com.gardaren.freeup.main.Ui.latestAlert;
import static com.gardaren.freeup.main.Ui.message;
import static com.gardaren.freeup.main.Ui.press;
import static com.gardaren.freeup.main.Ui.row;
import static com.gardaren.freeup.main.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.gardaren.freeup.TestHost;
import com.gardaren.freeup.comm.ApkScanner;
import com.gardaren.freeup.comm.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.R;

/** APK manager list and app info. */
@RunWith(RobolectricTestRunner.class)
public class ApkManagerActivityTest {
    /**
     * The package inside the app's own resource package, so the test host reports it as installed.
     */
    private static final String MINE = "com.gardaren.cleanmyandroid.freeupspace";
    /**
     * Package name written into the manifest of the APK built by otherApk; it is never installed.
     */
    private static final String OTHER = "org.example.other";

    /**
     * Holds the manifest that otherApk hands to aapt.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File root;

    @Before
    public void setUp() {
        root = TestHost.storage();
    }

    @Test
    public void homeCardListsApksWithTheNotInstalledBadge() throws Exception {
        // Two readable APKs, one .apk file that is not an archive, and a text file. Only the two
        // readable APKs reach the list.
        File mine = installedApk("Download/mine.apk");
        otherApk("Backup/old/other.apk");
        write("Download/broken.apk", "not an archive");
        write("Download/readme.txt", "text");

        ApkManagerActivity apks = Ui.openFromHome(R.id.apk_manager_card, ApkManagerActivity.class);

        assertEquals(2, list(apks).adapter.getItemCount());
        View installed = row(apks, 0);
        assertEquals("Clean My Phone", text(installed, R.id.tv_title));
        // The size column is the file length formatted by FileUtils.formatFileSize.
        assertEquals(FileUtils.formatFileSize(mine.length()), text(installed, R.id.tv_size));
        assertEquals(MINE, text(installed, R.id.tv_pkg_name));
        assertNotNull(((ImageView) installed.findViewById(R.id.im_header)).getDrawable());
        // The "not installed" badge is hidden for the installed package and shown for the other
        // one.
        assertEquals(View.GONE, installed.findViewById(R.id.tv_not_installed).getVisibility());
        View other = row(apks, 1);
        assertEquals(OTHER, text(other, R.id.tv_pkg_name));
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_not_installed).getVisibility());
        assertEquals(View.GONE, apks.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void noReadableApkShowsTheEmptyView() throws Exception {
        // The only APK cannot be read, so the list stays empty and the empty view is shown.
        write("broken.apk", "not an archive");

        ApkManagerActivity apks = Ui.openFromHome(R.id.apk_manager_card, ApkManagerActivity.class);

        assertEquals(0, list(apks).adapter.getItemCount());
        assertEquals(View.VISIBLE, apks.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void scanDeliversBatchesOfTwentyFiveThenTheRest() throws Exception {
        // app0 plus the copies app1 to app25 make 26 readable files in one folder.
        File first = otherApk("a/app0.apk");
        for (int i = 1; i <= 25; i++) {
            Files.copy(first.toPath(), new File(root, "a/app" + i + ".apk").toPath());
        }
        List<Integer> batches = new ArrayList<>();
        boolean[] done = {false};

        // scan(25) emits lists: 26 files arrive as one batch of 25, then one of 1, then
        // completion. Each onNext records only a batch's size.
        ApkScanner.getSdCardScanner().scan(25).subscribe(batch -> batches.add(batch.size()),
                Throwable::printStackTrace, () -> done[0] = true);
        // The scan runs off the main thread, so the test waits for its completion callback.
        TestHost.runUntil(() -> done[0]);

        assertEquals(Arrays.asList(25, 1), batches);
    }

    @Test
    public void rowShareHandsTheFileOnAndDeleteConfirmsDeletesAndDropsTheRow() throws Exception {
        installedApk("mine.apk");
        File other = otherApk("other.apk");
        // The size is read before the delete, because File.length gives 0 once the file is gone.
        String size = FileUtils.formatFileSize(other.length());
        ApkManagerActivity apks = Ui.openFromHome(R.id.apk_manager_card, ApkManagerActivity.class);

        row(apks, 1).findViewById(R.id.tv_share).performClick();
        assertSharedThroughProvider(shadowOf(apks).getNextStartedActivity(), "other.apk");

        row(apks, 1).findViewById(R.id.tv_delete).performClick();
        // The confirmation names the APK's label, not its file name.
        assertTrue(message(latestAlert()).startsWith("Other App"));
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        // The delete finishes asynchronously; the wait ends once the adapter has dropped the row.
        TestHost.runUntil(() -> list(apks).adapter.getItemCount() == 1);

        assertFalse(other.exists());
        assertEquals(MINE, text(row(apks, 0), R.id.tv_pkg_name));
        // The result screen is titled "APK Manager" and shows the freed size followed by
        // "deleted".
        assertResultScreen(shadowOf(apks).getNextStartedActivity(), "APK Manager", size + " deleted");
    }

    @Test
    public void rowOpensAppInfoOfANotInstalledApkWhoseDeleteDropsTheRow() throws Exception {
        installedApk("mine.apk");
        File other = otherApk("Backup/other.apk");
        ApkManagerActivity apks = Ui.openFromHome(R.id.apk_manager_card, ApkManagerActivity.class);
        // A row click starts AppInfoActivity; the test builds that activity from the started
        // intent.
        Intent open = clickRow(apks, 1, AppInfoActivity.class);
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class, open).setup().get();

        assertEquals("Other App", text(info, R.id.app_name_text));
        assertEquals(OTHER, text(info, R.id.package_name_text));
        assertEquals("2.5", text(info, R.id.version_text));
        assertEquals("other.apk", text(info, R.id.file_name_text));
        assertNotNull(((ImageView) info.findViewById(R.id.icon_view)).getDrawable());
        // For a package that is not installed, the settings and open buttons are hidden.
        assertEquals(View.GONE, info.findViewById(R.id.app_info_button).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.open_app_button).getVisibility());

        button(info, "Delete").performClick();
        // Unlike the list's delete, this confirmation names the file, while the result text below
        // uses the label.
        assertTrue(message(latestAlert()).startsWith("other.apk"));
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        TestHost.runUntil(info::isFinishing);

        assertFalse(other.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertResultScreen(shadowOf(info).getNextStartedActivity(), "APK Manager", "Other App deleted");
        // The info screen returns RESULT_OK, and handing that result back to the list makes it
        // drop the deleted row.
        shadowOf(apks).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(1, list(apks).adapter.getItemCount());
        assertEquals(MINE, text(row(apks, 0), R.id.tv_pkg_name));
    }

    @Test
    public void appInfoOfAnInstalledApkOpensSettingsTheAppTheStorePageAndShares() throws Exception {
        installedApk("mine.apk");
        ApkManagerActivity apks = Ui.openFromHome(R.id.apk_manager_card, ApkManagerActivity.class);
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class,
                clickRow(apks, 0, AppInfoActivity.class)).setup().get();

        info.findViewById(R.id.app_info_button).performClick();
        Intent settings = shadowOf(info).getNextStartedActivity();
        // The settings intent targets the installed package through a "package:" URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + MINE), settings.getData());
        info.findViewById(R.id.open_app_button).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        button(info, "Store page").performClick();
        // With no store app, the "Store page" button only shows a toast.
        assertEquals("Google Play not found", ShadowToast.getTextOfLatestToast());
        Intent store = Ui.addStorePage(MINE);
        button(info, "Store page").performClick();
        // Once a store page is registered, the button starts an intent equal by filterEquals
        // (action, data, type, class and categories).
        assertTrue(store.filterEquals(shadowOf(info).getNextStartedActivity()));

        button(info, "Share").performClick();
        assertSharedThroughProvider(shadowOf(info).getNextStartedActivity(), "mine.apk");
    }

    private static ApkListFragment list(ApkManagerActivity apks) {
        // The list is the fragment inside the APK manager's layout.
        return (ApkListFragment) apks.getSupportFragmentManager().findFragmentById(R.id.fragment_apk_manager);
    }

    /** The app's own aapt-built resource package: installed here, labelled "Clean My Phone". */
    private File installedApk(String path) throws Exception {
        File apk = new File(root, path);
        apk.getParentFile().mkdirs();
        // Copies the resource package the build left in target, so the file holds the app's own
        // package.
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
        return apk;
    }

    /** An APK of a package that is not installed, built with aapt. */
    private File otherApk(String path) throws Exception {
        // TemporaryFolder.newFile throws if the file already exists, so otherApk can run only once
        // per test; extra copies are made with Files.copy.
        File manifest = tmp.newFile("AndroidManifest.xml");
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + OTHER + "\" android:versionName=\"2.5\"><application android:label=\"Other App\"/></manifest>");
        File apk = new File(root, path);
        apk.getParentFile().mkdirs();
        // aapt must be on the PATH, and the framework-res.apk path must exist on the host.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .redirectErrorStream(true).start();
        // Reading all output before waitFor keeps aapt from blocking on a full pipe. The output
        // becomes the failure message if aapt exits non-zero.
        String output = new String(aapt.getInputStream().readAllBytes());
        assertEquals(output, 0, aapt.waitFor());
        return apk;
    }

    /**
     * Writes a text file under the storage root, creating its parent folders.
     */
    private void write(String path, String content) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), content);
    }
}
