/*
 * Shows one APK's details and offers settings, open, share, store-page and delete actions for it.
 * The ApkModel comes from the "info" extra and fills the views in initData. Delete first asks for
 * confirmation. It then either deletes on a background thread right away or asks for SD-card
 * access, and a tree granted through request 100 is checked, stored and then resumes the delete. A
 * successful delete hands RESULT_OK to the caller, leaves this screen and opens a result page.
 */
package com.gardaren.freeup.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.gardaren.comm.BaseActivity;
import com.gardaren.freeup.comm.ActivityNavigator;
import com.gardaren.freeup.comm.ApkModel;
import com.gardaren.freeup.comm.FileResolver;
import com.gardaren.freeup.comm.FileUtils;

import app.core.PreferenceHelper;
import app.core.ToastUtil;

import app.core.LayoutIds;
import app.core.StringIds;

import databinding.ActivityAppBinding;

public class AppInfoActivity extends BaseActivity<ActivityAppBinding> {
    /**
     * Set from the intent in readIntentExtras; bindAppInfo and every click handler dereference it
     * without a null check.
     */
    public ApkModel app;


    @Override
    public String getToolbarTitle() {
        return getString(StringIds.apk_manager);
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_app;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        bindAppInfo();
    }

    @Override
    public void readIntentExtras() {
        app = getIntent().getParcelableExtra("info");
    }

    public final void deleteInBackground() {
        // Runs on the shared thread pool instead of AsyncTask's serial executor, so it does not
        // queue behind other AsyncTasks in the app.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            public Boolean doInBackground(Void... params) {
                // finishDelete follows only a delete that removed the file.
                return FileUtils.deleteFile(FileResolver.fromPath(app.getFilePath()), AppInfoActivity.this);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute(Boolean deleted) {
                super.onPostExecute(deleted);
                // On failure the dialog is closed here, since finishDelete is the only other place
                // that closes it.
                if (!deleted) {
                    dismissProgressDialog();
                    ToastUtil.showShort(StringIds.delete_failed);
                    return;
                }
                finishDelete();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public final void bindAppInfo() {
        binding.versionText.setText(app.getVersionName());
        binding.fileNameText.setText(app.getFileName());
        binding.appNameText.setText(app.getAppName());
        binding.packageNameText.setText(app.getPackageName());
        // The icon is loaded through this app's PackageManager from the model's ApplicationInfo.
        binding.iconView.setImageDrawable(app.getApplicationInfo().loadIcon(getPackageManager()));

        // An APK whose package is not installed has no settings page or launch target, so both
        // buttons are hidden; otherwise their visibility stays as the layout sets it.
        if (!app.isInstalled()){
            binding.appInfoButton.setVisibility(View.GONE);
            binding.openAppButton.setVisibility(View.GONE);
        }
    }

    public final void finishDelete() {
        dismissProgressDialog();

        // Set before leaving so the launching screen receives RESULT_OK when this one closes.
        setResult(RESULT_OK);

        onBackPressed();

        // The result page is started after onBackPressed, still from this activity's context.
        ActivityNavigator.openNormalResult(AppInfoActivity.this,
                getString(StringIds.apk_manager),
                app.getAppName() + getString(StringIds.deleted));
    }


    @Override
    public void afterInit() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Same flow as the list screen's request 100, except that an accepted tree starts the
        // delete here directly.
        if (requestCode == 100 && resultCode == RESULT_OK) {

            if (data != null) {
                Uri treeUri = data.getData();

                // Persist access permissions.
                final int takeFlags = data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

                if (FileUtils.isRemovableStorageRoot(treeUri)) {
                    PreferenceHelper.getInstance().putStringDefault("sdCardUri", treeUri.toString());
                    PreferenceHelper.getInstance().putDefaultBoolean("storagePermission", true);
                    deleteInBackground();

                } else {

                    ToastUtil.showLong(this, "Please Select Right SD Card.");
                    PreferenceHelper.getInstance().putStringDefault("sdCardUri", "");
                    PreferenceHelper.getInstance().putDefaultBoolean("storagePermission", false);
                }


            } else {
                ToastUtil.showLong(this, "Please Select Right SD Card.");
                PreferenceHelper.getInstance().putStringDefault("sdCardUri", "");

            }

        }
    }

    public void onAppInfoClick(View view) {
        // Opens the system settings page for the package, addressed as a package: URI.
        startActivity(new Intent()
                .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", app.getPackageName(), null)));
    }

    public void onDeleteApkClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(app.getFileName() + "\n\n" + getString(StringIds.delete_content));
        builder.setPositiveButton(StringIds.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {


                // A stored non-empty SD-card URI means access was granted before, so the delete
                // starts at once. With no URI and external storage present, access is requested
                // first, and the delete resumes only from request 100 in onActivityResult.
                // Otherwise the delete runs without a URI.
                if (!PreferenceHelper.getInstance().getDefaultString("sdCardUri", "").equals("")) {
                    deleteInBackground();
                } else if (FileUtils.hasExternalStorage()) {
                    FileUtils.showStoragePermissionDialog(AppInfoActivity.this);
                } else {
                    deleteInBackground();
                }
            }
        });
        builder.setNegativeButton(StringIds.cancel, null);
        builder.show();
    }

    public void onGooglePlayClick(View view) {
        FileUtils.openPlayStore(this, app.getPackageName());
    }

    public void onOpenAppClick(View view) {
        // getLaunchIntentForPackage returns null when the package has no launcher entry, and then
        // the tap does nothing.
        Intent open = getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (open != null) {
            startActivity(open);
        }
    }

    public void onShareClick(View view) {
        FileUtils.shareFile(this, FileResolver.fromPath(app.getFilePath()));
    }


}
