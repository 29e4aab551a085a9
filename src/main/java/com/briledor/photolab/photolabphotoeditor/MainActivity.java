/*
 * Serves as the app's home screen. It scans a folder named after the app on external storage for
 * JPEG photos and shows them in a horizontal strip. It also requests a JSON list of service links
 * through ApiClient, splits the list into two static lists saved as JSON in the default shared
 * preferences, and shows the first list in a four-column grid, using the saved copy when offline.
 * A NetworkReceiver schedules a delayed reload when connectivity returns. An interstitial ad may
 * sit in front of navigation to the editor or the photo screen, with pendingAction recording which
 * screen to open once the ad closes.
 */
package com.briledor.photolab.photolabphotoeditor;

import ae.com.photoeditoryoung.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import tips.core.ui.TipsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity
{

    /**
     * Preference keys under which saveServices stores the two lists as Gson JSON and loadServices
     * reads them back.
     */
    public static String firstServiceKey = "servicearraylistfirst";
    public static String secondServiceKey = "servicearraygridsecond";
    /**
     * Field names read from the fetched JSON: photoKey names the array, and the other three name
     * each element's string fields.
     */
    static String photoKey = "photo";
    static String apiNameKey = "api_nm";
    static String apiUrlKey = "api_url";
    static String apiIconKey = "api_icn";
    /**
     * One static list reused by every scan: scanPhotos clears and refills it and returns this same
     * object, so assigning its result back to picturePaths keeps the same reference.
     */
    private static ArrayList<String> picturePaths = new ArrayList<String>();
    /**
     * Static, so the lists outlive one activity instance in the process; setupData skips the
     * network when firstServices already holds items. ServiceLoader puts items 0 to 7 here and the
     * rest in secondServices.
     */
    public static ArrayList<ServiceItem> firstServices = new ArrayList<ServiceItem>();
    public static ArrayList<ServiceItem> secondServices = new ArrayList<ServiceItem>();
    private LinearLayout topView;
    LinearLayout myPicLayout;
    ArrayList<String> pathList;
    ScrollView scrollView;
    LinearLayout nativeAdLayout;
    Dialog exitDialog;
    LinearLayout dialogLayout;
    BroadcastReceiver networkReceiver;
    Typeface typeface;
    boolean initPending = false;
    /**
     * Set to true once a non-null response reaches parseServices; retryLoad only does work while
     * it is false, and NetworkReceiver resets it to false.
     */
    boolean dataLoaded = false;

    /**
     * Reads the stored JSON string and lets Gson rebuild an ArrayList<ServiceItem>; the anonymous
     * TypeToken subclass keeps the element type, which erasure would otherwise lose. Gson returns
     * null for a null string, so a key that was never saved gives null, not an empty list.
     */
    public static ArrayList<ServiceItem> loadServices(Context context, String key)
    {
        return new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString(key, null), new TypeToken<ArrayList<ServiceItem>>() {
        }.getType());
    }

    /**
     * Lists only the top level of the folder and never descends into subdirectories. Order follows
     * File.listFiles, which has no fixed order. A missing or unreadable folder makes listFiles
     * return null, which leaves the list empty.
     */
    public static ArrayList<String> scanPhotos(String folderName) {
        picturePaths.clear();
        File file = new File(Environment.getExternalStorageDirectory().toString(), "/" + folderName);
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isFile()) {
                    System.out.println("File " + listFiles[i].getName());
                    // The match is case-sensitive and anywhere in the name: "a.jpg.bak" passes,
                    // "A.JPG" does not, and files of 1024 bytes or less are skipped.
                    if (listFiles[i].getName().contains(".jpg") && listFiles[i].length() > 1024) {
                        picturePaths.add(listFiles[i].getPath());
                    }
                } else if (listFiles[i].isDirectory()) {
                    System.out.println("Directory " + listFiles[i].getName());
                }
            }
        }
        return picturePaths;
    }

    /**
     * Returns true when no request is needed, meaning below API 23 or already granted. Otherwise
     * it adds the permission to the list and returns whether a rationale should be shown, so false
     * means denied without a rationale.
     */
    private boolean addPermission(List<String> permissions, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissions.add(permission);
        return shouldShowRequestPermissionRationale(permission);
    }

    /**
     * The grid must be set up first, because both show methods set an adapter on serviceRecycler.
     * If the static list is empty, it loads from the network when online, or shows the saved copy
     * when offline and one exists. Otherwise it rebinds the in-memory list.
     */
    private void setupData() {
        this.initPending = true;
        setupServiceGrid();

        if (firstServices.size() == 0)
        {
            if (AppUtils.isNetworkAvailable(this)) {
                new ServiceLoader(AppUtils.serviceUrl,this).execute(new String[0]);
            } else
            {
                this.dataLoaded = false;

                if (loadServices(this, firstServiceKey) != null) {
                    showSavedServices(this);
                }
            }
        } else {
            showFirstServices(this);
        }
        // Listens for Wi-Fi state and connectivity changes so that a later connection triggers
        // retryLoad; any registration failure is silently ignored.
        try {
            this.networkReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(this.networkReceiver, intentFilter);
        } catch (Exception e2) {
        }
    }

    private void setupServiceGrid() {
        serviceRecycler = (RecyclerView) findViewById(R.id.moreapidata);
        // Four columns scrolling vertically, so eight first-list items fill two rows.
        serviceRecycler.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
    }

    /**
     * Builds the exit dialog once in onCreate; onBackPressed only shows it. If construction throws
     * IllegalStateException, the default back handling runs instead.
     */
    private void setupExitDialog() {
        try {
            this.exitDialog = new Dialog(this, R.style.Theme_Dialog);
            this.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.exitDialog.setCancelable(true);
            this.exitDialog.setContentView(R.layout.back_dialog);
            this.dialogLayout = (LinearLayout) this.exitDialog.findViewById(R.id.fragment_Lay);
            new AdBannerLoader().load(this, this.dialogLayout, true);
            TextView cancelView = (TextView) this.exitDialog.findViewById(R.id.cancel);
            cancelView.setTypeface(this.typeface);
            cancelView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // Requests a fresh banner into the dialog layout before dismissing, so the
                        // next time the dialog appears it shows that newer banner.
                        new AdBannerLoader().load(MainActivity.this, MainActivity.this.dialogLayout, true);
                        MainActivity.this.exitDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            TextView exitView = (TextView) this.exitDialog.findViewById(R.id.exit);
            exitView.setTypeface(this.typeface);
            exitView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        MainActivity.this.exitDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                    MainActivity.this.finish();
                }
            });
            TextView rateView = (TextView) this.exitDialog.findViewById(R.id.rate);
            rateView.setTypeface(this.typeface);
            rateView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                            Uri uri = Uri.parse("market://details?id=" + MainActivity.this.getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // NO_HISTORY keeps the store page out of the back stack, and
                            // NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                MainActivity.this.startActivity(intent);
                                return;
                            } catch (ActivityNotFoundException e2) {
                                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                                return;
                            }
                        } else {
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (IllegalStateException e) {
            super.onBackPressed();
        }
    }

    /**
     * Posts to a Handler on the calling thread's looper and waits 4000 ms. It then reloads only if
     * nothing has loaded and the network is up, fetching when the static list is empty and
     * otherwise just rebinding it. NetworkReceiver sets dataLoaded to false right after calling
     * this, so the check passes unless a loader finishes within the delay.
     */
    public void retryLoad(final Context context) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!MainActivity.this.dataLoaded && AppUtils.isNetworkAvailable(context)) {
                    try {
                        if (MainActivity.firstServices.size() == 0) {
                            new ServiceLoader(AppUtils.serviceUrl,context).execute(new String[0]);
                        } else {
                            MainActivity.this.showFirstServices(context);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }, 4000);
    }

    /**
     * Serializes the whole list each time and uses commit, which writes synchronously. Because
     * parseServices calls this once per item on the main thread, 11 items mean 11 writes.
     */
    void saveServices(Context context, ArrayList<ServiceItem> services, String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, new Gson().toJson(services));
        editor.commit();
    }

    /**
     * Builds a new adapter on every call. The click handler reads the URL from the static list at
     * click time by position. Any exception, such as an index past the list's end or no app for
     * the URI, is swallowed, and when offline a toast is shown instead.
     */
    void showFirstServices(Context context) {
        serviceAdapter = new ServiceAdapter(context, firstServices, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    try {
                        Uri uri = Uri.parse(MainActivity.firstServices.get(position).getUrl().toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        MainActivity.this.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                Toast.makeText(MainActivity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        serviceRecycler.setAdapter(serviceAdapter);
    }

    // shows the services saved in the preferences while offline
    void showSavedServices(Context context) {
        // Unlike showFirstServices, the click handler rereads the list from preferences on every
        // click and indexes it by the clicked position.
        serviceAdapter = new ServiceAdapter(context, loadServices(this, firstServiceKey), new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    try {
                        Uri uri = Uri.parse(MainActivity.loadServices(MainActivity.this, MainActivity.firstServiceKey).get(position).getUrl().toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        MainActivity.this.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                Toast.makeText(MainActivity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        serviceRecycler.setAdapter(serviceAdapter);
    }

    /**
     * Raw AsyncTask: doInBackground runs fetchJson on a worker thread, and onPostExecute hands the
     * JSONObject to parseServices on the main thread.
     */
    private class ServiceLoader extends AsyncTask
    {
        String url;
        Context context;
        JSONArray services = new JSONArray();

        ServiceLoader(String url,Context context) {
            this.url = url;
            this.context=context;
        }

        /**
         * Ignores its arguments and always uses the URL given to the constructor; callers pass an
         * empty array.
         */
        protected JSONObject fetchJson(String... urls) {
            return new ApiClient().fetch(this.url);
        }

        /**
         * A null response leaves dataLoaded false, so a later retryLoad can fetch again, yet the
         * grid is still rebound to the now-empty list. If an element lacks one of the three
         * fields, getString throws and the loop stops, but the items already added and saved are
         * kept.
         */
        protected void parseServices(JSONObject response) {
            if (response != null) {
                MainActivity.this.dataLoaded = true;
                try {
                    this.services = response.getJSONArray(MainActivity.photoKey);
                    for (int i = 0; i < this.services.length(); i++) {
                        ServiceItem serviceItem = new ServiceItem();
                        JSONObject service = this.services.getJSONObject(i);
                        serviceItem.setName(service.getString(MainActivity.apiNameKey));
                        serviceItem.setUrl(service.getString(MainActivity.apiUrlKey));
                        serviceItem.setIcon(service.getString(MainActivity.apiIconKey));
                        // the first eight services go to the first list, the rest to the second
                        if (i < 8) {
                            MainActivity.firstServices.add(serviceItem);
                            MainActivity.this.saveServices(this.context, MainActivity.firstServices, firstServiceKey);
                        } else if (i > 7) {
                            MainActivity.secondServices.add(serviceItem);
                            MainActivity.this.saveServices(this.context, MainActivity.secondServices, secondServiceKey);
                        }
                    }
                    MainActivity.this.scrollView.smoothScrollBy(0, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs whether or not parsing succeeded, so the grid always reflects firstServices
            // after a load attempt.
            MainActivity.this.showFirstServices(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the fetch, so a result replaces both lists instead of
            // appending to the previous items.
            MainActivity.firstServices.clear();
            MainActivity.secondServices.clear();
        }

        @Override
        protected void onPostExecute(Object result) {
            parseServices((JSONObject) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute is given a String[], so the varargs array really is a String[] and the cast
            // holds.
            return fetchJson((String[]) params);
        }
    }

    /**
     * Each broadcast checks whether Wi-Fi or mobile data is available and, if AppUtils also
     * reports a network, schedules retryLoad and clears dataLoaded. The order is harmless because
     * the retry runs 4 seconds later.
     */
    public class NetworkReceiver extends BroadcastReceiver
    {
        boolean firstReceive = true;

        public NetworkReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first delivery takes this branch; it marks initPending.
            if (this.firstReceive) {
                this.firstReceive = false;
                MainActivity.this.initPending = true;
            }
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo wifi = connMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((wifi != null && wifi.isAvailable()) || (mobile != null && mobile.isAvailable())) {
                if (AppUtils.isNetworkAvailable(context)) {
                    MainActivity.this.retryLoad(context);
                    MainActivity.this.initPending = false;
                    MainActivity.this.dataLoaded = false;
                }
            }
        }
    }

    private RecyclerView picRecycler;
    private ServiceAdapter serviceAdapter;
    private PicAdapter picAdapter;
    private RecyclerView serviceRecycler;
    private TextView privacyPolicyView;
    private InterstitialAd interstitialAd;
    /**
     * 0 means no navigation, 1 means the editor, and 2 means the photo screen; it is set just
     * before an interstitial is shown and read in onAdClosed. It is never reset to 0, but every
     * show is preceded by a fresh assignment.
     */
    private int pendingAction = 0;
    /**
     * Replaces the default back behaviour with the exit dialog. Making it non-cancelable overrides
     * the setting from setupExitDialog, so once it is shown, only its buttons close it.
     */
    @Override
    public void onBackPressed() {
        this.exitDialog.show();
        this.exitDialog.setCancelable(false);
    }
    /**
     * The content view must be set before any findViewById call. Permission request code 123 is
     * used, and exceptions thrown by setupData are swallowed so the rest of the screen still
     * builds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TipsHelper.showTips(this);

        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            ArrayList<String> permissionNames = new ArrayList<String>();
            ArrayList<String> permissions = new ArrayList<String>();
            // A name is added only when the permission is denied and no rationale is due.
            if (!addPermission(permissions, "android.permission.READ_EXTERNAL_STORAGE")) {
                permissionNames.add("Read");
            }
            if (!addPermission(permissions, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionNames.add("Write");
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 123);
            }
        }

        this.topView = (LinearLayout) findViewById(R.id.topview);

        this.myPicLayout = (LinearLayout) findViewById(R.id.mypicview);

        this.scrollView = (ScrollView) findViewById(R.id.scroll);
        this.scrollView.smoothScrollBy(0, 0);
        this.scrollView.scrollTo(0, 0);
        this.scrollView.fullScroll(View.FOCUS_UP);
        this.nativeAdLayout = (LinearLayout) findViewById(R.id.native_fragment_Lay);
        // Loads an ad into the native layout, also given the top view and scroll view.
        new AdBannerLoader().load(this, this.nativeAdLayout, this.topView, this.scrollView, true);
        setupExitDialog();
        try {
            setupData();
        } catch (Exception e) {
        }
        // The interstitial is created and loaded once per activity instance.
        if (this.interstitialAd == null) {
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(getApplicationContext().getString(R.string.admob_interstitial_id));
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Requests the next ad as soon as one closes so that a later click can show
                    // it, then opens the screen that pendingAction recorded.
                    MainActivity.this.interstitialAd.loadAd(new AdRequest.Builder().build());
                    if (MainActivity.this.pendingAction == 1) {
                        Intent intent = new Intent(MainActivity.this, EditFrame.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MainActivity.this.startActivity(intent);
                    }
                    if (MainActivity.this.pendingAction == 2) {
                        Intent i = new Intent(getApplicationContext(), SoicalActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                }
            });
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        ImageView nextpage = (ImageView) findViewById(R.id.nextpage);
        ImageView gorate = (ImageView) findViewById(R.id.gotorate);

        ImageView iconview = (ImageView) findViewById(R.id.icon);

        privacyPolicyView = (TextView) findViewById(R.id.privacypolicy);
        SpannableString mString = new SpannableString("Privacy Policy");
        mString.setSpan(new UnderlineSpan(), 0, mString.length(), 0);
        privacyPolicyView.setText(mString);

        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri uri = Uri.parse(MainActivity.this.getResources().getString(R.string.privacy_policy_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                MainActivity.this.startActivity(intent);
            }
        });

        TextView tv = (TextView) findViewById(R.id.appnm);
        Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom);
        tv.startAnimation(animFadeIn);

        Animation animTopDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top);
        iconview.startAnimation(animTopDown);

        // If an ad is ready, it records the editor as the destination and shows the ad, leaving
        // navigation to onAdClosed; otherwise it opens the editor directly.
        nextpage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (interstitialAd.isLoaded()) {
                    pendingAction = 1;
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, EditFrame.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainActivity.this.startActivity(intent);
                }
            }
        });

        gorate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the store app, falling back to the web page when no app handles market:
                // URIs. When offline, the button does nothing.
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    Uri uri = Uri.parse("market://details?id=" + MainActivity.this.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        MainActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                    }
                }
            }
        });

        this.pathList = new ArrayList<String>();

        this.picRecycler = (RecyclerView) findViewById(R.id.mypicshow);
        this.picRecycler.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        // scanPhotos clears the list again itself and returns the same static object, which is
        // then handed to PicAdapter.
        picturePaths.clear();
        picturePaths = scanPhotos(getResources().getString(R.string.app_name));
        // The empty-list callback hides the photo section when no paths remain and shows it
        // otherwise.
        picAdapter = new PicAdapter(this, picturePaths, new PicAdapter.EmptyListListener() {

            @Override
            public void onEmptyList() {

                if (picturePaths.size() == 0) {
                    myPicLayout.setVisibility(View.GONE);
                } else {
                    myPicLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The chosen path is stored in AppUtils.imagePath before either branch, so it is
                // set whether or not an ad is shown first.
                AppUtils.imagePath = picturePaths.get(position);
                if (interstitialAd.isLoaded()) {
                    pendingAction = 2;
                    interstitialAd.show();
                } else {

                    Intent i = new Intent(getApplicationContext(), SoicalActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                }

            }
        });
        picRecycler.setAdapter(picAdapter);

        // Hides the section at start when the scan found no qualifying JPEGs.
        if (picturePaths.size() == 0) {
            myPicLayout.setVisibility(View.GONE);
        } else {
            myPicLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rescans on every resume so photos added since the last visit appear. picturePaths still
     * refers to the one static list given to PicAdapter in onCreate, so notifyDataSetChanged
     * reports the refilled contents.
     */
    @Override
    protected void onResume() {
        this.scrollView.fullScroll(View.FOCUS_UP);
        this.picturePaths.clear();
        picturePaths = scanPhotos(getResources().getString(R.string.app_name));
        picAdapter.notifyDataSetChanged();

        if (picturePaths.size() == 0) {
            myPicLayout.setVisibility(View.GONE);
        } else {
            myPicLayout.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

}
