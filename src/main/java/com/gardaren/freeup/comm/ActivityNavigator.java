/*
 * Static helpers that build an explicit intent for one screen, attach the extras that screen reads
 * under fixed keys, and start it from the caller's context. Three screens are opened with
 * startActivityForResult and request code 0, so those helpers need a BaseActivity: app info, file
 * info and duplicate file. The others accept any Context. The key "info" carries a boolean, a
 * model object or a description string depending on the target, so each receiver must read it with
 * the getter of the matching type.
 */
package com.gardaren.freeup.comm;

import android.content.Context;
import android.content.Intent;

import com.gardaren.comm.BaseActivity;
import com.gardaren.comm.NormalResultActivity;
import com.gardaren.freeup.main.ApkManagerActivity;
import com.gardaren.freeup.main.AppInfoActivity;
import com.gardaren.freeup.main.CleanActivity;
import com.gardaren.freeup.main.DetailsActivity;
import com.gardaren.freeup.main.DuplicateCleanerActivity;
import com.gardaren.freeup.main.FileInfoActivity;
import com.gardaren.freeup.main.HelpActivity;
import com.gardaren.freeup.main.HomeActivity;
import com.gardaren.freeup.main.LargeFilesActivity;
import com.rendavex.remover.comm.Dup;
import com.rendavex.remover.main.DupFileActivity;
import com.rendavex.remover.main.DupResultActivity;

/**
 * Declared abstract so it is not instantiated directly; every member is static.
 */
public abstract class ActivityNavigator {

    public static void openHome(Context context, boolean info) {
        Intent intent = new Intent(context, HomeActivity.class);
        // Stored as a boolean under "info", the key the other helpers use for objects and text, so
        // the receiving screen must read it with getBooleanExtra.
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    public static void openAppInfo(BaseActivity context, ApkModel apkModel) {
        Intent intent = new Intent(context, AppInfoActivity.class);
        intent.putExtra("info", apkModel);

        // The result comes back to the caller's onActivityResult with request code 0. openFileInfo
        // and openDupFile use the same code, so a caller that opens more than one of them cannot
        // tell them apart by the code alone.
        context.startActivityForResult(intent, 0);
    }
    public static void openFileInfo(BaseActivity context, CommFile file) {
        Intent intent = new Intent(context, FileInfoActivity.class);
        intent.putExtra("info", file);

        context.startActivityForResult(intent, 0);
    }

    public static void openNormalResult(Context context, String title, String description) {
        Intent intent = new Intent(context, NormalResultActivity.class);
        // The title goes under "name" and the description under "info", so the two strings must
        // not be swapped on the reading side.
        intent.putExtra("name", title);
        intent.putExtra("info", description);

        context.startActivity(intent);
    }

    public static void openDuplicateCleaner(Context context, boolean showMainInter) {
        Intent intent = new Intent(context, DuplicateCleanerActivity.class);
        // The flag is passed through unchanged under "showMainInter", the same key used by the
        // large-files, APK-manager and cleaner helpers.
        intent.putExtra("showMainInter", showMainInter);
        context.startActivity(intent);
    }

    public static void openLargeFiles(Context context, boolean showMainInter) {
        Intent intent = new Intent(context, LargeFilesActivity.class);
        intent.putExtra("showMainInter", showMainInter);
        context.startActivity(intent);
    }

    public static void openApkManager(Context context, boolean showMainInter) {
        Intent intent = new Intent(context, ApkManagerActivity.class);
        intent.putExtra("showMainInter", showMainInter);
        context.startActivity(intent);
    }

    public static void openHelp(Context context) {
        context.startActivity(new Intent(context, HelpActivity.class));
    }

    public static void openCleaner(Context context, boolean showMainInter) {
        Intent intent = new Intent(context, CleanActivity.class);
        intent.putExtra("showMainInter", showMainInter);
        context.startActivity(intent);
    }

    public static void openDetails(Context context) {
        context.startActivity(new Intent(context, DetailsActivity.class));
    }

    /**
     * The int "type" is the duplicate scan type: 0 all files, 1 images, 2 audio, 3 video, 4
     * documents.
     */
    public static void openDupResult(Context context, int type) {
        Intent intent = new Intent(context, DupResultActivity.class);
        // Sent as an int extra, so the receiver must use getIntExtra; openDupFile uses the same
        // "type" key for a String label.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Here "type" is the category label and "info" the Dup; request code 0 tells the list to drop
     * the row when the file was deleted.
     */
    public static void openDupFile(BaseActivity context, String type, Dup dup) {
        Intent intent = new Intent(context, DupFileActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("info", dup);
        context.startActivityForResult(intent, 0);
    }
}
