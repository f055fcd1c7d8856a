/*
 * Intro screen shown without a toolbar, since both toolbar getters return null. For users without
 * a purchase, initData asks AdManager to load ads. Once that reports back with ads enabled, it
 * shows a rewarded ad and then an app-open ad when that is dismissed. Both ways out call
 * CApplication's cleanup first.
 */
package com.gardaren.freeup.main;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.core.AdManager;
import app.core.AppOpenAds;
import app.core.ProStatusCallback;
import app.core.RewardedAds;

import com.gardaren.comm.BaseActivity;
import com.gardaren.freeup.CApplication;
import com.gardaren.freeup.comm.ActivityNavigator;
import com.gardaren.freeup.comm.bill.BillingDataSource;

import databinding.HelpBinding;

import app.R;

public class HelpActivity extends BaseActivity<HelpBinding> {


    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_intro;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only non-premium users go through the launch ad chain.
        if (!BillingDataSource.getInstance(CApplication.getInstance()).isPurchased()) {
            // The isPurchased argument is not checked here; only the isAdEnabled flag decides
            // whether the ads show.
            AdManager.getInstance().loadAd(this, new ProStatusCallback() {
                @Override
                public void onResult(boolean isPurchased) {
                    if (AdManager.isAdEnabled()) {
                        RewardedAds.getInstance().show(HelpActivity.this, new RewardedAds.DismissListener() {
                            @Override
                            public void onInterstitialDismissed() {
                                AppOpenAds.getInstance().show(HelpActivity.this, null);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void readIntentExtras() {

    }

    @Override
    public void afterInit() {

    }


    @Override
    public void onBackPressed() {
        // If cleanup or the back handling throws, finish still closes the screen.
        try {
            CApplication.getInstance().cleanup();
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public void onStartClick(View view) {
        try {
            CApplication.getInstance().cleanup();
            ActivityNavigator.openHome(this, true);
            // Finishing after opening home keeps this intro out of the back stack.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
