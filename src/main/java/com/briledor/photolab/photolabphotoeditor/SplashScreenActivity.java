/*
 * Shows a splash layout with its text and icon animated in, then after about two seconds opens
 * MainActivity and closes itself. The delay runs on a background thread, which keeps the UI thread
 * free to play both animations. The thread also finishes the activity in its finally block, so the
 * splash closes even if the wait is interrupted.
 */
package com.briledor.photolab.photolabphotoeditor;

import ae.com.photoeditoryoung.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashScreenActivity extends Activity {
    Thread splashThread;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        final TextView splashText = (TextView) findViewById(R.id.splashtext);
        ImageView iconView = (ImageView) findViewById(R.id.iconview);
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom);
        splashText.startAnimation(myAnim);
        myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top);
        iconView.startAnimation(myAnim);

        // The thread sleeps in 100 ms steps until 2000 ms have passed, which is 20 sleeps.
        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    while(waited < 2000) {
                        sleep(100);
                        waited += 100;
                    }
                    Intent intent = new Intent(SplashScreenActivity.this,
                            MainActivity.class);
                    // This flag skips the window transition, so MainActivity appears directly over
                    // the splash.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    SplashScreenActivity.this.startActivity(intent);
                    // Finishing here keeps the splash off the back stack, so pressing back from
                    // MainActivity does not return to it.
                    SplashScreenActivity.this.finish();
                } catch(InterruptedException e) {
                } finally {
                    // This runs on both the normal and the interrupted path; when interrupted, the
                    // splash closes without MainActivity being started.
                    SplashScreenActivity.this.finish();
                }
            }
        };
        splashThread.start();

    }
}
