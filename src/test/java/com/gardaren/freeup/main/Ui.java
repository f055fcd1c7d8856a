package com.gardaren.freeup.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaren.comm.BaseActivity;
import com.gardaren.comm.NormalResultActivity;
import com.gardaren.freeup.TestHost;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.R;

/** Steps the screen tests share: opening a tool from Home, reading rows, pressing dialog buttons. */
final class Ui {
    private Ui() {
    }

    /** Presses Home's card, starts the screen it opened and waits until its scan closed the progress dialog. */
    static <T extends BaseActivity<?>> T openFromHome(int cardId, Class<T> screen) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(cardId).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        TestHost.runUntil(() -> activity.progressDialog == null);
        return activity;
    }

    /** Clicks a row and returns the intent it started for result with request 0. */
    static Intent clickRow(Activity list, int position, Class<?> screen) {
        row(list, position).performClick();
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(screen.getName(), open.intent.getComponent().getClassName());
        assertEquals(0, open.requestCode);
        return open.intent;
    }

    static View row(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static int iconRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static View button(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !(view instanceof Button));
        return found.get(0);
    }

    static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The dialog posts its button clicks to the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertResultScreen(Intent result, String name, String info) {
        assertEquals(NormalResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(name, result.getStringExtra("name"));
        assertEquals(info, result.getStringExtra("info"));
    }

    /** The chooser's SEND intent hands the file on as a FileProvider content Uri. */
    static void assertSharedThroughProvider(Intent chooser, String fileName) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertProviderUri(send.getParcelableExtra(Intent.EXTRA_STREAM), fileName);
    }

    static void assertProviderUri(Uri uri, String fileName) {
        assertEquals("content", uri.getScheme());
        assertEquals("com.gardaren.cleanmyandroid.freeupspace.fileProvider", uri.getAuthority());
        assertEquals(fileName, uri.getLastPathSegment());
    }
}
