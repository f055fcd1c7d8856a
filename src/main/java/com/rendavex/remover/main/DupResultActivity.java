/*
 * Shows the duplicate files found for one category and deletes the ones the user checked.
 * readIntentExtras stores the category, and initData loads its results from DuplicateScanner,
 * leaving at once for a result screen when there are none. A delete goes from onDeleteClick,
 * through an SD card grant in onActivityResult when needed, to removeSelected. removeSelected
 * pulls the checked items out of the list and starts RemoveDuplicatesTask, which deletes them off
 * the main thread and reports a count. dupList is shared by the adapter, the summary and the task,
 * and backPressed stops the deletion loops early.
 */
package com.rendavex.remover.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gardaren.comm.BaseActivity;
import com.gardaren.freeup.comm.ActivityNavigator;
import com.gardaren.freeup.comm.FileUtils;
import com.rendavex.remover.comm.Dup;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import adapters.DupAdapter;
import app.StorageConfig;
import app.core.LayoutIds;
import app.core.PreferenceHelper;
import app.core.StringIds;
import app.core.ToastUtil;
import app.scan.DuplicateScanner;
import callbacks.SelectionCallback;
import databinding.ActivityDupResultBinding;

public class DupResultActivity extends BaseActivity<ActivityDupResultBinding> implements SelectionCallback {

    /**
     * A mixed list: every loop over it counts, checks or removes only Dup entries and skips any
     * other item type.
     */
    public ArrayList dupList;
    public DupAdapter adapter;
    /**
     * Set once the user goes back; both deletion loops read it and stop before the remaining
     * files.
     */
    public boolean backPressed = false;
    /**
     * Category code from the intent extra "type"; it is 0 when the extra is absent.
     */
    public int scanType;

    @Override
    public String getToolbarTitle() {
        // Codes 1 to 4 pick the image, audio, video or document title; any other value, including
        // the default 0, gets the all-files title.
        switch (scanType) {
            case 2:
                return getString(StringIds.scan_audio_file);

            case 1:
                return getString(StringIds.scan_image_file);

            case 3:
                return getString(StringIds.scan_video_file);

            case 4:
                return getString(StringIds.scan_doc_file);

            default:
                return getString(StringIds.scan_all_file);
        }
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_dup_result;
    }

    @Override
    public void readIntentExtras() {
        scanType = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void afterInit() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // scanType must already hold the intent's category, since it selects which results are
        // loaded.
        dupList = DuplicateScanner.getScanner().getFilesByCategory(scanType);

        // With nothing to show, the result screen opens with the no-duplicates message and the
        // activity finishes before an adapter is made, so adapter stays null.
        if (dupList.size() == 0) {
            String label = FileUtils.getCategoryLabel(scanType);
            String title = FileUtils.getCategoryTitle(DupResultActivity.this, label);

            ActivityNavigator.openNormalResult(this, title, this.getString(StringIds.no_duplicate_found));
            this.finish();
            return;
        }

        adapter = new DupAdapter(this, FileUtils.getCategoryLabel(scanType), dupList, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        updateSummary();
    }

    /**
     * Each call starts a new AsyncTask. doInBackground runs off the main thread, while
     * onPreExecute and onPostExecute run on the main thread.
     */
    public void startRemoveTask(String label, ArrayList files, ArrayList removedFiles) {
        new RemoveDuplicatesTask(label, files, removedFiles).execute();
    }

    public class RemoveDuplicatesTask extends AsyncTask<Void, Void, Integer> {

        public String label;
        public ArrayList files;
        public ArrayList removedFiles;
        /**
         * Weak reference that onPostExecute checks so no result is shown for an activity that is
         * gone or finishing.
         */
        public final WeakReference<DupResultActivity> activityRef;

        public RemoveDuplicatesTask(String label, ArrayList files, ArrayList removedFiles) {
            this.label = label;
            this.files = files;
            this.removedFiles = removedFiles;
            activityRef = new WeakReference<>(DupResultActivity.this);
        }

        @Override
        public void onPreExecute() {
            // The progress dialog stays up until showResultDialog dismisses it.
            DupResultActivity.this.showProgressDialog();
        }

        @Override
        public Integer doInBackground(Void... params) {
            // Starts at 1 and onPostExecute subtracts 1, so three files deleted report "3 File
            // Removed". A file whose deletion failed does not count.
            int total = 1;

            // With a null label or list nothing is deleted, the result is 1, and the message reads
            // 0.
            if (this.label != null && dupList != null) {
                // Stops at the first check after back is pressed; files already deleted stay
                // deleted and still count.
                for (Object obj : files) {
                    if (backPressed) {
                        break;
                    }
                    if (removeDuplicate((File) obj)) {
                        total++;
                    }
                }
            }
            return total;
        }

        /**
         * Looks up the size bucket for dupFile and matches entries by exact path. Each match is
         * deleted with File.delete or through a document file, depending on whether it lies on the
         * SD card. A match that is deleted is also dropped from the bucket. Returns the outcome of
         * the last matching delete, and false when the map, the bucket or any match is missing.
         */
        public final boolean removeDuplicate(File dupFile) {
            boolean deleted = false;
            // Files under label are bucketed by size, so only the bucket for dupFile's length can
            // contain it.
            HashMap dupMap = FileUtils.groupFilesBySize(label, dupFile);
            if (dupMap != null) {
                // dupFile.length() boxes to a Long, so only a bucket stored under a Long key of
                // that exact size is found, e.g. 2048L for a 2048-byte file.
                ArrayList matchFiles = (ArrayList) dupMap.get(dupFile.length());
                if (matchFiles != null && matchFiles.size() > 0) {
                    for (int i = 0; i < matchFiles.size(); i++) {
                        if (backPressed) {
                            break;
                        }

                        if (((File) matchFiles.get(i)).getPath().equals(dupFile.getPath())) {
                            File dup = (File) matchFiles.get(i);
                            // The deletion route is chosen by whether the path lies under the SD
                            // card root held by StorageConfig.
                            boolean onSdCard = FileUtils.isOnSdCard(dup, StorageConfig.getInstance().getSdCardRoot());
                            if (!onSdCard) {
                                try {
                                    // A file that could not be deleted stays in the bucket.
                                    deleted = dup.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Files on the SD card are deleted through the storage access framework
                                try {
                                    // If getDocumentFile throws or returns null, the exception is
                                    // printed and deleted keeps its previous value.
                                    deleted = FileUtils.getDocumentFile(dup, false, DupResultActivity.this).delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (deleted) {
                                // Stepping i back keeps the loop from skipping the entry that
                                // shifted into slot i. For example, removing index 2 of 5 moves
                                // the old index 3 to 2.
                                matchFiles.remove(i);
                                i--;
                            }
                        }
                    }
                }
            }
            return deleted;
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                // If the activity closed during the deletion, nothing is shown and the progress
                // dialog is not dismissed here.
                if (activityRef.get() == null || activityRef.get().isFinishing()) {
                    return;
                }
                showResultDialog(activityRef.get(), (result - 1) + " File Removed");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checked items leave the list and the summary before deletion starts, so they vanish from the
     * screen even if their delete later fails.
     */
    public void removeSelected() {
        ArrayList files = collectAndRemoveChecked();
        ArrayList removedFiles = new ArrayList();
        startRemoveTask(FileUtils.getCategoryLabel(scanType), files, removedFiles);
    }

    /**
     * Returns the File of each checked Dup in reverse list order, after taking those entries out
     * of dupList and refreshing the adapter and the summary.
     */
    public final ArrayList collectAndRemoveChecked() {
        ArrayList result = new ArrayList();

        // Walking from the end means a removal at i shifts only entries already visited, so no
        // unvisited index moves.
        for (int i = dupList.size() - 1; i >= 0; i--) {
            if (dupList.get(i) instanceof Dup) {
                Dup dup = (Dup) dupList.get(i);
                if (dup.isChecked()) {
                    try {
                        dupList.remove(i);
                        result.add(dup.getFile());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // adapter is null when initData ended early on an empty list.
        if (adapter != null) {
            adapter.setItems(dupList);
        }

        updateSummary();
        return result;
    }

    public void updateSummary() {
        // An empty list leaves the previous summary text in place instead of showing zero.
        if (dupList.size() == 0) {
            return;
        }

        int checkedCount = 0;
        long totalSize = 0;
        for (Object aDupList : dupList) {
            if (aDupList instanceof Dup) {
                Dup dup = (Dup) aDupList;
                // Files already gone from disk are left out of both the count and the size.
                if (dup.isChecked() && dup.getFile().exists()) {
                    checkedCount++;
                    // Sizes add up as raw bytes. For example, two checked 1500-byte files give a
                    // count of 2 and a total of 3000, which formatFileSize then formats.
                    totalSize += dup.getFile().length();
                }
            }
        }

        String totalFile = String.valueOf(checkedCount);
        String size = FileUtils.formatFileSize(totalSize);
        final String message = "(" + totalFile + " File(s), " + size + " size)";
        binding.summaryText.setText(message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is set after super.onBackPressed, and a running task sees it on its next check
        // and stops.
        this.backPressed = true;
    }

    /**
     * Also returns true for an empty list or one with no Dup entries.
     */
    public final boolean noneChecked() {
        boolean noneChecked = true;
        for (Object aDupList : dupList) {
            if (aDupList instanceof Dup) {
                if (((Dup) aDupList).isChecked()) {
                    noneChecked = false;
                }
            }
        }
        return noneChecked;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 0 with RESULT_OK, the entry at the adapter's selected position is
        // dropped, but only if that position is inside the list.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            int currentPosition = adapter.getSelectedPosition();
            if (currentPosition >= 0 && currentPosition < dupList.size()) {
                dupList.remove(currentPosition);
            }
            if (adapter != null) {
                adapter.setItems(dupList);
            }
            updateSummary();
        }

        // Request code 100 returns a URI picked by the user, which is kept only if it is a
        // removable storage root.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                    int flags = data.getFlags();
                    // Keeps only the read and write grant bits, which are the only flags
                    // takePersistableUriPermission accepts.
                    flags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(uri, flags);
                    if (FileUtils.isRemovableStorageRoot(uri)) {
                        // Once the URI is saved, later deletes skip the permission prompt, and
                        // deletion of the current checked items starts straight away.
                        PreferenceHelper.getInstance().putStringDefault("sdCardUri", uri.toString());
                        PreferenceHelper.getInstance().putDefaultBoolean("storagePermission", true);
                        removeSelected();
                    } else {
                        ToastUtil.showLong(this, "Please Select Right SD Card.");
                        // A wrong pick clears the saved URI and the permission flag, so the next
                        // delete asks again when external storage is present.
                        PreferenceHelper.getInstance().putStringDefault("sdCardUri", "");
                        PreferenceHelper.getInstance().putDefaultBoolean("storagePermission", false);
                    }
                } else {
                    // Without returned data only the URI is cleared, and storagePermission keeps
                    // its previous value.
                    ToastUtil.showLong(this, "Please Select Right SD Card.");
                    PreferenceHelper.getInstance().putStringDefault("sdCardUri", "");
                }
            }
        }
    }

    public void onDeleteClick(View view) {
        if (noneChecked()) {
            ToastUtil.showShort("Cannot delete, all items are unchecked");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringIds.delete_title);
        builder.setMessage(StringIds.are_you_sure_to_delete);
        builder.setNegativeButton(StringIds.cancel, null);
        builder.setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // A saved SD card URI starts deletion at once. With none, external storage present
                // shows the permission dialog and deletes nothing yet, and no external storage
                // starts deletion directly.
                String uri = PreferenceHelper.getInstance().getDefaultString("sdCardUri", "");
                if (!uri.equals("")) {
                    removeSelected();
                } else if (FileUtils.hasExternalStorage()) {
                    FileUtils.showStoragePermissionDialog(DupResultActivity.this);
                } else {
                    removeSelected();
                }
            }
        });
        builder.show();
    }

    public final void showResultDialog(DupResultActivity activity, String message) {
        activity.dismissProgressDialog();
        // The title is built from scanType in the same way initData builds it for the empty case.
        String label = FileUtils.getCategoryLabel(this.scanType);
        String title = FileUtils.getCategoryTitle(DupResultActivity.this, label);
        ActivityNavigator.openNormalResult(DupResultActivity.this, title, message);
    }

    @Override
    public void onSelectionChanged() {
        updateSummary();
    }
}
