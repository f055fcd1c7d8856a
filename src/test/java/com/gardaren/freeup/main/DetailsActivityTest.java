/*
 * Drives the device details screen the way a user reaches it. It seeds fake storage stats, memory
 * info and a sticky battery broadcast, opens Home, taps its details card and starts the intent
 * Home produced. The main looper is drained before any text view is read, so posted updates have
 * landed. The activity is then torn down, and the application's registered receivers are checked
 * for its battery receiver.
 */
package com.gardaren.freeup.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardaren.freeup.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.R;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Test
    public void detailsFromHomeShowStorageMemoryBatteryModelAndUnregisterOnLeave() {
        TestHost.storage();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // 16,000,000 blocks of 4 KiB, 4,000,000 available: 49 of 66 GB used, 75%.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_000_000, 4_000_000, 4_000_000);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 8_000_000_000L;
        memory.availMem = 3_000_000_000L;
        // The activity reads memory through ActivityManager. Here 8.0 GB total minus 3.0 GB
        // available shows as 5.0 GB used, and 5/8 = 62.5 % is asserted as 62%.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The broadcast is sticky, so a receiver registered later still gets it at once.
        // Temperature is in tenths of a degree, so 312 reads as 31°C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.details_card).performClick();
        ActivityController<DetailsActivity> controller =
                Robolectric.buildActivity(DetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        DetailsActivity details = controller.get();
        // Drains work posted during setup, such as the battery receiver's update, before the views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("49 GB/66 GB", text(details, R.id.storage_usage_text));
        assertEquals("75%", text(details, R.id.storage_percent_text));
        assertEquals("5.0 GB/8.0 GB", text(details, R.id.memory_usage_text));
        assertEquals("62%", text(details, R.id.memory_percent_text));
        assertEquals("80%", text(details, R.id.battery_level_text));
        assertEquals("31°C", text(details, R.id.temperature_text));
        assertEquals(Build.MODEL, text(details, R.id.device_model_text));
        // No ad view may be added to the container.
        assertEquals(0, ((ViewGroup) details.findViewById(R.id.fl_ad_container)).getChildCount());

        DetailsActivity.BatteryReceiver receiver = details.batteryReceiver;
        // Driving the lifecycle through destroy must unregister the receiver. The loop fails if
        // that same instance is still among the application's receivers.
        controller.pause().stop().destroy();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(w.getBroadcastReceiver() == receiver);
        }
    }

    private static String text(DetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
