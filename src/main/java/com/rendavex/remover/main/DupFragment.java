/*
 * Lets the user pick one of five duplicate-file scans and runs it once storage access is in place.
 * A click checks access and starts the scan if it is granted. Otherwise the choice is kept in
 * pendingAction and replayed later, from onRequestPermissionsResult below Android 11 or from
 * onActivityResult after the all-files-access settings screen on Android 11 and up. startScan
 * shows an interstitial unless the user is ad-free, then a progress dialog, and 500 ms later
 * scanInBackground runs the scanner on a new thread and opens the result screen. Scan types are
 * ints: 1 images, 2 audio, 3 video, 4 documents, 0 all files.
 */
package com.rendavex.remover.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gardaren.freeup.comm.ActivityNavigator;

import app.scan.DuplicateScanner;

import app.core.AdManager;
import app.core.AppSettings;
import app.core.BaseFragment;
import app.core.InterstitialCallback;
import app.core.LayoutIds;
import app.core.StringIds;
import app.core.ToastUtil;
import app.core.ViewIds;

import databinding.FragmentDupBinding;

import listener.ScanCallback;

public class DupFragment extends BaseFragment<FragmentDupBinding> implements View.OnClickListener {

    // Scan choice to resume once storage permission is granted
    public int pendingAction=-1;

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_dup;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Resets the scanner's loaded flag each time the fragment initialises, then asks for
        // storage access at once, while no scan is pending yet.
        DuplicateScanner.getScanner().setLoaded(false);
        hasStoragePermission();

    }

    @Override
    public void readArguments() {

    }

    @Override
    public void afterInit() {

        binding.lvScanImage.setOnClickListener(this);
        binding.lvScanAudio.setOnClickListener(this);
        binding.lvScanVideo.setOnClickListener(this);
        binding.lvScanDoc.setOnClickListener(this);
        binding.lvScanAllFile.setOnClickListener(this);

    }


    public final boolean hasStoragePermission() {
        // On Android 11 and up, only all-files access counts. Without it, the tip dialog is shown
        // and false is returned at once, before the user answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //Android 11
            if (Environment.isExternalStorageManager()) {
                return true;
            } else { //request for the permission
                showStorageTipDialog();
                return false;
            }
        } else { //Below android 11
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Both read and write are requested with request code 0.
                // onRequestPermissionsResult ignores that code and judges only the first result,
                // which is READ_EXTERNAL_STORAGE.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return false;
            } else return true;
        }
    }

    private void showStorageTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(LayoutIds.dialog_storage_tip, null);
        builder.setView(dialogView);
        final Dialog dialog = builder.create();
        dialog.show();

        TextView tv_sure = dialogView.findViewById(ViewIds.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    // 1066 is the code onActivityResult checks. If the settings screen cannot be
                    // opened, the exception is only printed and no scan starts.
                    startActivityForResult(intent, 1066);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1066) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Access is judged by checking isExternalStorageManager again, not by resultCode.
                if (Environment.isExternalStorageManager()) {
                    // Maps the button position to its scan type. For example, pendingAction 4 (all
                    // files) starts type 0.
                    switch (pendingAction) {
                        case 0:
                            startScan(activity, 1);
                            break;
                        case 1:
                            startScan(activity, 2);
                            break;
                        case 2:
                            startScan(activity, 3);
                            break;
                        case 3:
                            startScan(activity, 4);
                            break;
                        case 4:
                            startScan(activity, 0);
                            break;
                    }
                } else ToastUtil.showShort(StringIds.storage_permission);

            }
        }

    }

    @Override
    public void onClick(View view) {

        // Each button either starts its scan type or, without access, records its position. By
        // then the denied check has already shown the tip dialog or the system request.
        if (view.getId() == ViewIds.lv_scan_image) {
            if (hasStoragePermission())
                startScan(activity, 1);
            else
                pendingAction=0;
        } else if (view.getId() == ViewIds.lv_scan_audio) {
            if (hasStoragePermission())
                startScan(activity, 2);
            else
                pendingAction=1;
        } else if (view.getId() == ViewIds.lv_scan_video) {
            if (hasStoragePermission())
                startScan(activity, 3);
            else
                pendingAction=2;

        } else if (view.getId() == ViewIds.lv_scan_doc) {
            if (hasStoragePermission())
                startScan(activity, 4);
            else
                pendingAction=3;

        }
        else if (view.getId() == ViewIds.lv_scan_all_file) {
            if (hasStoragePermission())
                startScan(activity, 0);
            else
                pendingAction=4;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        // An empty grantResult, as when the request is cancelled, counts as denied and shows the
        // toast.
        if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
            switch (pendingAction) {
                case 0:
                    startScan(activity, 1);
                    break;
                case 1:
                    startScan(activity, 2);
                    break;
                case 2:
                    startScan(activity, 3);
                    break;
                case 3:
                    startScan(activity, 4);
                    break;
                case 4:
                    startScan(activity, 0);
                    break;
            }

        } else
            ToastUtil.showLong(activity, StringIds.storage_permission);


    }


    public void startScan(Context context, final int type) {
        InterstitialCallback callback=new InterstitialCallback() {
            @Override
            public void onFinished(boolean isSuccess) {
                // The scanner is marked stopped before the new scan is scheduled.
                DuplicateScanner.getScanner().setStopped(true);
                activity.showProgressDialog();
                // new Handler() binds to the calling thread's Looper, so the scan is queued there
                // and starts 500 ms after the progress dialog is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanInBackground(type);
                    }
                }, 500L);
            }
        };
        // Ad-free users skip the interstitial, and the callback runs straight away with true.
        if (!AppSettings.getInstance().isAdFree()) {
            AdManager.getInstance().showInterstitial(activity, callback);
        }else {
            callback.onFinished(true);
        }

    }

    public final void scanInBackground(final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The scan runs on a new thread; the category scan happens inside onFinished on that
                // thread, and only UI work is posted back to the main thread.
                DuplicateScanner.getScanner().startScan(new ScanCallback() {
                    @Override
                    public void onFinished() {
                        // scanCategory runs only after startScan reports finished, with the type
                        // the button chose. The result screen receives that same type.
                        DuplicateScanner.getScanner().scanCategory(type);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Dismissing the dialog and opening the next screen must happen on
                                // the main thread, hence runOnUiThread.
                                activity.dismissProgressDialog();
                                ActivityNavigator.openDupResult(activity, type);
                            }
                        });
                    }
                });
            }
        }).start();
    }

}
