/*
 * Base activity that subclasses parametrize with their generated binding type. onCreate drives
 * setup through abstract hooks in a fixed order: it locks portrait unless isPortraitOnly is
 * overridden, inflates the layout with DataBindingUtil, then calls readIntentExtras, setupToolbar,
 * initData and afterInit. If getLayoutId returns -1, no layout is set, no hook runs and binding
 * stays null. The class also keeps one lazily created loading dialog and maps the toolbar's home
 * arrow to back navigation.
 */
package com.gardaren.comm;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.core.LoadingDialog;
import app.core.Logger;
import app.core.StringIds;

public abstract class BaseActivity<T extends ViewDataBinding> extends
        AppCompatActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Null until onCreate inflates a layout; hooks called from onCreate can rely on it being set.
     */
    public T binding;
    /**
     * Created on the first showProgressDialog and cleared by dismissProgressDialog, so the next
     * show builds a new dialog.
     */
    public LoadingDialog progressDialog = null;

    public void dismissProgressDialog() {
        try {
            // Does nothing once the activity is destroyed; a finishing one still closes its dialog.
            // Failures while dismissing are logged, not thrown.
            if (isDestroyed()) {
                return;
            }

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

        } catch (Exception e) {
            Logger.log(Log.getStackTraceString(e));
        }
    }


    /**
     * Takes the toolbar from the subclass, so the binding must exist first. Title example: a null
     * or empty title falls back to the app_name string.
     */
    public final void setupToolbar() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            String title = getToolbarTitle();
            if (!TextUtils.isEmpty(title)) {
                toolbar.setTitle(title);
            } else {
                toolbar.setTitle(StringIds.app_name);
            }
            setSupportActionBar(toolbar);
            // After setSupportActionBar the action bar is the toolbar, so this call does not hit
            // null. The home arrow it enables is handled in onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setOnMenuItemClickListener(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returning false leaves the menu click unconsumed.
        return false;
    }

    public abstract String getToolbarTitle();

    public abstract Toolbar getToolbar();

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void readIntentExtras();

    public abstract void afterInit();

    public boolean isPortraitOnly() {
        return true;
    }

    public void showProgressDialog() {
        // Reuses the existing dialog, so repeated calls show one dialog rather than stacking new
        // ones.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);

        }
        progressDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isPortraitOnly()) {
            // Requested before the content view is set, so the layout is inflated in the locked
            // orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        int layoutId = getLayoutId();
        if (layoutId != -1) {
            binding = DataBindingUtil.setContentView(this, layoutId);

            // Extras are read before setupToolbar because a subclass may build its toolbar title
            // from them, as NormalResultActivity does.
            readIntentExtras();
            setupToolbar();
            initData(savedInstanceState);
            afterInit();

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the up arrow enabled in setupToolbar; it behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
