/*
 * Shows a device summary: storage and memory use, battery level and temperature, and the device
 * model, plus an ad for users who have not purchased. initData registers a receiver for battery
 * broadcasts and fills the storage and memory views once. The receiver updates the battery views
 * each time the system sends a change, until onDestroy unregisters it.
 */
package com.gardaren.freeup.main;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.text.BidiFormatter;

import com.gardaren.comm.BaseActivity;
import com.gardaren.freeup.CApplication;
import com.gardaren.freeup.comm.FileUtils;
import com.gardaren.freeup.comm.bill.BillingDataSource;
import com.wifi.adsdk.consts.WiFiADModel;

import app.ads.AdListener;

import app.core.AdManager;

import app.core.LayoutIds;
import app.core.StringIds;

import databinding.ActivityDetailBinding;

public class DetailsActivity extends BaseActivity<ActivityDetailBinding> {
    public BatteryReceiver batteryReceiver;
    /**
     * Index 0 holds used memory and index 1 total memory, both in bytes.
     */
    public long[] memoryValues = new long[]{0, 0};


    /**
     * No ad loads for purchasers. A failed first request is retried once with a second key in the
     * same container, and a failure there is ignored.
     */
    private void showAds() {
        if (!BillingDataSource.getInstance(CApplication.getInstance()).isPurchased())
            AdManager.getInstance().loadAd(this, binding.adContainer,
                    "result_key", WiFiADModel.AD_MODEL_LIGHT_MIDDLE, false, new AdListener() {
                        @Override
                        public void onAdFailed() {
                            AdManager.getInstance().loadAd(DetailsActivity.this, binding.adContainer,
                                    "result_fill_key", WiFiADModel.AD_MODEL_LIGHT_MIDDLE, false, new AdListener() {
                                        @Override
                                        public void onAdFailed() {

                                        }

                                        @Override
                                        public void onAdClicked() {

                                        }

                                        @Override
                                        public void onAdLoaded() {

                                        }
                                    });
                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdLoaded() {

                        }
                    });

    }


    @Override
    public String getToolbarTitle() {
        return getString(StringIds.app_name);
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }


    @Override
    public int getLayoutId() {
        return LayoutIds.activity_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        batteryReceiver = new BatteryReceiver();
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state right
        // after registering and then every change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        showStorage();
        showMemory();
        showAds();
    }

    public final void showMemory() {
        binding.memoryLayout.setVisibility(View.VISIBLE);
        // Any failure while reading is printed and leaves the views as they were.
        try {

            // Reset before reading, so an early failure leaves zeros instead of old values.
            memoryValues = new long[]{0, 0};
            ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);

            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memoryInfo);

            memoryValues[1] = memoryInfo.totalMem;
            // Used memory is total minus currently available memory; 4 GB total with 1.5 GB
            // available gives 2.5 GB used.
            memoryValues[0] = memoryValues[1] - memoryInfo.availMem;

            binding.memoryUsageText.setText(BidiFormatter.getInstance().unicodeWrap(Formatter.formatShortFileSize(DetailsActivity.this, memoryValues[0])) + "/" + BidiFormatter.getInstance().unicodeWrap(Formatter.formatShortFileSize(DetailsActivity.this, memoryValues[1])));

            // The ratio is scaled to a percentage and truncated, so 62.5% shows as 62%.
            binding.memoryPercentText.setText((int) (FileUtils.ratio(memoryValues[0], memoryValues[1]) * 100) + "%");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void showStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());

        // Casting to long before multiplying keeps the product from overflowing int; 15,625,000
        // blocks of 4096 bytes is 64,000,000,000 bytes, far past the int maximum.
        long totalSize = (long) statFs.getBlockCount() * statFs.getBlockSize();
        long availableSize = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();

        // Emulated external storage lives on the data partition, so its space is added only when
        // it is a separate volume.
        if (!Environment.isExternalStorageEmulated()) {
            StatFs externalStatFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            totalSize += (long) externalStatFs.getBlockCount() * externalStatFs.getBlockSize();
            availableSize += (long) externalStatFs.getAvailableBlocks() * externalStatFs.getBlockSize();
        }
        // Used space is derived as total minus available, and 0 is passed as the extra size.
        updateStorageText(totalSize, availableSize, 0, totalSize - availableSize);
    }

    public void updateStorageText(long totalSize, long availableSize, long extraSize, long usedSize) {
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        String used = bidiFormatter.unicodeWrap(Formatter.formatShortFileSize(this, usedSize));
        String total = bidiFormatter.unicodeWrap(Formatter.formatShortFileSize(this, totalSize));
        binding.storageUsageText.setText(used + "/" + total);
        // The percentage is used over total, truncated; 48 GB used of 64 GB gives 75%.
        binding.storagePercentText.setText((int) (usedSize * 100.0F / totalSize) + "%");
    }

    @Override
    public void readIntentExtras() {

    }

    @Override
    public void afterInit() {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each extra falls back to 0 when absent.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            binding.batteryLevelText.setText(level + "%");

            // Temperature arrives in tenths of a degree, so integer division gives whole degrees;
            // 312 becomes 31°C.
            binding.temperatureText.setText((temperature / 10) + "°C");

            binding.deviceModelText.setText(Build.MODEL);


        }
    }

    @Override
    public void onDestroy() {
        // The null check and reset keep a second pass from unregistering twice.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        super.onDestroy();
    }

}
