/*
 * Exercises the home screen and the screens around it: the intro that leads to Home, the storage
 * header, the upgrade dialog and its show count, and the paid state. It also covers the
 * all-files-access tip, the toolbar menu and the app-killer card. Every test starts from setUp,
 * which seeds test storage and fixed data-directory stats. launchHome builds Home and drains the
 * main looper so posted dialogs appear. Storage permission is set on the shadow AppOpsManager, and
 * returns from the settings screen are fed back with receiveResult.
 */
package com.gardaren.freeup.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.gardaren.freeup.TestHost;
import com.gardaren.freeup.comm.bill.BillingDataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import app.R;
import app.core.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Application context, set in setUp and used by denyStorageAccess and the tests.
     */
    private Context context;

    @Before
    public void setUp() {
        TestHost.storage();
        context = RuntimeEnvironment.getApplication();
        // 1000 blocks of 4096 bytes, 250 of them free: 75 % used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
    }

    private HomeActivity launchHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Dialogs and delayed work posted during setup only run once the looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the all-files-access op to errored for this app's uid, so Home sees storage access as
     * denied.
     */
    private void denyStorageAccess() {
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                context.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void startOpensHomeAndClosesTheIntro() {
        // The launcher entry is HelpActivity, not Home, so its start button is what leads into
        // Home.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HelpActivity.class.getName(), launch.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, launch).setup().get();

        help.findViewById(R.id.btn_start).performClick();

        assertEquals(HomeActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
    }

    @Test
    public void homeShowsStorageBannerPromoAndTheProDialogTwice() {
        HomeActivity home = launchHome();

        // Computed from the stats in setUp: 1000 × 4096 = 4,096,000 bytes total and 750 × 4096 =
        // 3,072,000 used, which show as 3.1 MB/4.1 MB.
        assertEquals("3.1 MB/4.1 MB", text(home.getWindow().getDecorView(), R.id.storage_used_text));
        assertEquals("75%", text(home.getWindow().getDecorView(), R.id.storage_percent_text));
        assertEquals(View.VISIBLE, home.findViewById(R.id.pro_banner).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.killer_promo_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.killer_card).getVisibility());

        // The first launch shows the upgrade dialog without any tap. Pressing upgrade here only
        // closes it, and no purchase is recorded.
        Dialog pro = ShadowDialog.getLatestDialog();
        assertEquals("$4.99", text(pro.getWindow().getDecorView(), R.id.tv_price));
        assertEquals("($9.99)", text(pro.getWindow().getDecorView(), R.id.tv_price_high));
        pro.findViewById(R.id.btn_upgrade).performClick();
        assertFalse(pro.isShowing());
        assertFalse(BillingDataSource.getInstance(context).isPurchased());

        // A second launch shows a fresh dialog, which the close icon dismisses.
        launchHome();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != pro && second.isShowing());
        second.findViewById(R.id.im_close).performClick();
        assertFalse(second.isShowing());

        // The third launch adds no dialog, so the latest is still the second. The stored "pro_num"
        // count stops at 2.
        launchHome();
        assertTrue(ShadowDialog.getLatestDialog() == second);
        assertEquals(2, PreferenceHelper.getInstance().getDefaultInt("pro_num", 0));
    }

    @Test
    public void paidUserGetsNoProBannerNoProItemAndVipSupport() throws Exception {
        // The purchased flag is set by reflection on the billing singleton, so Home starts as it
        // would for a paying user.
        Field purchased = BillingDataSource.class.getDeclaredField("purchased");
        purchased.setAccessible(true);
        purchased.set(BillingDataSource.getInstance(context), true);

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is read after a pause and resume, so it reflects the paid state at resume time.
        controller.pause().resume();
        Menu menu = controller.get().getToolbar().getMenu();

        assertEquals(View.GONE, controller.get().findViewById(R.id.pro_banner).getVisibility());
        assertFalse(menu.findItem(R.id.menu_pro).isVisible());
        assertTrue(menu.findItem(R.id.menu_vip_support).isVisible());
        // A paid user gets no upgrade dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storageTipLeadsToSettingsAndTheTappedToolOpensOnceGranted() {
        // Setting "pro_num" to 2 keeps the upgrade dialog from opening, as the count test above
        // shows. That leaves the storage tip as the latest dialog.
        PreferenceHelper.getInstance().putDefaultInt("pro_num", 2);
        denyStorageAccess();
        HomeActivity home = launchHome();
        // The tip appears after a delay, and 800 ms of looper time is enough for it to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        // The settings screen must be started for result with request code 1066.
        assertEquals(1066, settings.requestCode);

        // Tapping a tool while access is denied shows the tip again. Its settings intent is kept
        // so a result can be answered later.
        home.findViewById(R.id.large_files_card).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent again = shadowOf(home).getNextStartedActivityForResult().intent;
        // Clears the queue so the null check below only sees starts made after the result.
        shadowOf(home).clearNextStartedActivities();

        // Coming back without access: a toast, no tool.
        shadowOf(home).receiveResult(again, 0, null);
        assertEquals("Storage access was not granted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With access now allowed, the same result opens the tapped tool after 300 ms of looper
        // time.
        shadowOf(home).receiveResult(again, 0, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(LargeFilesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuMailsRatesAndOpensLinks() {
        // A "pro_num" of 2 again keeps the upgrade dialog out of the way.
        PreferenceHelper.getInstance().putDefaultInt("pro_num", 2);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = home.getToolbar().getMenu();
        // The user has not paid, so the upgrade item is visible.
        assertTrue(menu.findItem(R.id.menu_pro).isVisible());

        menu.performIdentifierAction(R.id.menu_vip_support, 0);
        assertEquals(Uri.parse("mailto:support@mail.example"), shadowOf(home).getNextStartedActivity().getData());
        menu.performIdentifierAction(R.id.menu_privacy_policy, 0);
        assertEquals("https://appdev.example/privacypolicy.html", shadowOf(home).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.menu_more_tools, 0);
        Intent moreTools = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreTools.getAction());
        assertEquals("play.google.com", moreTools.getData().getHost());
        menu.performIdentifierAction(R.id.menu_pro, 0);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_upgrade));

        // The rate dialog's tv_w_com option leads to a mail intent to a second support address.
        menu.performIdentifierAction(R.id.menu_rate_us, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_w_com).performClick();
        assertEquals(Uri.parse("mailto:support@mail2.example"), shadowOf(home).getNextStartedActivity().getData());

        // Without a store app rating ends in a toast, and the rated user is not asked again.
        menu.performIdentifierAction(R.id.menu_rate_us, 0);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.tv_w_rate).performClick();
        assertFalse(rate.isShowing());
        assertEquals("Google Play not found", ShadowToast.getTextOfLatestToast());
        // Resuming refreshes the menu, which now hides the rate item for the user who chose to
        // rate.
        controller.pause().resume();
        assertFalse(menu.findItem(R.id.menu_rate_us).isVisible());
    }

    @Test
    public void appKillerOffersTheStoreOrLaunchesTheCompanion() {
        // addStorePage makes the store resolve only the companion's page, so the promo can open
        // it.
        String companion = HomeActivity.getCloseAppsPackage();
        Intent store = Ui.addStorePage(companion);
        HomeActivity home = launchHome();

        // The companion is not installed yet, so the promo view shows and its dialog's confirm
        // opens the store page.
        home.findViewById(R.id.killer_promo_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(store.getData(), shadowOf(home).getNextStartedActivity().getData());

        // Registering a launcher activity for the companion makes the next Home launch treat it as
        // installed. Home then shows killer_card, and tapping it starts the companion.
        ComponentName main = new ComponentName(companion, companion + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
        HomeActivity again = launchHome();
        assertEquals(View.VISIBLE, again.findViewById(R.id.killer_card).getVisibility());
        again.findViewById(R.id.killer_card).performClick();
        assertEquals(companion, shadowOf(again).getNextStartedActivity().getComponent().getPackageName());
    }
}
