/*
 * Main screen: shows storage usage, opens the cleaning tools, launches or promotes a separate
 * app-killer app, and offers Pro, support, rating and link items in the toolbar menu. Each tool
 * click first calls hasStoragePermission; when access is missing it records the tool in
 * pendingAction. That tool opens later, from onRequestPermissionsResult for the runtime permission
 * or from onActivityResult request 1066 for all-files access. At start, users without a purchase
 * wait for AdManager's callback, which either shows the Pro dialog (at most twice, counted in the
 * "pro_num" preference) or goes to the permission check. Closing that start-up dialog also goes to
 * the check. Purchase state is read from BillingDataSource at each use rather than stored.
 */
package com.gardaren.freeup.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.BidiFormatter;

import app.core.AdManager;
import app.core.AppSettings;
import app.core.Logger;
import app.core.PreferenceHelper;
import app.core.ProStatusCallback;
import app.core.ToastUtil;

import com.gardaren.comm.BaseActivity;
import com.gardaren.freeup.CApplication;
import com.gardaren.freeup.comm.ActivityNavigator;
import com.gardaren.freeup.comm.FileUtils;
import com.gardaren.freeup.comm.bill.BillingDataSource;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import databinding.HomeBinding;

import app.R;

import app.scan.DuplicateScanner;

public class HomeActivity extends BaseActivity<HomeBinding> implements OnUserEarnedRewardListener {

    /**
     * Package name of the external app-killer app; onResume and onAppKillerClick test whether it
     * can be launched, and the killer dialog opens or installs it.
     */
    public static String closeAppsPackage = "com.killapps.closeapps.closerunningapps";

    /**
     * Kept from onCreateOptionsMenu so onResume can toggle items; until the menu is created it is
     * null and onResume skips the menu step.
     */
    public Menu menu;
    /**
     * Set to true by onUserEarnedReward.
     */
    public boolean rewardEarned = false;

    /**
     * Tool to open once storage access arrives: 0 cleaner (empty-folder card), 1 large files, 2
     * APK manager, 3 duplicate cleaner. The starting -1 matches no case, so a grant before any
     * tool click opens nothing.
     */
    public int pendingAction = -1;

    @Override
    public String getToolbarTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void readIntentExtras() {
    }

    @Override
    public void afterInit() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Copies the purchase flag into AppSettings before any ad or dialog logic runs.
        AppSettings.getInstance().setProEnabled(BillingDataSource.getInstance(CApplication.getInstance()).isPurchased());

        // Non-premium users go through the ad setup first.
        if (!BillingDataSource.getInstance(CApplication.getInstance()).isPurchased()) {
            AdManager.getInstance().loadAd(this, new ProStatusCallback() {
                @Override
                public void onResult(boolean isPurchased) {
                    // The banner follows the isPurchased value this callback reports, not the
                    // earlier BillingDataSource check.
                    AdManager.getInstance().setBannerVisible(!isPurchased);
                    if (AdManager.isAdEnabled()) {
                        binding.proBanner.setVisibility(View.VISIBLE);
                        refreshProStatus();
                    }
                    // Offer the Pro dialog at most twice, otherwise go on to the storage permission check.
                    if (!AdManager.isAdEnabled()
                            || PreferenceHelper.getInstance().getDefaultInt("pro_num", 0) >= 2
                            || !BillingDataSource.getInstance(getApplication()).isBillingReady()
                            || BillingDataSource.getInstance(getApplication()).isPurchased()) {
                        checkStoragePermission(HomeActivity.this, true);
                    } else {
                        // The counter is raised before the dialog shows. On a fresh install it
                        // goes from 0 to 1 on the first launch and from 1 to 2 on the second; from
                        // the third launch the value 2 sends the flow straight to the permission
                        // check.
                        PreferenceHelper.getInstance().putDefaultInt("pro_num", PreferenceHelper.getInstance().getDefaultInt("pro_num", 0) + 1);
                        showProDialog(HomeActivity.this, true);
                    }
                }
            });
        } else {
            // Premium path: check storage permission immediately.
            hasStoragePermission(true);
            // For purchased users the Pro banner is hidden rather than shown.
            if (AdManager.isAdEnabled()) {
                binding.proBanner.setVisibility(View.GONE);
                refreshProStatus();
            }
        }
    }

    public final void updateExtraViews() {
    }


    public void refreshProStatus() {
        if (!AdManager.isAdEnabled()) return;
    }

    /**
     * Static pass-through used from the AdManager callback; checkStoragePermission,
     * showStorageTipDialog and getPendingAction follow the same pattern.
     */
    public static void showProDialog(HomeActivity activity, boolean isHome) {
        activity.showProDialog(isHome);
    }

    /**
     * The dialog's confirm button dismisses it and hands the app-killer package to
     * FileUtils.openOrInstallApp.
     */
    public final void showKillerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_app_killer, null);
        builder.setView(mView);
        Dialog dialog = builder.create();
        dialog.show();

        mView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FileUtils.openOrInstallApp(HomeActivity.this, getCloseAppsPackage());
            }
        });
    }

    public static String getCloseAppsPackage() {
        return closeAppsPackage;
    }

    /**
     * Builds the Pro offer with prices fetched from BillingDataSource by product id: the premium
     * price goes in tv_price, and the other price, struck through and in parentheses, in
     * tv_price_high. Upgrade dismisses the dialog and starts the purchase of
     * "clean_phone_premium". Close goes on to the storage permission check only when isHome is
     * true, so the start-up flow is not left waiting; opened from the menu, the dialog just
     * closes. Exceptions are caught and printed.
     */
    public final void showProDialog(boolean isHome) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View mView = LayoutInflater.from(this).inflate(R.layout.dialog_pro, null);
            builder.setView(mView);
            Dialog dialog = builder.create();

            dialog.show();

            TextView tvPriceHigh = mView.findViewById(R.id.tv_price_high);
            tvPriceHigh.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) mView.findViewById(R.id.tv_price)).setText(BillingDataSource.getInstance(getApplication()).getPrice("clean_phone_premium"));
            ((TextView) mView.findViewById(R.id.tv_price_high)).setText("(" + BillingDataSource.getInstance(getApplication()).getPrice("clean_phone_pro") + ")");
            mView.findViewById(R.id.btn_upgrade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    BillingDataSource.getInstance(getApplication()).launchPurchase(HomeActivity.this, "clean_phone_premium");
                }
            });
            mView.findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (isHome) {
                        checkStoragePermission(HomeActivity.this, true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkStoragePermission(HomeActivity activity, boolean isHome) {
        return activity.hasStoragePermission(isHome);
    }

    /**
     * Returns true only when a tool may open now. On Android 11 (R) and later the test is
     * all-files access. When it is missing, false is returned and the tip dialog appears: 800 ms
     * later on the main looper in the start flow (skipped if the activity is finishing), or at
     * once for a tool click. On Android 6 to 10 the runtime read permission is checked; if it is
     * missing, read and write are requested with code 0 and the answer arrives in
     * onRequestPermissionsResult. Below Android 6 storage permissions are granted at install, so
     * true is returned.
     */
    public final boolean hasStoragePermission(boolean isHome) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (android.os.Environment.isExternalStorageManager()) {
                return true;
            } else {
                if (isHome) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) showStorageTipDialog(HomeActivity.this);
                        }
                    }, 800);
                } else {
                    showStorageTip();
                }
                return false;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, permissions, 0);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * The confirm button opens the system all-files-access settings page for this package under
     * request code 1066. If starting that page throws, for example when no activity handles it,
     * the runtime read and write request is made instead, but only if read is not yet granted.
     */
    public final void showStorageTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_storage_tip, null);
        builder.setView(mView);
        Dialog dialog = builder.create();

        dialog.show();

        mView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 1066);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(HomeActivity.this, permissions, 0);
                    }
                }
            }
        });
    }

    public static void showStorageTipDialog(HomeActivity activity) {
        activity.showStorageTip();
    }

    /**
     * Only request 1066 on Android 11 or later is acted on. If all-files access is now granted,
     * the pending tool opens after 300 ms unless the activity is finishing; with pendingAction
     * still -1 nothing opens. If access was refused, a toast is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1066) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (android.os.Environment.isExternalStorageManager()) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                switch (getPendingAction(HomeActivity.this)) {
                                    case 0:
                                        ActivityNavigator.openCleaner(HomeActivity.this, true);
                                        break;
                                    case 1:
                                        ActivityNavigator.openLargeFiles(HomeActivity.this, true);
                                        break;
                                    case 2:
                                        ActivityNavigator.openApkManager(HomeActivity.this, true);
                                        break;
                                    case 3:
                                        ActivityNavigator.openDuplicateCleaner(HomeActivity.this, true);
                                        break;
                                }
                            }
                        }
                    }, 300);
                } else {
                    ToastUtil.showShort(R.string.storage_permission);
                }
                return;
            }
        }
    }

    public static int getPendingAction(HomeActivity activity) {
        return activity.pendingAction;
    }

    /**
     * pendingAction is set after the check returns false. The permission answer or settings result
     * arrives later, so the value is in place when it is read. The other three tool clicks follow
     * the same pattern with their own codes.
     */
    public void onEmptyFolderClick(View view) {
        if (!hasStoragePermission(false)) {
            pendingAction = 0;
            return;
        }
        ActivityNavigator.openCleaner(this, true);
    }

    public void onLargeFileClick(View view) {
        if (!hasStoragePermission(false)) {
            pendingAction = 1;
            return;
        }
        ActivityNavigator.openLargeFiles(this, true);
    }

    public void onDuplicateClick(View view) {
        if (!hasStoragePermission(false)) {
            pendingAction = 3;
        } else {
            ActivityNavigator.openDuplicateCleaner(this, true);
        }
    }

    public void onApkManagerClick(View view) {
        if (!hasStoragePermission(false)) {
            pendingAction = 2;
        } else {
            ActivityNavigator.openApkManager(this, true);
        }
    }

    /**
     * Launches the app-killer app directly when it has a launch intent, otherwise offers it
     * through the killer dialog.
     */
    public void onAppKillerClick(View v) {
        if (FileUtils.hasLaunchIntent(this, getCloseAppsPackage())) {
            FileUtils.launchApp(this, getCloseAppsPackage());
        } else {
            showKillerDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup failures are printed and ignored so destruction completes.
        try {
            CApplication.getInstance().cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Resets the duplicate scanner's stopped flag to false before leaving.
        DuplicateScanner.getScanner().setStopped(false);
        super.onBackPressed();
    }

    /**
     * The Pro item is made visible only when billing is ready, no purchase exists and ads are
     * enabled; nothing else in this class makes it visible, while onResume can hide it again.
     * Returning true shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        try {
            // Show the Pro item only for eligible non-premium sessions.
            if (BillingDataSource.getInstance(getApplication()).isBillingReady() && !BillingDataSource.getInstance(getApplication()).isPurchased() && AdManager.isAdEnabled()) {
                menu.findItem(R.id.menu_pro).setVisible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Each handled item returns true; other ids go to the base class. The email items use
     * ACTION_SENDTO with a mailto Uri so only mail apps match, and a missing handler is caught.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_pro) {
            showProDialog(false);
            return true;
        } else if (item.getItemId() == R.id.menu_vip_support) {
            try {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:support@mail.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Clean My Phone");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Feedback: ");
                startActivity(emailIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (item.getItemId() == R.id.menu_rate_us) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View mView = LayoutInflater.from(this).inflate(R.layout.dialog_rate_us, null);
            builder.setView(mView);
            Dialog dialog = builder.create();
            dialog.show();
            mView.findViewById(R.id.im_rate_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            mView.findViewById(R.id.tv_w_rate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both rating choices store 100 under "clean_times" before leaving the dialog.
                    PreferenceHelper.getInstance().putDefaultInt("clean_times", 100);
                    dialog.dismiss();
                    FileUtils.openRatePage(HomeActivity.this);
                }
            });
            mView.findViewById(R.id.tv_w_com).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferenceHelper.getInstance().putDefaultInt("clean_times", 100);
                    dialog.dismiss();
                    try {
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:support@mail2.example"));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Clean My Phone");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "Feedback: ");
                        startActivity(emailIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        } else if (item.getItemId() == R.id.menu_privacy_policy) {
            try {
                // Link failures, such as having no browser, are logged through Logger rather than
                // printed.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://appdev.example/privacypolicy.html")));
            } catch (Exception e) {
                Logger.log(Log.getStackTraceString(e));
            }
            return true;
        } else if (item.getItemId() == R.id.menu_more_tools) {
            String url = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Logger.log(Log.getStackTraceString(e));
            }
            return true;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Only the first result is checked, which for the requests here is READ_EXTERNAL_STORAGE;
        // the request code is not checked. A grant opens the pending tool. A denial, or an empty
        // result as when the request is interrupted, shows the storage toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (pendingAction) {
                case 0:
                    ActivityNavigator.openCleaner(HomeActivity.this, true);
                    break;
                case 1:
                    ActivityNavigator.openLargeFiles(HomeActivity.this, true);
                    break;
                case 2:
                    ActivityNavigator.openApkManager(HomeActivity.this, true);
                    break;
                case 3:
                    ActivityNavigator.openDuplicateCleaner(HomeActivity.this, true);
                    break;
            }
        } else {
            ToastUtil.showShort(R.string.storage_permission);
        }
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen. A purchase made meanwhile hides the Pro item and
        // shows VIP support, and once the ad click count passes 2 the rate item is hidden. The
        // storage figures and the app-killer card are refreshed each time; the card shows when the
        // app can be launched and is swapped for its promo otherwise.
        super.onResume();
        if (menu != null) {
            try {
                if (BillingDataSource.getInstance(getApplication()).isPurchased() || !AdManager.isAdEnabled()) {
                    menu.findItem(R.id.menu_pro).setVisible(false);
                    menu.findItem(R.id.menu_vip_support).setVisible(true);
                }
                if (AdManager.getInstance().getClickCount() > 2) {
                    menu.findItem(R.id.menu_rate_us).setVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateStorageInfo();

        //app killer
        if (FileUtils.hasLaunchIntent(this, getCloseAppsPackage())) {
            binding.killerCard.setVisibility(View.VISIBLE);
            binding.killerPromoView.setVisibility(View.GONE);
        } else {
            binding.killerCard.setVisibility(View.GONE);
            binding.killerPromoView.setVisibility(View.VISIBLE);
        }
        updateExtraViews();
    }

    /**
     * Sums internal data storage, plus external storage when it is not emulated, since emulated
     * external storage shares the data partition. Block counts are multiplied as longs so large
     * volumes do not overflow int. For example, 15,625,000 blocks of 4,096 bytes give
     * 64,000,000,000 bytes total; with 3,906,250 blocks available, used is 48,000,000,000 and the
     * percent is 75.
     */
    private void updateStorageInfo() {
        StatFs iStat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long total = (long) iStat.getBlockCount() * (long) iStat.getBlockSize();
        long used = total - ((long) iStat.getAvailableBlocks() * (long) iStat.getBlockSize());
        if (!Environment.isExternalStorageEmulated()) {
            iStat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long externalTotal = (long) iStat.getBlockCount() * (long) iStat.getBlockSize();
            total += externalTotal;
            used += externalTotal - ((long) iStat.getAvailableBlocks() * (long) iStat.getBlockSize());
        }
        // BidiFormatter wraps each size so the "used/total" text keeps its order in right-to-left
        // locales.
        String usedString = BidiFormatter.getInstance().unicodeWrap(Formatter.formatShortFileSize(this, used));
        String totalString = BidiFormatter.getInstance().unicodeWrap(Formatter.formatShortFileSize(this, total));
        binding.storageUsedText.setText(usedString + "/" + totalString);
        // The cast to int truncates, so 74.9 percent shows as 74%.
        float percent = (100f * used / total);
        binding.storagePercentText.setText(((int) percent) + "%");
    }

    /**
     * Implements the rewarded-ad listener; the flag stays true for the life of this activity.
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        rewardEarned = true;
    }


    public void onDetailClick(View view) {
        ActivityNavigator.openDetails(this);
    }
}
