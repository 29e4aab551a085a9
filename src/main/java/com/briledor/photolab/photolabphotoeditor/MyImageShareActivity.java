/*
 * Shows the saved image at AppUtils.imagePath, lets the user hand it to other apps, and lists
 * promoted services under it. All setup happens in onCreate: it loads an ad banner, displays the
 * image, and inserts a copy into the media store so the app-specific buttons can send a content
 * URI. The general share and set-as buttons instead build a FileProvider URI from the same file
 * path. The service row reads the static list in MainActivity, falling back to the copy stored
 * under secondServiceKey when that list is empty.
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
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Collections;
import java.util.List;

import imageloader.ImageLoader;

public class MyImageShareActivity extends Activity {
    ImageView showPicView;
    /**
     * Content URI of the media-store copy made in onCreate. It stays null if that insert fails,
     * and the three app-specific buttons send it as the stream either way.
     */
    Uri insertedImageUri;
    LinearLayout nativeBannerLayout;

    private RecyclerView serviceRecyclerView;
    TextView dataNameText;

    private ServiceAdapter serviceAdapter;

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then finish() closes this screen.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);

        nativeBannerLayout = findViewById(R.id.nativeBanner);
        new AdBannerLoader().loadBanner(this, nativeBannerLayout, true);

        showPicView = findViewById(R.id.showpic);

        ImageLoader.with(MyImageShareActivity.this).load(AppUtils.imagePath).into(showPicView);
        // Decoded only to hand a Bitmap to the media-store insert below. BitmapFactory returns
        // null if the file cannot be decoded.
        Bitmap pic = BitmapFactory.decodeFile(AppUtils.imagePath);

        ImageLoader.with(MyImageShareActivity.this).load(AppUtils.imagePath).into(showPicView);
        // Publish the image to the gallery so it can be shared through a content URI
        try {
            // insertImage returns the new entry's URI as a string. Any exception from the insert
            // or the parse is swallowed, leaving insertedImageUri null.
            insertedImageUri = Uri.parse(
                    MediaStore.Images.Media.insertImage(
                            getContentResolver(), pic, "Photo Frame",
                            null));
        } catch (Exception e) {
        }

        dataNameText = findViewById(R.id.dataname);
        // The label's visibility is set once, from the connection state at creation, and is not
        // updated if connectivity changes later.
        if (AppUtils.isNetworkAvailable(MyImageShareActivity.this)) {

            dataNameText.setVisibility(View.VISIBLE);
        } else {
            dataNameText.setVisibility(View.GONE);
        }

        ImageView picShareProfile = (ImageView) findViewById(R.id.picprofile);
        picShareProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // ACTION_ATTACH_DATA offers the image to apps that use it elsewhere, such as a
                    // contact photo or wallpaper. It is launched for a result with request code
                    // 200.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    // The authority must match a FileProvider declared as the package name plus
                    // ".provider", and the file must lie under that provider's configured paths.
                    // Otherwise getUriForFile throws, and the empty catch makes the tap do
                    // nothing.
                    intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(AppUtils.imagePath)), "image/jpg");
                    // Lets the receiving app read the content URI without holding a storage
                    // permission of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("mimeType", "image/jpg");
                    startActivityForResult(Intent.createChooser(intent, ""), 200);
                } catch (Exception ee) {
                }
            }
        });
        ImageView btnshare = (ImageView) findViewById(R.id.picshare);
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/*");
                i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(AppUtils.imagePath)));
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(i, getString(R.string.app_name)));

            }
        });

        ImageView shareFb = (ImageView) findViewById(R.id.picfabshare);
        shareFb.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                        insertedImageUri);

                // See if official Facebook app is found
                boolean facebookAppFound = false;
                // Resolves every activity able to take this send intent, then pins the intent to
                // the first one whose lowercased package name starts with the prefix. This skips
                // any chooser.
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
                // When no package matches, only a toast is shown and nothing is started.
                if (facebookAppFound) {
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(MyImageShareActivity.this, "Facebook is not Installed",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageView shareWtsp = (ImageView) findViewById(R.id.picwhatshare);
        shareWtsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // setPackage targets one app directly. If it is not installed, startActivity
                // throws ActivityNotFoundException, which is caught and ignored, so the tap has no
                // visible effect.
                share.setPackage("com.whatsapp");

                share.putExtra(Intent.EXTRA_STREAM, insertedImageUri);
                try {
                    startActivity(share);

                } catch (ActivityNotFoundException e) {

                }
            }
        });
        ImageView btninstashare = (ImageView) findViewById(R.id.picinstshare);
        btninstashare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");

                share.putExtra(Intent.EXTRA_STREAM, insertedImageUri);
                // Same direct targeting as above, but the catch takes any exception, not only a
                // missing activity.
                share.setPackage("com.instagram.android");
                try {
                    startActivity(share);
                } catch (Exception e) {
                }
            }
        });

        ImageView back = (ImageView) findViewById(R.id.backcoutoutactivity);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        serviceRecyclerView = (RecyclerView) findViewById(R.id.servicedata);
        // Service entries scroll in a single horizontal row.
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));


        // Prefers the list MainActivity holds in memory. Otherwise it tries the stored copy, and
        // if that is null or empty no adapter is set and the row stays blank.
        if (MainActivity.secondServices.size() >= 1) {

            this.serviceAdapter = new ServiceAdapter(this, MainActivity.secondServices, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Links open only while a connection is available; otherwise a toast asks the
                    // user to connect.
                    if (AppUtils.isNetworkAvailable(MyImageShareActivity.this)) {
                        try {
                            // position indexes MainActivity.secondServices at click time, so the
                            // lookup uses the list in its order then, including after the shuffle
                            // below.
                            Uri uri = Uri.parse(MainActivity.secondServices.get(position).getUrl().toString());
                            Intent in = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(in);
                        } catch (Exception es) {
                        }
                    } else {
                        Toast.makeText(MyImageShareActivity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            serviceRecyclerView.setAdapter(this.serviceAdapter);

            // Shuffles the shared static list in place, so every later reader of
            // MainActivity.secondServices sees the new order.
            Collections.shuffle(MainActivity.secondServices);
        } else {
            // Both conditions must hold before the adapter is built: the stored list is present
            // and holds at least one entry.
            if (MainActivity.loadServices(getApplicationContext(), MainActivity.secondServiceKey) != null && MainActivity.loadServices(getApplicationContext(), MainActivity.secondServiceKey).size() > 0) {

                // Any exception while building the adapter is swallowed, leaving the row without
                // an adapter.
                try {
                    this.serviceAdapter = new ServiceAdapter(this, MainActivity.loadServices(getApplicationContext(), MainActivity.secondServiceKey), new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            if (AppUtils.isNetworkAvailable(MyImageShareActivity.this)) {
                                try {
                                    // The clicked position is looked up in a fresh loadServices
                                    // result, not in the list passed to the adapter.
                                    Uri uri = Uri.parse(MainActivity.loadServices(getApplicationContext(), MainActivity.secondServiceKey).get(position).getUrl().toString());
                                    Intent in = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(in);
                                } catch (Exception es) {
                                }
                            } else {
                                Toast.makeText(MyImageShareActivity.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                            }


                        }
                    });
                    serviceRecyclerView.setAdapter(this.serviceAdapter);
                } catch (Exception es) {
                }
            }
        }

    }


}
