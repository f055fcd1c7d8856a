/*
 * Hosts the duplicate file remover screen and stops the duplicate scanner when the user leaves
 * with back.
 */
package com.gardaren.freeup.main;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.gardaren.comm.BaseActivity;

import app.scan.DuplicateScanner;

import app.core.LayoutIds;
import app.core.StringIds;

import databinding.ActivityDuplicateCleanerBinding;

public class DuplicateCleanerActivity extends BaseActivity<ActivityDuplicateCleanerBinding> {


    @Override
    public String getToolbarTitle() {
        return getString(StringIds.duplicate_remover);
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_duplicate_cleaner;
    }

    @Override
    public void initData(Bundle savedInstanceState) {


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
        // Sets the stop flag on the scanner returned by getScanner after the screen has begun to
        // close; leaving any other way does not set it.
        DuplicateScanner.getScanner().setStopped(true);
    }
}
