package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads reward; the app only passes it on.
 */
public interface RewardItem {
}
