/*
 * Shows one file from a duplicate scan and lets the user open, share or delete it.
 * readIntentExtras fills scanType and dupInfo from the "type" and "info" extras, and initData
 * fills the name, size, path and icon views. getToolbarTitle picks both the title and iconRes from
 * scanType. Deleting goes through an interstitial (unless the user is ad-free), then a
 * confirmation dialog, an SD card access check, and an AsyncTask whose success sets RESULT_OK,
 * leaves this screen and opens a result screen. onActivityResult saves a chosen SD card tree Uri
 * in preferences and resumes the delete.
 */
package com.rendavex.remover.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gardaren.comm.BaseActivity;
import com.gardaren.freeup.comm.ActivityNavigator;
import com.gardaren.freeup.comm.FileUtils;
import com.rendavex.remover.comm.Dup;

import java.io.File;

import app.core.AdManager;
import app.core.AppSettings;
import app.core.InterstitialCallback;
import app.core.Logger;
import app.core.PreferenceHelper;
import app.core.ToastUtil;

import app.Drawables;
import app.core.LayoutIds;
import app.core.StringIds;

import databinding.ActivityDupFileBinding;

public class DupFileActivity extends BaseActivity<ActivityDupFileBinding> {
    /**
     * Set only from the "info" extra. Every view and action here dereferences it, so a missing
     * extra makes showFileInfo throw.
     */
    public Dup dupInfo;
    /**
     * A drawable id assigned only in getToolbarTitle. Until that runs, or when scanType matches no
     * category, it stays 0, and loadIcon passes that 0 on as placeholder, error and fallback
     * image.
     */
    public int iconRes;
    /**
     * A localized category label from the "type" extra. It is compared against the audios, videos,
     * documents, images and others string resources to choose the title, icon and how a file
     * opens.
     */
    public String scanType;

    private void removeFile() {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // A delete that fails or throws leaves the file and this screen in place.
                    return FileUtils.deleteFile(dupInfo.getFile(), DupFileActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached only when deleteFile threw, and reported to onPostExecute as a failed
                // delete.
                return false;
            }

            @Override
            protected void onPostExecute(Boolean deleted) {
                super.onPostExecute(deleted);
                dismissProgressDialog();
                if (!deleted) {
                    ToastUtil.showShort(StringIds.delete_failed);
                    return;
                }
                // RESULT_OK is returned to the screen that started this one. onBackPressed then
                // leaves, and any exception it throws is only logged, so the result screen below
                // still opens.
                setResult(RESULT_OK);
                try {
                    onBackPressed();
                } catch (Exception e) {
                    Logger.log(Log.getStackTraceString(e));
                }
                // The result screen gets the category title derived from scanType and a fixed text
                // for one removed file.
                ActivityNavigator.openNormalResult(DupFileActivity.this, FileUtils.getCategoryTitle(DupFileActivity.this, scanType), "1\nFile Removed");
            }
        };
        // THREAD_POOL_EXECUTOR lets this delete run alongside other AsyncTasks instead of queueing
        // behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showFileInfo() {
        binding.tvFileName.setText(dupInfo.getFile().getName());
        // File.length() returns 0 for a file that no longer exists, so a vanished file shows a
        // size formatted from 0.
        binding.tvFileSize.setText(FileUtils.formatFileSize(dupInfo.getFile().length()));
        binding.tvFilePath.setText(dupInfo.getFile().getPath());
        loadIcon();
    }

    public void onDeleteFileClick(View view) {
        // Once the callback runs, isSuccess is ignored and the confirmation dialog opens. Ad-free
        // users get the dialog straight away.
        final InterstitialCallback deleteClickCallback=new InterstitialCallback() {
            @Override
            public void onFinished(boolean isSuccess) {
                showDeleteDialog();
            }
        };
        if (!AppSettings.getInstance().isAdFree())
            AdManager.getInstance().showInterstitial(DupFileActivity.this, deleteClickCallback);
        else {
            deleteClickCallback.onFinished(true);
        }
    }

    private void showDeleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(dupInfo.getFile().getName() + "\n\n" + getString(StringIds.delete_content));
        builder.setPositiveButton(StringIds.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // An empty "sdCardUri" means no SD card tree access has been saved. If external
                // storage is present, the permission dialog is shown instead of deleting, and
                // removeFile then runs from onActivityResult only after a removable storage root
                // is chosen.
                String uri = PreferenceHelper.getInstance().getDefaultString("sdCardUri", "");
                if (uri.equals("")) {
                    if (FileUtils.hasExternalStorage()) {
                        FileUtils.showStoragePermissionDialog(DupFileActivity.this);
                    } else {
                        removeFile();
                    }

                } else {
                    removeFile();
                }
            }
        });
        builder.setNegativeButton(StringIds.cancel, null);
        builder.show();
    }

    public void onOpenFileClick(View view) {
        try {

            // scanType is compared with localized strings, so it must hold the same resource text
            // the scan screens put in the "type" extra; a null scanType throws here and ends in
            // the catch's toast.
            if (scanType.equals(getString(StringIds.audios))) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                File newFile = new File(dupInfo.getFile().getPath());
                // If the file is gone, nothing opens and no message is shown.
                if (newFile.exists()) {
                    // Below Android N a plain file Uri is passed. From N on, handing a file Uri to
                    // another app throws FileUriExposedException, so a FileProvider content Uri
                    // with a read grant is used instead.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent.setDataAndType(Uri.fromFile(newFile), "audio/*");
                    } else {
                        Uri contentUri = FileProvider.getUriForFile(AppSettings.getInstance().getContext(), "com.gardaren.cleanmyandroid.freeupspace.fileProvider", newFile);
                        grantUriPermission(getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(contentUri, "audio/*");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    startActivity(Intent.createChooser(intent, "Complete action using"));
                }
            
            } else if (scanType.equals(getString(StringIds.videos))) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Like the other branches, a FileProvider content Uri with a read grant.
                intent.setDataAndType(FileUtils.getFileUri(dupInfo.getFile()), "video/*");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Complete action using"));
            } else {
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {


                    Uri path = Uri.fromFile(dupInfo.getFile());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String type = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString()));

                    if (mime.hasExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString())))
                        type = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString()));
                    intent.setDataAndType(path, type == null ? "*/*" : type);
                    // No chooser is used on this path, so a default app can open the file
                    // directly.
                    startActivity(intent);
                } else {
                    Uri contentUri = FileProvider.getUriForFile(AppSettings.getInstance().getContext(), "com.gardaren.cleanmyandroid.freeupspace.fileProvider", dupInfo.getFile());
                    grantUriPermission(getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType("*/*");

                    intent.setData(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(dupInfo.getFile()) : contentUri);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Complete action using"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the three branches ends in this same toast. That includes no app
            // handling the intent (ActivityNotFoundException) and a path outside the
            // FileProvider's configured roots (IllegalArgumentException from getUriForFile).
            ToastUtil.showShort(StringIds.no_app_found);
        }
    }

    public void onShareClick(View view) {
        FileUtils.shareFile(this, dupInfo.getFile());
    }

    @Override
    public String getToolbarTitle() {
        // The comparisons are written resource first, so a null scanType falls through to the app
        // name instead of throwing. The categories are tested in this order: audios, videos,
        // documents, images, others.
        if (getString(StringIds.audios).equals(scanType)) {
            iconRes = Drawables.ic_audio;
            return getString(StringIds.scan_audio_file);
        } else if (getString(StringIds.videos).equals(scanType)) {
            iconRes = Drawables.ic_video;
            return getString(StringIds.scan_video_file);
        } else if (getString(StringIds.documents).equals(scanType)) {
            iconRes = Drawables.ic_document;
            return getString(StringIds.scan_doc_file);
        } else if (getString(StringIds.images).equals(scanType)) {
            iconRes = Drawables.ic_images;
            return getString(StringIds.scan_image_file);
        } else if (getString(StringIds.others).equals(scanType)) {
            iconRes = Drawables.ic_others;
            return getString(StringIds.scan_all_file);
        }
        // With no match, iconRes keeps its previous value.
        return getString(StringIds.app_name);
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_dup_file;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Relies on dupInfo and scanType already being read from the intent, and on iconRes for
        // the icon fallback.
        showFileInfo();
    }


    @Override
    public void readIntentExtras() {
        scanType = getIntent().getStringExtra("type");

        dupInfo = (Dup) getIntent().getSerializableExtra("info");
    }

    @Override
    public void afterInit() {

    }

    public final void loadImagePreview() {
        try {
            // iconRes serves both as placeholder and as error image, so a file Glide cannot decode
            // still shows the category icon. Exceptions are only printed.
            Glide.with(this)
                    .load(dupInfo.getFile().getPath())
                    .apply(new RequestOptions().placeholder(iconRes).error(iconRes))
                    .into(binding.ivFileIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadIcon() {
        // Images and videos get a Glide thumbnail of the file itself, while other categories get a
        // fixed icon.
        if (scanType.equals(getString(StringIds.images)) || scanType.equals(getString(StringIds.videos))) {
            loadImagePreview();

        } else if (dupInfo.getFile().getName().toLowerCase().endsWith("apk")) {
            binding.ivFileIcon.setImageResource(Drawables.ic_android);

        } else if (dupInfo.getFile().getName().toLowerCase().endsWith("zip") || dupInfo.getFile().getName().toLowerCase().endsWith("jar")) {
            binding.ivFileIcon.setImageResource(Drawables.ic_zip);

        } else {
            binding.ivFileIcon.setImageResource(iconRes);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code expected for the SD card access picker started by
        // FileUtils.openDocumentTree.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // Only the read and write grant bits from the returned Intent are kept, since
                // takePersistableUriPermission accepts just those. The grant then lasts across
                // restarts.
                final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                getContentResolver().takePersistableUriPermission(uri, takeFlags);
                // Save the URI for future use persistently
                if (FileUtils.isRemovableStorageRoot(uri)) {

                    PreferenceHelper.getInstance().putStringDefault("sdCardUri", uri.toString());
                    PreferenceHelper.getInstance().putDefaultBoolean("storagePermission", true);
                    removeFile();

                } else {
                    // A tree that is not the removable storage root is rejected: the saved Uri is
                    // cleared, storagePermission is set false, and nothing is deleted.
                    ToastUtil.showLong(this, "Please Select Right SD Card.");
                    PreferenceHelper.getInstance().putStringDefault("sdCardUri", "");
                    PreferenceHelper.getInstance().putDefaultBoolean("storagePermission", false);
                }
            } else {
                // A null result Intent clears the saved Uri but leaves storagePermission as it
                // was.
                ToastUtil.showLong(this, "Please Select Right SD Card.");
                PreferenceHelper.getInstance().putStringDefault("sdCardUri", "");
            }
        }

    }

}
