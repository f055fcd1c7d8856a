package com.gardaren.freeup.comm.bill;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Play billing client. Billing is not on this host: the source is ready,
 * knows the app's two products and their prices, and never completes a purchase, so the user is
 * always unpaid.
 */
public class BillingDataSource {

    public static BillingDataSource instance;

    public final Map<String, String> prices = new HashMap<>();
    private boolean purchased = false;

    public BillingDataSource() {
        prices.put("clean_phone_premium", "$4.99");
        prices.put("clean_phone_pro", "$9.99");
    }

    public static BillingDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new BillingDataSource();
        }
        return instance;
    }

    public boolean isBillingReady() {
        return true;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public String getPrice(String sku) {
        return prices.get(sku);
    }

    public void launchPurchase(Activity activity, String sku) {
        Log.i("BillingDataSource", "billing is not available: " + sku + " stays unpaid");
    }
}
