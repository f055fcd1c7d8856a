package com.gardaren.freeup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.R;

/**
 * Starts the app as Android would, with Robolectric as the host: the launcher activity from the
 * manifest, then Start, then prints what the Home screen shows. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The host's part: a storage volume and the data partition: 16,000,000 blocks of 4 KiB, a quarter free.
        ShadowEnvironment.addExternalDir("sd0");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_000_000, 4_000_000, 4_000_000);

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity help = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        System.out.println("Launcher: " + help.getClass().getSimpleName());

        help.findViewById(R.id.btn_start).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(activityClass(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + home.getClass().getSimpleName() + " - " + home.getTitle());
        System.out.println("Storage used: " + ((TextView) home.findViewById(R.id.storage_used_text)).getText()
                + " (" + ((TextView) home.findViewById(R.id.storage_percent_text)).getText() + ")");
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }
}
