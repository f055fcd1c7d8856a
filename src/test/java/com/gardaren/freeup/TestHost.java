package com.gardaren.freeup;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.gardaren.freeup.comm.bill.BillingDataSource;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.core.AdManager;
import app.core.AppOpenAds;
import app.core.PreferenceHelper;
import app.core.RewardedAds;
import app.scan.DuplicateScanner;

/**
 * The host's part for the tests: the app's singletons, which outlive one Robolectric test, start
 * afresh, and the storage volume the app sees is an empty folder the test fills.
 */
public final class TestHost {

    /**
     * Stands in for the remote-list server on this machine: the app's https requests are sent to
     * it. It answers with remoteStatus and remoteBody, 404 unless a test says otherwise.
     */
    public static HttpServer remoteServer;
    public static volatile int remoteStatus = 404;
    public static volatile String remoteBody = "";
    public static final AtomicInteger remoteRequests = new AtomicInteger();

    static {
        try {
            remoteServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            remoteServer.createContext("/", exchange -> {
                byte[] body = remoteBody.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(remoteStatus, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
                remoteRequests.incrementAndGet();
            });
            remoteServer.start();
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    InetSocketAddress address = remoteServer.getAddress();
                    return new URL("http", address.getHostString(), address.getPort(), url.getFile()).openConnection();
                }
            });
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Returns the root of the one storage volume: primary external storage and the volume of the
     * app's external files dir are the same folder, and all-files access is granted.
     */
    public static File storage() {
        PreferenceHelper.getInstance().prefs = null;
        AdManager.getInstance().setBannerVisible(true);
        BillingDataSource.instance = null;
        AppOpenAds.instance = null;
        RewardedAds.instance = null;
        DuplicateScanner.InstanceHolder.instance = new DuplicateScanner();
        ShadowEnvironment.addExternalDir("sd0");
        Context context = RuntimeEnvironment.getApplication();
        String filesDir = context.getExternalFilesDir(null).getAbsolutePath();
        File root = new File(filesDir.substring(0, filesDir.indexOf("/Android/data")));
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        return root;
    }

    /**
     * Runs the main looper until the condition holds, letting work on other threads go on; fails
     * after ten seconds.
     */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
