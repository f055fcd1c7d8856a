package com.gardaren.freeup;

import android.app.Application;

import com.gardaren.freeup.comm.FileUtils;

import app.core.AppOpenAds;
import app.core.AppSettings;
import app.core.RewardedAds;

/**
 * The application: shares its context through AppSettings and asks for the remote list at start.
 */
public class CApplication extends Application {

    public static CApplication instance;

    public static CApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppSettings.getInstance().setContext(this);
        FileUtils.fetchRemoteList();
    }

    /**
     * Drops the full-screen ads and their listeners, which hold on to screens.
     */
    public void cleanup() {
        AppOpenAds.getInstance().ad = null;
        AppOpenAds.getInstance().dismissListener = null;
        RewardedAds.getInstance().ad = null;
        RewardedAds.getInstance().dismissListener = null;
    }
}
