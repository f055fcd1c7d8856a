/*
 * Result screen that reads "name" and "info" extras into title and info. It shows the info text,
 * then chains timed animations: 500 ms after setup the result view slides in, its end slides in
 * the info view, and 300 ms after that the rate dialog may appear. An ad loads alongside unless
 * the app is ad-free, with a second placement tried if the first fails. The rate dialog depends on
 * a stored "clean_times" counter below 2 and on AdManager allowing it. Dismissing the dialog, or
 * skipping it for either reason, makes bottomLayout visible. Back presses may show a rewarded ad.
 */
package com.gardaren.comm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.wifi.adsdk.consts.WiFiADModel;

import app.ads.AdListener;
import app.core.AdManager;
import app.core.AppSettings;
import app.core.AnimIds;
import app.core.LayoutIds;
import app.core.Logger;
import app.core.PreferenceHelper;
import app.core.RewardedAds;
import app.core.StringIds;
import app.core.ToastUtil;
import app.core.ViewIds;
import app.databinding.ActivityResultBinding;

public class NormalResultActivity extends BaseActivity<ActivityResultBinding> {

    /**
     * Set from the "name" extra and used as the toolbar title. If it is null or empty,
     * BaseActivity.setupToolbar uses app_name instead.
     */
    public String title;
    public String info;


    /**
     * Static forwarders like this one are called from the anonymous listeners and runnables below
     * to run the next step of the chain.
     */
    public static void startLeftAnimation(final NormalResultActivity normalResultActivity) {
	normalResultActivity.animateLeftIn();
    }

    public static void startRightAnimation(final NormalResultActivity normalResultActivity) {
	normalResultActivity.animateRightIn();
    }

    public static void showRateDialogFromHandler(final NormalResultActivity normalResultActivity) {
	normalResultActivity.showRateDialog();
    }

    /**
     * Builds a view intent restricted to the market app package. If nothing resolves it, a toast
     * is shown, so startActivity is never called without a handler.
     */
    public static void openMarketPage(final Context context) {
	Intent intent = new Intent(Intent.ACTION_VIEW);
	intent.setPackage("com.android.vending");
	intent.setData(Uri.parse("market://details?id=com.gardaren.cleanmyandroid.freeupspace"));
	if (intent.resolveActivity(context.getPackageManager()) != null) {
	    context.startActivity(intent);
	} else {
	    ToastUtil.showShort(StringIds.google_play_not_found);
	}
    }

    @Override
    public String getToolbarTitle() {
        return title;
    }

    @Override
    public Toolbar getToolbar() {
        // Valid only after onCreate has set binding; before that binding is null.
        return binding.viewTitle.toolbar;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs from onCreate after the binding and extras are set, so both calls can use binding,
        // title and info.
        showResultInfo();
        showResultAd();
    }

    @Override
    public void readIntentExtras() {
        // Either field is null when its extra is missing.
        title = getIntent().getStringExtra("name");
        info = getIntent().getStringExtra("info");
    }

    @Override
    public void afterInit() {

    }

    public final void animateLeftIn() {
        // The view is made visible first so the slide-in animation can be seen.
        binding.resultView.setVisibility(View.VISIBLE);
        Animation inToBottom = AnimationUtils.loadAnimation(this,
                AnimIds.push_left_alpha_in);
        binding.resultView.startAnimation(inToBottom);
        inToBottom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the left slide-in starts the right slide-in; this is the only place
                // that links the two animations.
                startRightAnimation(NormalResultActivity.this);
            }
        });
    }

    public final void showResultAd() {
        if (!AppSettings.getInstance().isAdFree()) {
            // Skipped entirely for ad-free users, and adContainer then gets no ad.
            AdManager.getInstance().loadAd(this, binding.adContainer,
                    "result_key", WiFiADModel.AD_MODEL_LIGHT_MIDDLE,
                    false, new AdListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdClicked() {

                        }

                        // fall back to the fill placement when the main ad fails
                        @Override
                        public void onAdFailed() {
                            // Second and last attempt. If this load also fails, its callback does
                            // nothing more.
                            AdManager.getInstance().loadAd(NormalResultActivity.this,
                                    binding.adContainer,
                                    "result_fill_key", WiFiADModel.AD_MODEL_LIGHT_MIDDLE, false, new AdListener() {
                                        @Override
                                        public void onAdLoaded() {

                                        }

                                        @Override
                                        public void onAdClicked() {

                                        }

                                        @Override
                                        public void onAdFailed() {

                                        }
                                    });
                        }
                    });
        }
    }

    public final void animateRightIn() {
        binding.resultInfo.setVisibility(View.VISIBLE);
        Animation inToBottom = AnimationUtils.loadAnimation(this,
                AnimIds.push_right_alpha_in);
        binding.resultInfo.startAnimation(inToBottom);
        inToBottom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A 300 ms pause after the info slide-in, before the rate dialog check. The
                // Handler is created on the thread that runs the animation callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRateDialogFromHandler(NormalResultActivity.this);
                    }
                }, 300);
            }
        });
    }

    public final void showRateDialog() {
        // Worked example: a counter of 0 or 1 allows the dialog. Each plain close adds 1 in
        // onDismiss, so it stops after two closes. Rating or writing feedback sets the counter to
        // 100, and onDismiss then adds 1, giving 101.
        if (PreferenceHelper.getInstance().getDefaultInt(
                "clean_times", 0) < 2 && AdManager.getInstance().canShowRateDialog()) {
            // Returns without revealing bottomLayout.
            if (isFinishing())
                return;
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = LayoutInflater.from(this).inflate(
                        LayoutIds.dialog_rate_us, null);
                builder.setView(view);
                final Dialog dialog = builder.create();
                dialog.show();
                // Every way the dialog closes goes through this listener, so both the counter
                // increment and the bottomLayout reveal happen once per dialog.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PreferenceHelper.getInstance().putDefaultInt(
                                "clean_times",
                                PreferenceHelper.getInstance().getDefaultInt(
                                        "clean_times", 0) + 1);
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                    }
                });
                view.findViewById(ViewIds.im_rate_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(ViewIds.tv_w_rate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before dismiss, so the dismiss listener reads 100 and stores 101,
                        // which keeps the dialog from showing again.
                        PreferenceHelper.getInstance().putDefaultInt(
                                "clean_times", 100);
                        dialog.dismiss();
                        openMarketPage(NormalResultActivity.this);
                    }
                });
                view.findViewById(ViewIds.tv_w_com).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferenceHelper.getInstance().putDefaultInt(
                                "clean_times", 100);
                        dialog.dismiss();
                        try {
                            // Opens an email compose screen with a preset subject and body. The
                            // catch keeps a device with no email app from crashing here.
                            Intent intent = new Intent(
                                    Intent.ACTION_SENDTO);
                            intent.setData(Uri
                                    .parse("mailto:feedback@mail.example"));
                            intent.putExtra(Intent.EXTRA_SUBJECT,
                                    "Clean My Phone");
                            intent.putExtra(Intent.EXTRA_TEXT, "Feedback: ");
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                // An exception while building the dialog is only logged, and bottomLayout is not
                // revealed on that path.
                Logger.log(Log.getStackTraceString(e));
            }
        } else {
            binding.bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showResultInfo() {
        // A null or empty info leaves the layout's own text in resultInfo.
        if (!TextUtils.isEmpty(info)) {
            binding.resultInfo.setText(info);
        }
        // The 500 ms delay that starts the animation chain.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startLeftAnimation(NormalResultActivity.this);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // The back press is handled first, and then the rewarded ad is requested with a null
        // listener unless the app is ad-free.
        super.onBackPressed();
        if (!AppSettings.getInstance().isAdFree()) {
            RewardedAds.getInstance().show(this, null);
        }
    }
}
