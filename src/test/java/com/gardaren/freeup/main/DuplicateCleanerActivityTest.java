/*
 * Checks each scan button on the duplicate cleaner screen, reached from Home's duplicate card. For
 * every button it expects a loading dialog, advances the 500 ms delay and waits for the started
 * result screen. It checks the type extra on that screen's intent, then builds the screen and
 * compares the names of its Dup entries with the expected set.
 */
package com.gardaren.freeup.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.gardaren.freeup.TestHost;
import com.rendavex.remover.comm.Dup;
import com.rendavex.remover.main.DupResultActivity;
import com.rendavex.remover.main.DupTree;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.R;
import app.core.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class DuplicateCleanerActivityTest {

    @Test
    public void homeCardOpensScanButtonsThatScanAndListEachType() throws Exception {
        // The tree filled under the test storage holds the copies whose names the table below
        // expects.
        DupTree.fill(TestHost.storage());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.duplicate_card).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(DuplicateCleanerActivity.class.getName(), opened.getComponent().getClassName());
        DuplicateCleanerActivity cleaner = Robolectric.buildActivity(DuplicateCleanerActivity.class, opened).setup().get();

        // Each row holds three values. The first is the button id. The second is the int the
        // result screen must get as its "type" extra; the all-files button sends 0. The third is
        // the space-separated file names the screen must list.
        Object[][] buttons = {
            {R.id.lv_scan_image, 1, "a.jpg a_copy.jpg big.png big_copy.png"},
            {R.id.lv_scan_audio, 2, "song.mp3 song_copy.mp3"},
            {R.id.lv_scan_video, 3, "clip.mp4 clip_copy.mp4"},
            {R.id.lv_scan_doc, 4, "note.txt note_copy.txt"},
            {R.id.lv_scan_all_file, 0, "app.apk app_copy.apk game.dat game_copy.dat"}};
        for (Object[] button : buttons) {
            cleaner.findViewById((Integer) button[0]).performClick();
            // no interstitial is filled, so the loading dialog shows at once and the scan starts after 500 ms
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof LoadingDialog && loading.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // A one-slot array lets the lambda store the intent it found, because a lambda can
            // only capture effectively final locals.
            Intent[] next = new Intent[1];
            TestHost.runUntil(() -> (next[0] = shadowOf(cleaner).getNextStartedActivity()) != null);

            // The loading dialog must be closed once the result screen has started.
            assertFalse(loading.isShowing());
            assertEquals(DupResultActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals(button[1], next[0].getIntExtra("type", -1));
            DupResultActivity list = Robolectric.buildActivity(DupResultActivity.class, next[0]).setup().get();
            Set<String> names = new TreeSet<>();
            // dupList can hold items other than Dup; those are skipped. Names go into a TreeSet,
            // so neither order nor repeated names affect the comparison.
            for (Object item : list.dupList) {
                if (item instanceof Dup) {
                    names.add(((Dup) item).getFile().getName());
                }
            }
            assertEquals(new TreeSet<>(Arrays.asList(((String) button[2]).split(" "))), names);
        }
    }
}
