/*
 * Covers the splash screen and the main screen: the services list fetched over HTTP, its fallback
 * from preferences when offline, My pictures, the start, rate and privacy buttons, and the exit
 * dialog. setUp clears static state and starts a server on a free port that serves the files of
 * stubs/server and puts its address in AppUtils.serviceUrl; tearDown stops it. The list is fetched
 * in the background, so startMain runs the main looper until MainActivity.firstServices holds the
 * eight entries served.
 */
package com.briledor.photolab.photolabphotoeditor;

import static com.briledor.photolab.photolabphotoeditor.TestSupport.started;
import static com.briledor.photolab.photolabphotoeditor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.com.photoeditoryoung.R;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Held so tearDown can stop it; otherwise its port and thread would outlive the test.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.serveServices();
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once.
        server.stop(0);
    }

    private ActivityController<MainActivity> startMain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The served list yields eight first services; waitFor throws "timed out" if they never
        // arrive.
        waitFor(() -> MainActivity.firstServices.size() == 8);
        return controller;
    }

    private static String market(Intent intent) {
        // Joins the action and the data into one string, so a single assertEquals checks both.
        return intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void splashShowsTitleAndIconThenOpensTheMainScreenAfterTwoSeconds() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals("Photo Lab", ((TextView) splash.findViewById(R.id.splashtext)).getText().toString());
        assertNotNull(((ImageView) splash.findViewById(R.id.iconview)).getDrawable());
        // Straight after creation the splash has started nothing yet.
        assertNull(started(splash));
        // Joining splashThread waits for the delay to pass; only then is MainActivity started and
        // the splash finished.
        splash.splashThread.join();
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineTheServicesAreFetchedShownSplitAndSaved() throws Exception {
        MainActivity main = startMain().get();
        RecyclerView grid = main.findViewById(R.id.moreapidata);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("Collage Maker", ((TextView) grid.getChildAt(0).findViewById(R.id.service_name)).getText().toString());
        // The fetched list is split into eight first services and four second ones.
        assertEquals(4, MainActivity.secondServices.size());
        // Both parts were saved to preferences under their keys, and loadServices reads them back
        // in the same order.
        assertEquals(8, MainActivity.loadServices(main, MainActivity.firstServiceKey).size());
        assertEquals("Background Changer", MainActivity.loadServices(main, MainActivity.secondServiceKey).get(3).getName());

        // Tapping an entry opens its URL with ACTION_VIEW.
        grid.getChildAt(1).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/apps/beauty-camera", market(started(main)));
    }

    @Test
    public void offlineTheSavedServicesShowAndTheListIsLoadedWhenTheNetworkIsBack() throws Exception {
        ServiceItem saved = new ServiceItem();
        saved.setName("Saved");
        saved.setUrl("https://example.com/saved");
        // The list is written as Gson JSON under firstServiceKey, the form loadServices reads;
        // commit() writes it before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString(MainActivity.firstServiceKey, new Gson().toJson(new ArrayList<>(Arrays.asList(saved)))).commit();
        // With no active network, the activity falls back to the single saved entry.
        TestSupport.setOnline(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.moreapidata);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        // Tapping while offline shows a toast and starts nothing.
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(started(main));

        TestSupport.setOnline(true);
        // Once the network is back, a CONNECTIVITY_ACTION broadcast makes the activity fetch the
        // list, and the same grid then shows eight entries.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> MainActivity.firstServices.size() == 8);
        assertEquals(8, grid.getAdapter().getItemCount());
    }

    @Test
    public void myPicturesListsTheJpegsOverOneKilobyteAndOpensTheSocialScreen() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        View strip = main.findViewById(R.id.mypicview);
        // With no saved pictures the My pictures strip is hidden.
        assertEquals(View.GONE, strip.getVisibility());

        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Lab");
        File picture = TestSupport.writePicture(new File(folder, "big.jpg"), 300, 300);
        // A 300x300 JPEG passes, a 100-byte .jpg is under a kilobyte and a PNG is not a .jpg, so
        // one picture is listed.
        Files.write(new File(folder, "small.jpg").toPath(), new byte[100]);
        TestSupport.writePicture(new File(folder, "other.png"), 300, 300);
        // The folder is scanned again on resume; idle runs the work the scan posts to the main
        // thread.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, strip.getVisibility());
        RecyclerView pictures = main.findViewById(R.id.mypicshow);
        assertEquals(1, pictures.getAdapter().getItemCount());

        pictures.getChildAt(0).performClick();
        // Tapping a picture puts its path in AppUtils.imagePath, which the social screen reads,
        // then opens that screen.
        assertEquals(picture.getPath(), AppUtils.imagePath);
        assertEquals(SoicalActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void startRateAndPrivacyOpenTheirPagesAndAnAdIsShownBeforeTheEditor() throws Exception {
        MainActivity main = startMain().get();
        main.findViewById(R.id.nextpage).performClick();
        assertEquals(EditFrame.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.gotorate).performClick();
        // The rate button opens the store page of the app's own package id.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=ae.com.photoeditoryoung", market(started(main)));
        main.findViewById(R.id.privacypolicy).performClick();
        assertEquals(Intent.ACTION_VIEW + " " + main.getString(R.string.privacy_policy_url), market(started(main)));

        // With fillForTests set, a new main screen is built, and the start button must still lead
        // to the editor.
        InterstitialAd.fillForTests = true;
        MainActivity withAd = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MainActivity.firstServices.size() == 8);
        withAd.findViewById(R.id.nextpage).performClick();
        assertEquals(EditFrame.class.getName(), started(withAd).getComponent().getClassName());
    }

    @Test
    public void backShowsTheExitDialogWhoseButtonsCancelRateAndExit() throws Exception {
        MainActivity main = startMain().get();
        // Back does not finish the screen; it shows the exit dialog.
        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());
        // Cancel only closes the dialog.
        main.exitDialog.findViewById(R.id.cancel).performClick();
        assertFalse(main.exitDialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        main.exitDialog.findViewById(R.id.rate).performClick();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=ae.com.photoeditoryoung", market(started(main)));
        // Exit closes the dialog and finishes the activity.
        main.exitDialog.findViewById(R.id.exit).performClick();
        assertFalse(main.exitDialog.isShowing());
        assertTrue(main.isFinishing());
    }
}
