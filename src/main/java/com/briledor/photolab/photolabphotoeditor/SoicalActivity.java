/*
 * Presents the edited image at AppUtils.imagePath in a square preview, with buttons that send it
 * to specific apps or to any app, plus a grid of promoted services. onCreate loads the ad banner,
 * sizes the preview from the screen width, decodes the file and inserts it into the media store.
 * Every share button then sends the resulting shareImageUri. The service grid uses
 * MainActivity.firstServices when it has entries, otherwise the copy stored under firstServiceKey.
 */
package com.briledor.photolab.photolabphotoeditor;

import ae.com.photoeditoryoung.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

import imageloader.ImageLoader;

public class SoicalActivity extends Activity {

    ImageView backButton, displayImageView;
    ImageView facebookButton, instagramButton, whatsappButton, moreButton;

    /**
     * Media-store URI made in onCreate and sent by all four share buttons. It stays null if the
     * insert fails.
     */
    Uri shareImageUri;
    LinearLayout nativeBannerLayout;
    private RecyclerView serviceRecyclerView;
    TextView dataNameText;

    private ServiceAdapter serviceAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        nativeBannerLayout = findViewById(R.id.nativeBanner);
        new AdBannerLoader().loadBanner(this, nativeBannerLayout, true);

        dataNameText = findViewById(R.id.dataname);
        // Checked once at creation; the label does not react to later connectivity changes.
        if (AppUtils.isNetworkAvailable(SoicalActivity.this)) {

            dataNameText.setVisibility(View.VISIBLE);
        } else {
            dataNameText.setVisibility(View.GONE);
        }

        backButton = findViewById(R.id.c_back_soical);
        facebookButton = findViewById(R.id.c_icon_facebook);
        instagramButton = findViewById(R.id.c_icon_insta);
        whatsappButton = findViewById(R.id.c_icone_wtsup);
        moreButton = findViewById(R.id.c_icon_more);
        displayImageView = findViewById(R.id.c_display_imageview);
        // The preview is a square two-thirds of the screen width. For example, a width of 1080
        // gives 1080 / 1.5 = 720 after the int cast, used for both width and height.
        int finalWidth = (int) (AppUtils.getScreenWidth(SoicalActivity.this) / 1.5);
        displayImageView.getLayoutParams().width = finalWidth;
        displayImageView.getLayoutParams().height = finalWidth;

        // The decoded bitmap feeds only the media-store insert; it is null if the file cannot be
        // decoded.
        Bitmap pic = BitmapFactory.decodeFile(AppUtils.imagePath);

        ImageLoader.with(SoicalActivity.this).load(AppUtils.imagePath).into(displayImageView);
        // Publish the image to the gallery so it can be shared through a content URI
        try {
            // Any exception from the insert or from parsing its returned string is swallowed,
            // leaving shareImageUri null.
            shareImageUri = Uri.parse(
                    MediaStore.Images.Media.insertImage(
                            getContentResolver(), pic, "Photo Frame",
                            null));
        } catch (Exception e) {
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed so the back icon and the system back key behave
                // alike.
                onBackPressed();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                        shareImageUri);

                // See if official Facebook app is found
                boolean facebookAppFound = false;
                // Takes the first resolved activity whose lowercased package name starts with the
                // prefix and pins the intent to it, so no chooser appears.
                List<ResolveInfo> matches = getPackageManager()
                        .queryIntentActivities(shareIntent, 0);
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith(
                            "com.facebook.katana")) {
                        shareIntent.setPackage(info.activityInfo.packageName);
                        facebookAppFound = true;
                        break;
                    }
                }
                // Without a match, only a toast is shown.
                if (facebookAppFound) {
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(SoicalActivity.this, "Facebook is not Installed",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");

                share.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                // Sends straight to that package; the catch takes any exception, so a missing app
                // makes the tap do nothing.
                share.setPackage("com.instagram.android");
                try {
                    startActivity(share);
                } catch (Exception e) {
                }
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // Direct targeting; only ActivityNotFoundException is caught, which covers the app
                // not being installed.
                share.setPackage("com.whatsapp");

                share.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                try {
                    startActivity(share);

                } catch (ActivityNotFoundException e) {

                }
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has no package and no chooser, so the system resolves the handler itself and
                // shows its own picker when several apps match. Any failure is ignored.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");

                sharingIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                try {
                    startActivity(sharingIntent);
                } catch (Exception e) {
                }
            }
        });


        serviceRecyclerView = (RecyclerView) findViewById(R.id.servicedata);
        // Four columns, scrolling vertically.
        serviceRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));


        // Uses the in-memory list when it has at least one entry. Otherwise it falls back to the
        // stored copy, and if that is null or empty the grid gets no adapter.
        if (MainActivity.firstServices.size() >= 1) {

            this.serviceAdapter = new ServiceAdapter(this, MainActivity.firstServices, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Links open only with a connection; otherwise a toast asks the user to
                    // connect.
                    if (AppUtils.isNetworkAvailable(SoicalActivity.this)) {
                        try {
                            // position indexes MainActivity.firstServices at click time, so it
                            // reads the list in its order then, including after the shuffle below.
                            Uri uri = Uri.parse(MainActivity.firstServices.get(position).getUrl().toString());
                            Intent in = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(in);
                        } catch (Exception es) {
                        }
                    } else {
                        Toast.makeText(SoicalActivity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            serviceRecyclerView.setAdapter(this.serviceAdapter);

            // Shuffles the shared static list in place, changing the order for every later reader.
            Collections.shuffle(MainActivity.firstServices);
        } else {
            // The stored list must be present and non-empty before an adapter is built.
            if (MainActivity.loadServices(getApplicationContext(), MainActivity.firstServiceKey) != null && MainActivity.loadServices(getApplicationContext(), MainActivity.firstServiceKey).size() > 0) {
                try {
                    this.serviceAdapter = new ServiceAdapter(this, MainActivity.loadServices(getApplicationContext(), MainActivity.firstServiceKey), new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            if (AppUtils.isNetworkAvailable(SoicalActivity.this)) {
                                try {
                                    // The clicked position is resolved against a fresh
                                    // loadServices result rather than the list handed to the
                                    // adapter.
                                    Uri uri = Uri.parse(MainActivity.loadServices(getApplicationContext(), MainActivity.firstServiceKey).get(position).getUrl().toString());
                                    Intent in = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(in);
                                } catch (Exception es) {
                                }
                            } else {
                                Toast.makeText(SoicalActivity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                            }


                        }
                    });
                    serviceRecyclerView.setAdapter(this.serviceAdapter);
                } catch (Exception es) {
                }
            }
        }


    }

    @Override
    protected void onResume() {
        // Adds nothing to the default resume; the preview and share URI are set only in onCreate.
        super.onResume();

    }
}
