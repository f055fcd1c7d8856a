/*
 * Shared helpers for the screen tests. They open a tool from Home, lay out a RecyclerView to reach
 * its rows, read texts and icon resources, and press dialog buttons with the looper drained. They
 * also check result, share and picker intents. Several helpers assert on the intent they capture,
 * so a wrong screen or request code fails at the step that produced it.
 */
package com.gardaren.freeup.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaren.comm.BaseActivity;
import com.gardaren.comm.NormalResultActivity;
import com.gardaren.freeup.TestHost;
import com.gardaren.freeup.comm.FileUtils;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.R;

/** Steps the screen tests share: opening a tool from Home, reading rows, pressing dialog buttons. */
public final class Ui {
    /**
     * No instances; every member is static.
     */
    private Ui() {
    }

    /** Presses Home's card, starts the screen it opened and waits until its scan closed the progress dialog. */
    public static <T extends BaseActivity<?>> T openFromHome(int cardId, Class<T> screen) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(cardId).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        // progressDialog is a field of BaseActivity, and the scan is treated as done once it is
        // null.
        TestHost.runUntil(() -> activity.progressDialog == null);
        return activity;
    }

    /** Clicks a row and returns the intent it started for result with request 0. */
    public static Intent clickRow(Activity list, int position, Class<?> screen) {
        row(list, position).performClick();
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(screen.getName(), open.intent.getComponent().getClassName());
        assertEquals(0, open.requestCode);
        return open.intent;
    }

    public static View row(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        // Without a measure and layout pass, the RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition returns null. A fixed 1080 × 1920 area is laid out on
        // each call.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static int iconRes(ImageView view) {
        // Reads the resource id Robolectric records when a drawable is created from a resource, so
        // icons compare by R.drawable id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    public static View button(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, and
        // text views match too. Only Buttons are kept, and the first one wins; get(0) throws if
        // none is found.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !(view instanceof Button));
        return found.get(0);
    }

    public static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(AlertDialog dialog) {
        // android.R.id.message is the message view of the AlertDialog layout.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The dialog posts its button clicks to the main looper. */
    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void assertResultScreen(Intent result, String name, String info) {
        assertEquals(NormalResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(name, result.getStringExtra("name"));
        assertEquals(info, result.getStringExtra("info"));
    }

    /** The chooser's SEND intent hands the file on as a FileProvider content Uri. */
    public static void assertSharedThroughProvider(Intent chooser, String fileName) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent is nested inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertProviderUri(send.getParcelableExtra(Intent.EXTRA_STREAM), fileName);
    }

    public static void assertProviderUri(Uri uri, String fileName) {
        assertEquals("content", uri.getScheme());
        assertEquals("com.gardaren.cleanmyandroid.freeupspace.fileProvider", uri.getAuthority());
        // The authority names the app's FileProvider, and the last path segment must be the plain
        // file name.
        assertEquals(fileName, uri.getLastPathSegment());
    }

    /** Shows the dialog the delete shows with an SD card, grants, and answers the picker with a tree. */
    public static Uri answerTreePicker(Activity activity, String documentId) {
        // Shows the dialog directly rather than through a delete, then confirms it so the tree
        // picker starts.
        FileUtils.showStoragePermissionDialog(activity);
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        // The picker must be started with request code 100, which the result below answers.
        assertEquals(100, pick.requestCode);
        shadowOf(activity).getNextStartedActivity(); // the same start, kept in the plain list too
        // A tree URI from the external storage documents provider. The document id picks the
        // volume and folder, and a volume root ends right after the colon.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", documentId);
        // The result carries read and write grant flags along with the tree URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        return tree;
    }

    /** Makes the Play Store answer its page for the package; returns that page's intent. */
    public static Intent addStorePage(String packageName) {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .setPackage("com.android.vending");
        ResolveInfo play = new ResolveInfo();
        play.activityInfo = new ActivityInfo();
        play.activityInfo.packageName = "com.android.vending";
        play.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        // The store activity is registered for this exact intent, so a start resolves only when it
        // matches this intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, play);
        return store;
    }
}
