/*
 * Builds the list of regular files of at least MIN_SIZE bytes under the storage roots and shows
 * them in a RecyclerView, larger sizes first. initData connects a SortedList to the adapter, shows
 * the progress dialog and passes the roots to scanInBackground. That method walks them with
 * collectLargeFiles on a new thread, then posts the whole result back to the UI thread as one
 * addAll. onActivityResult links the list to two other flows: a successful result for request 0
 * removes the adapter's selected row, and request 100 stores or clears an SD-card tree grant
 * before the adapter's pending delete goes on.
 */
package com.gardaren.freeup.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.gardaren.comm.BaseActivity;
import com.gardaren.freeup.CApplication;
import com.gardaren.freeup.comm.CommFile;
import com.gardaren.freeup.comm.FileUtils;
import com.gardaren.freeup.comm.bill.BillingDataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapters.LargeFilesAdapter;
import app.core.AdManager;
import app.core.LayoutIds;
import app.core.PreferenceHelper;
import app.core.StringIds;
import app.core.ToastUtil;
import databinding.ActivityLargeFilesBinding;

/**
 * Lists the files of 10 MB or more on the storage volumes, largest first. The walk runs off the
 * main thread; a row opens the file info screen, whose delete drops the row on return.
 */
public class LargeFilesActivity extends BaseActivity<ActivityLargeFilesBinding> {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes; the 10L keeps the product in long arithmetic, and a
     * file exactly this long is kept.
     */
    public static final long MIN_SIZE = 10L * 1024 * 1024;

    /**
     * Filled in one batch on the UI thread when the scan ends and shrunk by onActivityResult; its
     * order comes from the callback's compare.
     */
    public SortedList<CommFile> files;
    public LargeFilesAdapter adapter;

    @Override
    public String getToolbarTitle() {
        return getString(StringIds.large_files);
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_large_files;
    }

    @Override
    public void readIntentExtras() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The interstitial appears only when the billing source reports no purchase; no listener
        // is passed for it.
        if (!BillingDataSource.getInstance(CApplication.getInstance()).isPurchased()) {
            AdManager.getInstance().showInterstitial(this, null);
        }
        adapter = new LargeFilesAdapter(this);
        // compare swaps its arguments to sort descending: sizes of 20 MB and 50 MB call
        // compareLong(50 MB, 20 MB), so the 50 MB row comes first. The adapter callback passes
        // each insert and removal on to the adapter as item notifications.
        files = new SortedList<>(CommFile.class, new SortedListAdapterCallback<CommFile>(adapter) {
            @Override
            public int compare(CommFile o1, CommFile o2) {
                return FileUtils.compareLong(o2.size, o1.size);
            }

            @Override
            public boolean areContentsTheSame(CommFile oldItem, CommFile newItem) {
                // Equal size and modification time count as unchanged content, so the row is not
                // rebound.
                return oldItem.size == newItem.size && oldItem.lastModified == newItem.lastModified;
            }

            @Override
            public boolean areItemsTheSame(CommFile oldItem, CommFile newItem) {
                // Identity of a row is its File, so two rows for one path are treated as the same
                // item.
                return oldItem.file.equals(newItem.file);
            }
        });
        // The adapter reads its rows from the same SortedList that the scan fills and
        // onActivityResult shrinks.
        adapter.setItems(files);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // The dialog stays up until the scan's UI-thread post dismisses it.
        showProgressDialog();
        scanInBackground(FileUtils.getStorageVolumes(this));
    }

    @Override
    public void afterInit() {

    }

    /**
     * All roots are walked one after another on a single plain thread. Nothing is posted until the
     * last root is done, so the rows appear together rather than one by one.
     */
    public final void scanInBackground(final List<String> roots) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only this thread touches found until it is handed to the UI thread.
                final List<CommFile> found = new ArrayList<>();
                for (String root : roots) {
                    collectLargeFiles(new File(root), found);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // addAll sorts the batch with the callback's compare and notifies the
                        // adapter.
                        files.addAll(found);
                        dismissProgressDialog();
                        // The empty view shows when no file reached MIN_SIZE, which also covers
                        // roots that could not be listed.
                        binding.emptyView.setVisibility(files.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Depth-first recursion into the subdirectories of a listable directory, adding each
     * non-directory child whose length is at least MIN_SIZE; the recursion is as deep as the
     * directory nesting.
     */
    public static void collectLargeFiles(File dir, List<CommFile> found) {
        File[] children = dir.listFiles();
        // listFiles gives null for a path that is not a readable directory, so such a root or
        // subdirectory adds nothing.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectLargeFiles(child, found);
            } else if (child.length() >= MIN_SIZE) {
                // Each CommFile reads its name, size, date and icon from disk here, on the
                // background thread.
                found.add(new CommFile(child));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The file info screen deleted the file of the row last opened.
        if (requestCode == 0 && resultCode == RESULT_OK && files.size() > adapter.getSelectedPosition()) {
            // The size check keeps a selected position past the end from being removed.
            // removeItemAt already notifies the adapter through the callback, and
            // notifyDataSetChanged then rebinds the rows that remain.
            files.removeItemAt(adapter.getSelectedPosition());
            adapter.notifyDataSetChanged();
        }

        // Request 100 carries the SD-card tree grant; with the right root the pending delete goes on.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (intent != null) {
                Uri uri = intent.getData();
                // Only the read and write grant bits of the result are kept, since
                // takePersistableUriPermission accepts only those two flags.
                int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Persisting the grant keeps access to the tree beyond this process, and its URI
                // string is saved next.
                getContentResolver().takePersistableUriPermission(uri, takeFlags);
                // A tree that is not the removable volume's root has its saved URI emptied and
                // storagePermission set to false.
                if (FileUtils.isRemovableStorageRoot(uri)) {
                    PreferenceHelper.getInstance().putStringDefault("sdCardUri", uri.toString());
                    PreferenceHelper.getInstance().putDefaultBoolean("storagePermission", true);
                    // The delete that waited for the grant resumes on the adapter's selected row.
                    adapter.deleteSelected();
                } else {
                    ToastUtil.showLong(this, "Please Select Right SD Card.");
                    PreferenceHelper.getInstance().putStringDefault("sdCardUri", "");
                    PreferenceHelper.getInstance().putDefaultBoolean("storagePermission", false);
                }
            } else {
                // A null intent empties the saved URI, but unlike the wrong-root branch it leaves
                // storagePermission as it was.
                ToastUtil.showLong(this, "Please Select Right SD Card.");
                PreferenceHelper.getInstance().putStringDefault("sdCardUri", "");
            }
        }
    }
}
