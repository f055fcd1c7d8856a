/*
 * A scan walks each root depth-first in list order and turns every .apk that parses into an
 * ApkModel. One batch list is shared across all roots, so a page can mix files from several roots.
 * A page is copied out when it fills, and the remainder goes out just before completion. Disposal
 * is checked once per directory entry, so a cancelled scan stops at the next entry instead of
 * finishing the tree.
 */
package com.gardaren.freeup.comm;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.gardaren.freeup.CApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * Finds the APK files under its roots. The walk runs off the main thread and the models are
 * delivered on it, in batches.
 */
public class ApkScanner {
    public List<String> roots;

    public ApkScanner(List<String> roots) {
        this.roots = roots;
    }

    public static ApkScanner getDefaultScanner() {
        // A single root: the primary external storage path.
        return new ApkScanner(Collections.singletonList(Environment.getExternalStorageDirectory().getAbsolutePath()));
    }

    public static ApkScanner getSdCardScanner() {
        // Every volume path that FileUtils.getStorageVolumes reports becomes a root.
        return new ApkScanner(FileUtils.getStorageVolumes(CApplication.getInstance()));
    }

    /**
     * Emits lists of at most pageSize models, then completes.
     */
    public Observable<List<ApkModel>> scan(final int pageSize) {
        return Observable.create(new ObservableOnSubscribe<List<ApkModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ApkModel>> emitter) {
                // Runs on the io thread once per subscription, and each subscription gets its own
                // fresh batch.
                PackageManager packageManager = CApplication.getInstance().getPackageManager();
                List<ApkModel> batch = new ArrayList<>();
                for (String root : roots) {
                    walk(new File(root), packageManager, pageSize, batch, emitter);
                }
                // With pageSize 20 and 45 archives, two pages of 20 go out during the walk and the
                // last 5 go out here; when the count is an exact multiple, no empty list is sent.
                if (!batch.isEmpty()) {
                    emitter.onNext(batch);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(ContextCompat.getMainExecutor(CApplication.getInstance())));
    }

    public void walk(File dir, PackageManager packageManager, int pageSize, List<ApkModel> batch,
                     ObservableEmitter<List<ApkModel>> emitter) {
        File[] files = dir.listFiles();
        // null for a directory that cannot be read, and that subtree is skipped without any error.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (emitter.isDisposed()) {
                return;
            }
            if (file.isDirectory()) {
                walk(file, packageManager, pageSize, batch, emitter);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                PackageInfo info = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), 0);
                // Files that are not valid archives are left out.
                if (info != null) {
                    batch.add(new ApkModel(packageManager, info, file));
                }
                // The size check follows every .apk name, valid or not. A pageSize of 1 sends each
                // archive alone, while 0 or less makes every .apk file send the current batch,
                // even an empty one.
                if (batch.size() >= pageSize) {
                    // A copy is sent because the batch is cleared and reused while the observer
                    // reads on the main thread later.
                    emitter.onNext(new ArrayList<>(batch));
                    batch.clear();
                }
            }
        }
    }
}
