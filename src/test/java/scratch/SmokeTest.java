package scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gardaren.comm.NormalResultActivity;
import com.gardaren.freeup.comm.CommFile;
import com.gardaren.freeup.main.*;
import com.rendavex.remover.comm.Dup;
import com.rendavex.remover.main.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    void open(Class<? extends Activity> c, Intent i) {
        try {
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            for (int k = 0; k < 20; k++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
            if (a instanceof LargeFilesActivity) System.out.println("large=" + ((LargeFilesActivity) a).files.size());
            if (a instanceof ApkManagerActivity) { ApkListFragment f = (ApkListFragment) ((ApkManagerActivity) a).getSupportFragmentManager().findFragmentById(app.R.id.fragment_apk_manager); System.out.println("apks=" + f.models.size() + (f.models.size() > 0 ? " " + f.models.get(0).getAppName() + " inst=" + f.models.get(0).isInstalled() : "")); }
            System.out.println("OK " + c.getSimpleName() + " -> " + shadowOf(a).getNextStartedActivity());
        } catch (Throwable t) { System.out.println("FAIL " + c.getSimpleName()); t.printStackTrace(System.out); }
    }
    @Test public void all() throws Exception {
        File root = com.gardaren.freeup.TestHost.storage();
        File big = new File(root, "Movies/big.mp4"); big.getParentFile().mkdirs();
        try (java.io.RandomAccessFile r = new java.io.RandomAccessFile(big, "rw")) { r.setLength(11L << 20); }
        new File(root, "empty/inner").mkdirs();
        new File(root, "a.txt").createNewFile();
        try (FileOutputStream o = new FileOutputStream(new File(root, "x.jpg"))) { o.write(new byte[]{1,2,3}); }
        try (FileOutputStream o = new FileOutputStream(new File(root, "y.jpg"))) { o.write(new byte[]{1,2,3}); }
        java.nio.file.Files.copy(new File("target/resources.ap_").toPath(), new File(root, "app.apk").toPath());
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        System.out.println("vols=" + com.gardaren.freeup.comm.FileUtils.getStorageVolumes(ctx) + " dirs=" + java.util.Arrays.toString(ctx.getExternalFilesDirs("external")) + " root=" + root + " ext=" + android.os.Environment.getExternalStorageDirectory());
        open(HomeActivity.class, new Intent());
        open(CleanActivity.class, new Intent());
        open(LargeFilesActivity.class, new Intent());
        open(ApkManagerActivity.class, new Intent());
        open(DetailsActivity.class, new Intent());
        open(DuplicateCleanerActivity.class, new Intent());
        open(DupResultActivity.class, new Intent().putExtra("type", 1));
        Dup d = new Dup(); d.setFile(new File(root, "x.jpg"));
        open(DupFileActivity.class, new Intent().putExtra("type", "Images").putExtra("info", d));
        open(FileInfoActivity.class, new Intent().putExtra("info", new CommFile(big)));
        open(NormalResultActivity.class, new Intent().putExtra("name", "T").putExtra("info", "I"));
    }
}
