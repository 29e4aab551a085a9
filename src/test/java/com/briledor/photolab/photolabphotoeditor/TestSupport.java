package com.briledor.photolab.photolabphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

// What the tests share: the app's static state reset, the services server, the network, pictures.
final class TestSupport {

    /**
     * Clears the static fields of the app and the ad stubs, so fetched services, a picked path or
     * an ad fill don't carry into the next test.
     */
    static void reset() {
        MainActivity.firstServices.clear();
        MainActivity.secondServices.clear();
        AppUtils.imagePath = null;
        EditFrame.fromTextEditor = false;
        com.google.android.gms.ads.InterstitialAd.fillForTests = false;
        // the user has allowed the storage, as MainActivity asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // runs the main looper, its clock included, until the condition holds (background work goes on meanwhile)
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds: about 10 s of sleep while the looper's clock moves 50 s.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the loop, so a condition met on the last round still passes.
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
        // Runs what the finished work posted, so the views are up to date before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // serves stubs/server, the services server's stand-in, on a free port, and points the app at it
    static HttpServer serveServices() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Request paths are read from stubs/server, relative to the working directory.
            File file = new File("stubs/server", exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A missing file gives 404; a length of -1 means no body, also for an empty file that
            // exists.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AppUtils.serviceUrl = "http://localhost:" + server.getAddress().getPort() + "/services.json";
        return server;
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is what the app reads as offline.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    // a white picture with a red top-left pixel, written as JPEG or PNG by the file's name
    static File writePicture(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.RED);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps JPEG loss small, so the red pixel stays near red.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent chosen(Activity activity) {
        // Expects a chooser to be the next started activity; the intent it wraps is returned.
        return started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
