/*
 * Hosts the APK list fragment and handles the activity results that come back to it. Users who
 * have not purchased see an interstitial on start. A successful request 0 removes the selected
 * list entry. A successful request 100 carries a storage tree, which is checked, stored in
 * preferences and then used to finish deleting the selected item through the fragment.
 */
package com.gardaren.freeup.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.gardaren.comm.BaseActivity;
import com.gardaren.freeup.CApplication;
import com.gardaren.freeup.comm.FileUtils;
import com.gardaren.freeup.comm.bill.BillingDataSource;

import app.core.AdManager;
import app.core.PreferenceHelper;
import app.core.ToastUtil;

import app.core.LayoutIds;
import app.core.StringIds;
import app.core.ViewIds;

import databinding.ActivityApkBinding;

public class ApkManagerActivity extends BaseActivity<ActivityApkBinding> {
    /**
     * Read from the "showMainInter" extra and true when the extra is absent.
     */
    public boolean showInterstitial = true;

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
        return LayoutIds.activity_apk;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The interstitial is shown with no callback, so nothing on this screen waits for it to
        // close.
        if (!BillingDataSource.getInstance(CApplication.getInstance()).isPurchased()) {
            AdManager.getInstance().showInterstitial(this, null);
        }
    }

    @Override
    public void readIntentExtras() {
        showInterstitial = getIntent().getBooleanExtra("showMainInter", true);
    }

    @Override
    public void afterInit() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A successful request 0 drops the selected entry from the fragment's list.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            ((ApkListFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragment_apk_manager)).removeSelectedItem();
        }

        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (intent != null) {
                Uri uri = intent.getData();
                int takeFlags = intent.getFlags();
                // Only the read and write grant bits are kept, since takePersistableUriPermission
                // accepts only those; an intent carrying read, write and persistable flags is
                // reduced to read|write.
                takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The grant is taken before the tree is checked below.
                getContentResolver().takePersistableUriPermission(uri, takeFlags);

                // Only a removable-storage root is stored, and only then does the delete go on.
                // Any other tree clears the stored URI and the permission flag. A null intent
                // clears the URI but leaves the flag as it was.
                if (FileUtils.isRemovableStorageRoot(uri)) {
                    PreferenceHelper.getInstance().putStringDefault("sdCardUri", uri.toString());
                    PreferenceHelper.getInstance().putDefaultBoolean("storagePermission", true);
                    ((ApkListFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragment_apk_manager)).deleteSelectedItem();
                } else {

                    ToastUtil.showLong(ApkManagerActivity.this, "Please Select Right SD Card.");
                    PreferenceHelper.getInstance().putStringDefault("sdCardUri", "");
                    PreferenceHelper.getInstance().putDefaultBoolean("storagePermission", false);
                }


            } else {
                ToastUtil.showLong(ApkManagerActivity.this, "Please Select Right SD Card.");
                PreferenceHelper.getInstance().putStringDefault("sdCardUri", "");

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
