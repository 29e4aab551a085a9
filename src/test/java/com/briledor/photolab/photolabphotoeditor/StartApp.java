package com.briledor.photolab.photolabphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import ae.com.photoeditoryoung.R;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app with Robolectric as its host (the default test run leaves it out):
//   mvn test -Dtest=StartApp
// It needs the services server of stubs/server running, as the README says.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Asserts nothing; it prints what the main screen would show.
     */
    @Test
    public void start() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.splashThread.join();
        // The intent the splash started is passed on, so MainActivity gets what the splash gave
        // it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits at most 100 × 100 ms, about 10 s, idling so the posted result lands; with no
        // server it goes on with an empty list.
        for (int i = 0; i < 100 && MainActivity.firstServices.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Main screen of " + main.getString(R.string.app_name));
        System.out.println("My pictures: " + MainActivity.scanPhotos(main.getString(R.string.app_name)));
        System.out.println("Services:");
        for (ServiceItem service : MainActivity.firstServices) {
            System.out.println("  " + service.getName() + "  " + service.getUrl());
        }
        System.out.println("More services (share screen): " + MainActivity.secondServices.size());
    }
}
