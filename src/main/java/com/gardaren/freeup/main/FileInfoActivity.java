/*
 * Shows the details of one file and lets the user open, share or delete it. The CommFile from the
 * "info" intent extra is kept in fileInfo, and every later step reads it from there. A delete goes
 * from the click, through an interstitial for users without a purchase, to a confirm dialog. From
 * there it either starts a background delete at once or takes a storage permission step, whose
 * request-code-100 result starts the same delete if it yields a removable root. A successful
 * delete sets RESULT_OK, leaves the screen and opens a result screen quoting the deleted size.
 */
package com.gardaren.freeup.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.core.AdManager;
import app.core.PreferenceHelper;
import app.core.InterstitialCallback;
import app.core.ToastUtil;

import com.gardaren.comm.BaseActivity;
import com.gardaren.freeup.CApplication;
import com.gardaren.freeup.comm.ActivityNavigator;
import com.gardaren.freeup.comm.CommFile;
import com.gardaren.freeup.comm.FileUtils;
import com.gardaren.freeup.comm.LargeIconHolder;
import com.gardaren.freeup.comm.bill.BillingDataSource;

import databinding.FileInfoBinding;

import app.R;

public class FileInfoActivity extends BaseActivity<FileInfoBinding> {

    /**
     * Set only in readIntentExtras; populateViews, the delete task and the open and share handlers
     * all read the file from here.
     */
    public CommFile fileInfo;

    @Override
    public String getToolbarTitle() {
        return getString(R.string.large_files);
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        populateViews();
    }

    @Override
    public void readIntentExtras() {
        fileInfo = (CommFile) getIntent().getSerializableExtra("info");
    }

    @Override
    public void afterInit() {
    }

    /**
     * The static icon resource is set first as a placeholder; for anything that is not a
     * directory, LargeIconHolder then loads a preview into the same view from the file path.
     */
    private void populateViews() {
        binding.nameText.setText(fileInfo.name);
        binding.sizeText.setText(FileUtils.formatFileSize(fileInfo.size));
        binding.dateText.setText(FileUtils.formatDate(fileInfo.lastModified));
        binding.pathText.setText(fileInfo.file.getAbsolutePath());
        binding.iconImage.setImageResource(fileInfo.iconId);
        if (!fileInfo.isDir) {
            new LargeIconHolder(this, true, false).load(binding.iconImage, fileInfo.file.getPath());
        }
    }

    public void onDeleteApkClick(View view) {
        // Premium users go straight to the delete dialog.
        if (BillingDataSource.getInstance(CApplication.getInstance()).isPurchased()) {
            showDeleteDialog();
            return;
        }
        // The callback shows the confirm dialog whatever its success flag says, so a failed or
        // skipped ad still leads to the dialog.
        AdManager.getInstance().showInterstitial(this, new InterstitialCallback() {
            @Override
            public void onFinished(boolean success) {
                showDeleteConfirm(FileInfoActivity.this);
            }
        });
    }

    public static void showDeleteConfirm(FileInfoActivity activity) {
        activity.showDeleteDialog();
    }

    public final void showDeleteDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // The message is the file name, a blank line, then the localized delete warning.
        builder.setMessage(fileInfo.name + "\n\n" + getString(R.string.delete_content));
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a stored SD card permission, ask for it first when needed.
                if (!PreferenceHelper.getInstance().getDefaultString("sdCardUri", "").equals("")) {
                    startDelete(FileInfoActivity.this);
                } else if (FileUtils.hasExternalStorage()) {
                    // The delete does not start here; it resumes from onActivityResult only if the
                    // returned Uri passes the removable-root check.
                    FileUtils.showStoragePermissionDialog(FileInfoActivity.this);
                } else {
                    startDelete(FileInfoActivity.this);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so the
     * progress dialog is up before the delete starts. On failure the dialog is dismissed, a toast
     * is shown and the screen stays; on success onDeleteDone dismisses it. The thread pool
     * executor lets this task run alongside other AsyncTasks instead of queueing on the serial
     * default.
     */
    private void runDeleteTask() {
        AsyncTask<Void, Void, Boolean> deleteTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return FileUtils.deleteFile(getFileInfo(FileInfoActivity.this).file, FileInfoActivity.this);
            }

            @Override
            protected void onPostExecute(Boolean deleted) {
                super.onPostExecute(deleted);
                if (!deleted) {
                    dismissProgressDialog();
                    ToastUtil.showShort(R.string.delete_failed);
                    return;
                }
                finishAfterDelete(FileInfoActivity.this);
            }
        };
        deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * RESULT_OK is set before onBackPressed so the caller receives it when this screen finishes.
     * The message reuses sizeText, which still holds the size formatted in populateViews, followed
     * by the localized deleted text.
     */
    private void onDeleteDone() {
        dismissProgressDialog();
        setResult(RESULT_OK);
        onBackPressed();
        ActivityNavigator.openNormalResult(this,
                getString(R.string.large_files),
                binding.sizeText.getText() + getString(R.string.deleted));
    }

    public void onOpenAppClick(View view) {
        FileUtils.openFile(this, fileInfo.file, false);
    }

    public void onShareClick(View view) {
        FileUtils.shareFile(this, fileInfo.file);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * startDelete, getFileInfo and finishAfterDelete are static pass-throughs that the anonymous
     * listener and task call with this activity.
     */
    public static void startDelete(FileInfoActivity activity) {
        activity.runDeleteTask();
    }

    public static CommFile getFileInfo(FileInfoActivity activity) {
        return activity.fileInfo;
    }

    public static void finishAfterDelete(FileInfoActivity activity) {
        activity.onDeleteDone();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri sdCardUri = data.getData();
                int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(sdCardUri, takeFlags);
                if (FileUtils.isRemovableStorageRoot(sdCardUri)) {
                    PreferenceHelper.getInstance().putStringDefault("sdCardUri", sdCardUri.toString());
                    PreferenceHelper.getInstance().putDefaultBoolean("storagePermission", true);
                    // Selection accepted; go on with the delete.
                    runDeleteTask();
                } else {
                    ToastUtil.showLong(this, "Please Select Right SD Card.");
                    PreferenceHelper.getInstance().putStringDefault("sdCardUri", "");
                    PreferenceHelper.getInstance().putDefaultBoolean("storagePermission", false);
                }
            } else {
                // With no data intent only the stored Uri is cleared; storagePermission keeps its
                // previous value.
                ToastUtil.showLong(this, "Please Select Right SD Card.");
                PreferenceHelper.getInstance().putStringDefault("sdCardUri", "");
            }
        }
    }

}
