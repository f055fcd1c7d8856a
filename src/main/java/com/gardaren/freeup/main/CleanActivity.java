/*
 * Finds and deletes empty folders, first on primary external storage and then on the SD card,
 * showing progress as it goes. startScan does the work on a new thread: scanDirectory walks each
 * tree, deletes empty directories and records each path or failure in output, while a CleanHandler
 * carries update messages to updateUi on the main thread. Each root is scanned again until a pass
 * adds nothing, because removing a folder can leave its parent empty. When the text ends with
 * "Finished." the count is shown once and a result page opens; the cancelled flag, set on back or
 * destroy, ends the loops early.
 */
package com.gardaren.freeup.main;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.gardaren.comm.BaseActivity;
import com.gardaren.freeup.CApplication;
import com.gardaren.freeup.comm.ActivityNavigator;
import com.gardaren.freeup.comm.bill.BillingDataSource;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import app.core.AdManager;
import app.core.InterstitialCallback;

import app.core.LayoutIds;
import app.core.StringIds;

import databinding.ActivityCleanBinding;

public class CleanActivity extends BaseActivity<ActivityCleanBinding> {

    /**
     * Written by the scan thread and read by updateUi; scanDirectory replaces the whole buffer
     * with a deduplicated copy, so readers must fetch the field each time instead of keeping a
     * reference.
     */
    public volatile StringBuffer output = new StringBuffer();
    public volatile String currentPath = "";
    /**
     * Guards showResult so the repeated update messages after the final one run it only once.
     */
    public boolean finishedShown = false;
    public volatile boolean cancelled = false;
    public boolean showInterstitial = true;

    public static class CleanHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are still queued;
         * messages that arrive after that are dropped.
         */
        public final WeakReference<CleanActivity> activityRef;

        public CleanHandler(CleanActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CleanActivity activity = activityRef.get();
            if (activity != null)
                activity.updateUi(msg);
        }
    }

    private void showResult() {
        // the finished output carries a blank line and the "Finished." line besides the deleted paths
        String[] lines = output.toString().split("\\r?\\n|\\r");
        // Example: one deleted folder gives "\n/path\n\nFinished.", which splits into "", "/path",
        // "" and "Finished.", so 4 - 3 = 1; the leading empty line comes from the newline written
        // before the first path. With nothing deleted, "\n\nFinished." splits into 3 lines and the
        // count is 0.
        int deletedCount = lines.length - 3;
        // a folder that could not be deleted is listed too, but is not counted
        for (String line : lines) {
            if (line.endsWith(" : Failed")) {
                deletedCount--;
            }
        }

        binding.resultText.setVisibility(View.VISIBLE);
        binding.resultText.setText(deletedCount + getString(StringIds.item_deleted));
        binding.progressView.setVisibility(View.GONE);

        ActivityNavigator.openNormalResult(CleanActivity.this,
                "",
                deletedCount + getString(StringIds.item_deleted));

        // With nothing deleted, the screen closes right after opening the result page.
        if (deletedCount == 0){
            finish();
        }
    }

    @Override
    public String getToolbarTitle() {
        return getString(StringIds.empty_folder_cleaner);
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_clean;
    }

    @Override
    public void initData(Bundle savedInstanceState) {


        if (!BillingDataSource.getInstance(CApplication.getInstance()).isPurchased()) {
            // Scanning starts only from the callback, so it waits until the interstitial reports
            // back, whether or not the ad succeeded.
            AdManager.getInstance().showInterstitial(this, new InterstitialCallback() {
                @Override
                public void onFinished(boolean success) {
                    startScan();
                }
            });
        } else {
            startScan();
        }
    }

    @Override
    public void readIntentExtras() {
        showInterstitial = getIntent().getBooleanExtra("showMainInter", true);
    }

    @Override
    public void afterInit() {

    }

    public void scanDirectory(String path, Handler handler) {


        // getSdCardPath returns null when there is no SD card, so that pass does nothing.
        if (null == path) return;
        // Android/data and LOST.DIR trees are never entered or deleted.
        if (path.endsWith("/Android/data")) return;
        if (path.endsWith("LOST.DIR")) return;
        currentPath = "Checking: " + path;
        handler.sendEmptyMessage(0);

        File file = new File(path);

        File[] files = file.listFiles();
        if (files != null) {

            // A directory with no entries is deleted itself, and a failed delete is listed with "
            // : Failed".
            if (files.length == 0) {
                if (new File(path).delete()) {
                    // The newline check puts each path on its own line whether or not output
                    // already ends with one.
                    if (!output.toString().endsWith("\n")) {
                        output.append("\n");
                    }
                    output.append(path);

                } else {
                    if (!output.toString().endsWith("\n")) {
                        output.append("\n");
                    }
                    output.append(path).append(" : Failed");
                }
                handler.sendEmptyMessage(0);
            } else {


                for (final File child : files) {
                    if (cancelled) break;
                    // Only readable, writable directories are descended into; files and unreadable
                    // or read-only folders are skipped.
                    if (!child.isDirectory() || child.isFile() || !child.canRead() || !child.canWrite()) {
                        continue;
                    }
                    scanDirectory(child.getAbsolutePath(), handler);
                }
            }

            // After each listed directory, output is split, deduplicated and sorted. A folder that
            // fails on every pass is therefore listed once and output stops growing, which lets
            // the loops in startScan end. The empty first line sorts to the top.
            Set<String> set = new HashSet<String>(Arrays.asList(output.toString().split("\n")));

            TreeSet<String> sortedSet = new TreeSet<String>(set);
            boolean firstLine = true;

            StringBuffer unique = new StringBuffer();

            for (String line : sortedSet) {
                if (cancelled) break;
                if (firstLine) {
                    firstLine = false;
                } else
                    unique.append("\n");

                unique.append(line);

            }

            // Reached only when the directory could be listed; an unlistable directory leaves
            // output unchanged.
            output = unique;
        }
    }


    public String getSdCardPath() {

        String sdCardDirPath;
        File[] externalFilesDirs = getExternalFilesDirs("");
        // Index 0 of getExternalFilesDirs is primary storage and index 1 the first secondary
        // volume; a null entry means that volume is unavailable.
        if (externalFilesDirs.length > 1 && externalFilesDirs[1] != null) {
            sdCardDirPath = externalFilesDirs[1].getAbsolutePath();

            // Keeps the volume root by cutting before "Android" and its leading slash, so
            // "/storage/XXXX-XXXX/Android/data/pkg/files" becomes "/storage/XXXX-XXXX".
            return sdCardDirPath.substring(0, sdCardDirPath.indexOf("Android") - 1);
        }
        return null;
    }

    public final void startScan() {
        binding.progressView.setVisibility(View.VISIBLE);
        // Cleared here so a repeated start begins from empty output.
        output.setLength(0);
        currentPath = "";

        final CleanHandler handler = new CleanHandler(this);
        Thread checkThread = new Thread(new Runnable() {
            @Override
            public void run() {

                int currentLength;
                // Example: with /a holding only an empty /a/b, the first pass deletes b, the
                // second finds a empty and deletes it, and the third adds nothing, which ends the
                // loop.
                do {
                    currentLength = output.length();
                    scanDirectory(Environment.getExternalStorageDirectory().toString(), handler);

                } while (output.length() != currentLength && !cancelled);

                do {
                    currentLength = output.length();

                    scanDirectory(getSdCardPath(), handler);

                } while (output.length() != currentLength && !cancelled);

                // updateUi and showResult both rely on this blank line and "Finished." marker; it
                // is appended even when cancelled, but updateUi then skips the result.
                output.append("\n\n").append("Finished.");
                currentPath = "";
                handler.sendEmptyMessage(0);
            }
        });

        checkThread.start();
    }

    public void updateUi(Message msg) {

        // Skips the update when both texts already match, since the scan sends many repeated
        // messages.
        if (currentPath.equals(binding.currentPathText.getText().toString())
                && output.toString().equals(binding.outputText.getText().toString())) return;

        binding.currentPathText.setText(currentPath);
        binding.outputText.setText(output);

        if (currentPath.equals("")) {
            binding.currentPathText.setVisibility(View.GONE);
        } else
            binding.currentPathText.setVisibility(View.VISIBLE);

        if (output.toString().endsWith("Finished.")) {
            //finished
            if (!finishedShown && !cancelled) {
                finishedShown = true;
                showResult();
            }

        } else {
            binding.resultText.setVisibility(View.GONE);
        }

        // Posted so the scroll runs after the new text has been laid out.
        binding.scrollView.post(new Runnable() {
            @Override
            public void run() {
                binding.scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Set before leaving so the scan thread stops at its next check.
        cancelled = true;

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // A scan still running when the screen goes stops at its next check.
        cancelled = true;
        super.onDestroy();
    }
}
