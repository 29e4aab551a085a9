/*
 * Checks the two share screens: MyImageShareActivity, reached after a save, and SoicalActivity,
 * reached from My pictures. Both read AppUtils.imagePath, which setUp points at a 300x300 JPEG in
 * the Photo Lab folder after clearing static state. Both show a services strip built from
 * MainActivity's static lists; the save screen falls back to preferences when its list is empty.
 * assertSharesToTheApps runs the same three app-share checks on either screen, given that screen's
 * button ids.
 */
package com.briledor.photolab.photolabphotoeditor;

import static com.briledor.photolab.photolabphotoeditor.TestSupport.chosen;
import static com.briledor.photolab.photolabphotoeditor.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.com.photoeditoryoung.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Set before any screen is built, because each screen loads the picture from this path
        // when it is created.
        AppUtils.imagePath = TestSupport.writePicture(
                new File(Environment.getExternalStorageDirectory(), "Photo Lab/PhotoLab_1.jpg"), 300, 300).getPath();
    }

    private static ArrayList<ServiceItem> services(int count) {
        ArrayList<ServiceItem> services = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ServiceItem service = new ServiceItem();
            service.setName("Service " + i);
            service.setUrl("https://example.com/" + i);
            services.add(service);
        }
        return services;
    }

    // Facebook shares only where com.facebook.katana takes the intent; WhatsApp and Instagram send to their packages
    private static void assertSharesToTheApps(Activity screen, int facebook, int whatsapp, int instagram) {
        screen.findViewById(facebook).performClick();
        // While no activity of com.facebook.katana resolves an image/jpeg ACTION_SEND, this button
        // only shows a toast.
        assertEquals("Facebook is not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(started(screen));
        ResolveInfo katana = new ResolveInfo();
        katana.activityInfo = new ActivityInfo();
        katana.activityInfo.packageName = "com.facebook.katana";
        // Registers a katana activity for that intent, so the next tap sends the share to that
        // package.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), katana);
        screen.findViewById(facebook).performClick();
        assertEquals("com.facebook.katana", started(screen).getPackage());

        // The other two buttons set their package without checking, so the intent is started
        // either way.
        screen.findViewById(whatsapp).performClick();
        assertEquals("com.whatsapp", started(screen).getPackage());
        screen.findViewById(instagram).performClick();
        Intent share = started(screen);
        assertEquals(Intent.ACTION_SEND + " com.instagram.android", share.getAction() + " " + share.getPackage());
    }

    @Test
    public void afterASaveThePictureIsShownSetAsAndShared() {
        MyImageShareActivity screen = Robolectric.buildActivity(MyImageShareActivity.class).setup().get();
        // A drawable shows that the picture at imagePath was loaded.
        assertNotNull(((ImageView) screen.findViewById(R.id.showpic)).getDrawable());

        screen.findViewById(R.id.picprofile).performClick();
        // The set-as button starts a chooser; chosen() unwraps the ACTION_ATTACH_DATA intent
        // inside it.
        Intent setAs = chosen(screen);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The file is handed out as a content Uri from the app's provider, with the space in Photo
        // Lab escaped as %20.
        assertEquals("content://ae.com.photoeditoryoung.provider/external/Photo%20Lab/PhotoLab_1.jpg", setAs.getDataString());
        // The read grant lets the receiving app open that Uri.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, setAs.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        screen.findViewById(R.id.picshare).performClick();
        Intent share = chosen(screen);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends the same content Uri as EXTRA_STREAM.
        assertEquals("content://ae.com.photoeditoryoung.provider/external/Photo%20Lab/PhotoLab_1.jpg",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        assertSharesToTheApps(screen, R.id.picfabshare, R.id.picwhatshare, R.id.picinstshare);
        screen.findViewById(R.id.backcoutoutactivity).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterASaveTheSecondServicesShowFromMemoryElseFromPreferences() {
        // The static list is filled before the screen is built, and the strip shows its three
        // entries.
        MainActivity.secondServices.addAll(services(3));
        MyImageShareActivity screen = Robolectric.buildActivity(MyImageShareActivity.class).setup().get();
        RecyclerView strip = screen.findViewById(R.id.servicedata);
        assertEquals(3, strip.getAdapter().getItemCount());
        strip.getChildAt(0).performClick();
        assertEquals(Intent.ACTION_VIEW, started(screen).getAction());

        // Only saveServices is called on the new MainActivity, with the share screen as its
        // Context; it writes two entries under secondServiceKey.
        new MainActivity().saveServices(screen, services(2), MainActivity.secondServiceKey);
        // With the static list empty, the rebuilt screen takes its two entries from preferences.
        MainActivity.secondServices.clear();
        screen = Robolectric.buildActivity(MyImageShareActivity.class).setup().get();
        strip = screen.findViewById(R.id.servicedata);
        assertEquals(2, strip.getAdapter().getItemCount());
        strip.getChildAt(1).performClick();
        assertEquals("https://example.com/1", started(screen).getDataString());
    }

    @Test
    public void aPickedPictureIsShownAtTwoThirdsOfTheScreenAndShared() {
        SoicalActivity screen = Robolectric.buildActivity(SoicalActivity.class).setup().get();
        ImageView picture = screen.findViewById(R.id.c_display_imageview);
        // The width is the screen width divided by 1.5, cut to an int: a 1080 px screen gives 720.
        assertEquals((int) (AppUtils.getScreenWidth(screen) / 1.5), picture.getLayoutParams().width);
        assertNotNull(picture.getDrawable());

        assertSharesToTheApps(screen, R.id.c_icon_facebook, R.id.c_icone_wtsup, R.id.c_icon_insta);
        // The more button starts a plain image/jpeg ACTION_SEND with the picture as its stream,
        // without a chooser around it.
        screen.findViewById(R.id.c_icon_more).performClick();
        Intent more = started(screen);
        assertEquals(Intent.ACTION_SEND + " image/jpeg", more.getAction() + " " + more.getType());
        assertNotNull(more.getParcelableExtra(Intent.EXTRA_STREAM));
        screen.findViewById(R.id.c_back_soical).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPickedPictureScreenShowsTheFirstServicesAndToastsWhenOffline() {
        MainActivity.firstServices.addAll(services(8));
        SoicalActivity screen = Robolectric.buildActivity(SoicalActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.servicedata);
        assertEquals(8, grid.getAdapter().getItemCount());
        // The network is dropped after the screen is built, so the check is made at tap time: a
        // toast and no activity started.
        TestSupport.setOnline(false);
        grid.getChildAt(0).performClick();
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(started(screen));
    }
}
