/*
 * Runs a single-screen photo editor. A square container holds a frame image and movable sticker
 * views. A gallery photo is handed to the custom view, and a scrolling tool row switches between
 * the frame list, the sticker list and the rotate buttons. Frames and stickers come from numbered
 * asset files, so a list position is also the asset index. Saving captures the container, writes a
 * JPEG on a background task and registers it with the media scanner, then a non-cancelable dialog
 * leads to an interstitial ad or straight to the share screen. The selected sticker and text view
 * are kept in static fields that the listeners share.
 */
package com.briledor.photolab.photolabphotoeditor;

import ae.com.photoeditoryoung.R;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import sticker.StickerView;
import textsticker.TextEditorPanel;
import textsticker.TextStickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EditFrame extends Activity {

    /**
     * Filled from the default display in onCreate. Read by the gallery result handler, which
     * scales images down, and by every layout calculation. Because the fields are static, the last
     * created instance sets them.
     */
    static int screenWidth, screenHeight;
    private ImageView frameImageView;
    /**
     * The sticker currently in edit mode. It is static, so it is shared across instances, and it
     * is set on each addSticker call. The onEdit listener relies on it being non-null once any
     * sticker exists.
     */
    public static StickerView selectedStickerView;
    public static TextStickerView selectedTextView;
    /**
     * Holds every sticker added by addSticker, in order. A sticker is removed from here and from
     * the container together when it is deleted.
     */
    private ArrayList<View> stickerViews;
    private FrameLayout photoContainer;
    private TextEditorPanel textEditorPanel;
    private String imagePath;
    private ViewCustom customView;
    private ImageView rotateLeft90Button, flipLeftButton, flipRightButton, rotateRight90Button;
    /**
     * When true on resume, the text image file is loaded as a new sticker. It is reset to false
     * after every resume check.
     */
    public static boolean fromTextEditor = false;
    private RelativeLayout rootLayout;
    public MediaScannerConnection mediaScanner;
    Dialog saveDialog;
    LinearLayout saveProgressLayout, saveDoneLayout;
    Button saveButton;
    private LinearLayout overlayLayout;
    private ImageView frameToolButton, galleryToolButton, stickerToolButton, rotateToolButton, textToolButton, saveToolButton;
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    HorizontalScrollView optionsScroll;

    private LinearLayout backgroundLayout;
    private RelativeLayout tempLayout;

    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * by SaveImageTask run on the main thread.
     */
    private Handler uiHandler = new Handler();

    /**
     * Supplies the frame thumbnails. Positions 0 to 73 map to photoframe/lab_<position>.png, and
     * the frame click handler reads the same file for the same position, so the count must match
     * the number of frame assets.
     */
    private BaseAdapter frameAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return 74;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override

        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated and its asset decoded on every call, because convertView is
            // never reused. The image view's id is then set to the position.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem_square, null);
            ((ImageView) view.findViewById(R.id.imageFrame)).setImageBitmap(EditFrame.loadAssetBitmap(EditFrame.this, "photoframe/lab_" + position + ".png"));

            ((ImageView) view.findViewById(R.id.imageFrame)).setId(position);
            return view;
        }
    };

    /**
     * Supplies the sticker thumbnails. Positions 0 to 59 map to stickers/sticker_<position>.png,
     * matching the sticker click handler.
     */
    private BaseAdapter stickerAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return 60;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem_square, null);
            ((ImageView) view.findViewById(R.id.imageFrame)).setImageBitmap(EditFrame.loadAssetBitmap(EditFrame.this, "stickers/sticker_" + position + ".png"));

            ((ImageView) view.findViewById(R.id.imageFrame)).setId(position);
            return view;
        }

    };

    /**
     * Decodes an asset into a bitmap. It returns null when the asset cannot be opened, because the
     * IOException is swallowed, or when BitmapFactory cannot decode it, so callers may receive
     * null.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        Bitmap bitmap = null;
        InputStream stream;
        try {
            stream = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
        }

        return bitmap;
    }


    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size. The background drawable is
     * painted first, or solid white when there is none, and then the view itself, so transparent
     * areas come out white rather than clear. The view must already be laid out, because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public static Bitmap captureView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        return b;
    }



/**
 * Builds the save dialog once, from onCreate. Its two layouts are toggled by SaveImageTask: the
 * progress layout while writing, the done layout after writing. Because the dialog is not
 * cancelable, the done button is the way out.
 */
private  void setupSaveDialog()
{
    saveDialog = new Dialog(this, R.style.Theme_Dialog);
    saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    saveDialog.setCancelable(false);
    saveDialog.setContentView(R.layout.show_dialog_save);
    saveProgressLayout = (LinearLayout) saveDialog
            .findViewById(R.id.lin1);
    saveDoneLayout = (LinearLayout) saveDialog
            .findViewById(R.id.lin2);
    saveButton = (Button) saveDialog.findViewById(R.id.btnSave);
    saveButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            saveDialog.dismiss();

            // Both branches reach the share screen. A loaded interstitial opens it from its
            // dismiss callback in onCreate; otherwise it is started here directly.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {

                Intent intent = new Intent(EditFrame.this,
                        MyImageShareActivity.class);
                startActivity(intent);

            }

        }
    });
}
    /**
     * Only one sticker or text view is in edit mode at a time. Both current selections are cleared
     * before the new sticker is marked as selected.
     */
    private void selectSticker(StickerView view) {
        if (selectedStickerView != null)
            selectedStickerView.setInEdit(false);

        if (selectedTextView != null)
            selectedTextView.setInEdit(false);

        selectedStickerView = view;
        selectedStickerView.setInEdit(true);
    }

    /**
     * Returns false when there is no active network, or when the active one is neither connected
     * nor connecting.
     */
    public static boolean isNetworkAvailable(Context cnx) {
        final ConnectivityManager cm = (ConnectivityManager) cnx.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo ni = cm.getActiveNetworkInfo();
        if ((ni == null) || (!ni.isConnectedOrConnecting())) {
            return false;
        }
        return true;
    }

    /**
     * Creates a sticker for the bitmap and lays it over the whole photo container. It is added
     * after the frame image, so the FrameLayout draws it on top. It is then recorded and selected.
     */
    private void addSticker(final Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.StickerOperationListener() {

            @Override
            public void onDelete() {
                stickerViews.remove(stickerView);
                photoContainer.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView view) {
                if (selectedTextView != null)
                    selectedTextView.setInEdit(false);

                // No null check here. This listener only exists on a sticker that went through
                // selectSticker, which has already set the static field.
                selectedStickerView.setInEdit(false);
                selectedStickerView = view;
                selectedStickerView.setInEdit(true);
            }

            @Override
            public void onDuplicate(StickerView view) {
                // A duplicate is a brand-new sticker from the same bitmap captured by this
                // listener, not a copy of the view's current position or scale.
                addSticker(bitmap);
            }
        });
        photoContainer.addView(stickerView,
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        stickerViews.add(stickerView);
        selectSticker(stickerView);
    }

    /**
     * Called from SaveImageTask.doInBackground, so the file work happens off the main thread. The
     * file goes in a folder named after the app at the external storage root. Its name is the
     * image prefix, then the current milliseconds, then .jpg, for example prefix1700000000000.jpg.
     * The path is returned on success and an empty string on any failure, and the task checks for
     * the empty string.
     */
    public String saveBitmap(Bitmap bitmap) {

        File imageDirectory = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        // mkdir creates only this one level and its result is not checked. A failure surfaces as
        // an exception when the output stream is opened.
        imageDirectory.mkdir();

        File image = new File(imageDirectory, getResources().getString(R.string.image_prefix) + System.currentTimeMillis() + ".jpg");
        String imagePath = image.getPath();
        // Stored before the write is attempted, so the shared path is set whether or not saving
        // succeeds.
        AppUtils.imagePath = imagePath;
        try {

            FileOutputStream outputStream = new FileOutputStream(image);
            try {
                // Quality 100 is the highest JPEG quality. The stream is flushed and closed before
                // the media scan so the scanner sees the complete file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                scanMediaFile(image.toString());

                return image.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Resolves a content URI to a file path through the media DATA column. When the resolver
     * returns no cursor, the URI's own path is used as it stands.
     */
    public String getPathFromUri(Uri contentUri) {
        String result;
        Cursor cursor = getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            result = cursor.getString(index);
            cursor.close();
        }
        return result;
    }

    /**
     * Scanning is asynchronous. connect triggers onMediaScannerConnected, which starts the scan,
     * and onScanCompleted disconnects. Both callbacks read the field, so each call replaces the
     * connection stored there.
     */
    public void scanMediaFile(final String path) {

        mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                mediaScanner.scanFile(path, null);
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                mediaScanner.disconnect();
            }
        });
        mediaScanner.connect();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes 2000 and 4000 are handled before the RESULT_OK check,
        // because they are not RESULT_OK. Code 4000 is passed back to this activity's caller
        // before finishing.
        if (resultCode == 2000 && requestCode == 2000) {
            finish();
        }
        if (resultCode == 4000 && requestCode == 2000) {
            setResult(4000);
            finish();
        }
        if (resultCode != Activity.RESULT_OK)
            return;

        // Request code 1 is the gallery chooser started by the gallery tool button.
        if (requestCode == 1) {
            imagePath = getPathFromUri(data.getData());
            if (imagePath != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap == null)
                    return;

                int width = bitmap.getWidth(), height = bitmap.getHeight();
                float bitmapRatio = (float) width / (float) height;
                // Only images wider than the screen are scaled, and the aspect ratio is kept. For
                // example, 2000x1500 on a 1080-wide screen gives a ratio of 1.333 and a result of
                // 1080x810. Narrower images pass through unchanged, whatever their height.
                if (width > screenWidth) {
                    width = screenWidth;
                    height = (int) (width / bitmapRatio);
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                }
                customView.setImage(bitmap);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        tempLayout = new RelativeLayout(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_frame);

        setupSaveDialog();


        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));


        frameImageView = new ImageView(this);
        frameImageView.setImageBitmap(loadAssetBitmap(this, "photoframe/lab_0.png"));
        // The full display size in pixels. Every position below is computed from these two values
        // rather than from measured layouts.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        TextView tit = (TextView) findViewById(R.id.txt_tit);
        tit.setText(getResources().getString(R.string.app_name));

        // The banner is created only when a network is up. When it is shown, it replaces the title
        // text.
        if (isNetworkAvailable(this)) {
            bannerAdView =  new AdView(this);
            bannerAdView.setAdSize(AdSize.SMART_BANNER);
            bannerAdView.setAdUnitId(getResources().getString(R.string.admob_banner_id));
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.banner_container);
            adContainer.addView(bannerAdView);

            tit.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);

        }

        // The interstitial is loaded once, on create. Its dismiss callback opens the share screen,
        // completing the path started by the save dialog's button.
        interstitialAd = new InterstitialAd(EditFrame.this, getString(R.string.fb_interstitial_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdClicked(Ad arg0) {
            }

            @Override
            public void onAdLoaded(Ad arg0) {

            }

            @Override
            public void onError(Ad arg0, AdError arg1) {

            }

            @Override
            public void onInterstitialDismissed(Ad arg0) {
                Intent intent = new Intent(EditFrame.this, MyImageShareActivity.class);
                startActivity(intent);
            }

            @Override
            public void onInterstitialDisplayed(Ad arg0) {

            }

            @Override
            public void onLoggingImpression(Ad arg0) {

            }

        });
        interstitialAd.loadAd();

        overlayLayout = new LinearLayout(this);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(screenWidth, screenWidth);
        overlayLayout.setX(0);
        overlayLayout.setY(screenHeight/5);
        overlayLayout.setLayoutParams(layoutParams);
        overlayLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        customView = (ViewCustom) findViewById(R.id.viewcustomsize);

        backgroundLayout = new LinearLayout(this);
        ActionBar.LayoutParams backgroundLayoutParams = new ActionBar.LayoutParams(screenWidth, screenWidth);
        backgroundLayout.setX(0);
        backgroundLayout.setY(0);
        backgroundLayout.setLayoutParams(backgroundLayoutParams);
        backgroundLayout.setBackgroundColor(Color.parseColor("#98cfaf"));
        photoContainer = (FrameLayout) findViewById(R.id.layout_view);

        // The photo area is a square with the width of the screen, placed one eighth of the screen
        // height from the top. For example, on a 1080x1920 screen it is 1080x1080 at y = 240.
        photoContainer.setY(screenHeight/8);
        photoContainer.setX(0);
        photoContainer.getLayoutParams().width = screenWidth;
        photoContainer.getLayoutParams().height = screenWidth;
        photoContainer.addView(frameImageView);


        final HorizontalListView frameList = (HorizontalListView) findViewById(R.id.framehorizontallistview);
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                frameImageView.setImageBitmap(loadAssetBitmap(EditFrame.this, "photoframe/lab_" + position + ".png"));
            }
        });
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // heightPixels divided by density is the height in dp. When it matches screenHeight,
        // screenHeight / ratiohigher equals the density, so multiplying by 70 turns 70 dp into
        // pixels.
        float ratiohigher = metrics.heightPixels / metrics.density;
        frameList.setAdapter(frameAdapter);
        frameList.setBackgroundColor(Color.parseColor("#60f1ecec"));
        float framelisty = screenHeight/ratiohigher * 70;
        // The frame list sits above the tool row. For example, with 1920 px height and density 3,
        // the offset is 3 * 70 = 210, so y = 1920 - 240 - 210 = 1470.
        float y = screenHeight - (screenHeight / 8) - framelisty;
        frameList.setY(y);

        final HorizontalListView stickerList = (HorizontalListView) findViewById(R.id.stickershorizontallistview);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Bitmap stickerBitmap = loadAssetBitmap(EditFrame.this, "stickers/sticker_" + position + ".png");
                addSticker(stickerBitmap);
            }
        });
        DisplayMetrics stickermetrics = this.getResources().getDisplayMetrics();
        float stickerratiohigher = stickermetrics.heightPixels / stickermetrics.density;
        stickerList.setAdapter(stickerAdapter);
        stickerList.setBackgroundColor(Color.parseColor("#60f1ecec"));
        float stickerlisty = screenHeight/stickerratiohigher * 75;
        // The same scheme as the frame list, with 75 dp and a height divided by 8.5. For example,
        // on 1920 px at density 3 this gives 1920 - 225.9 - 225 = 1469.1, so the two lists sit
        // almost on the same line.
        float stickersy = (float) (screenHeight - (screenHeight / 8.5));
        float sticker_Y = stickersy - stickerlisty;
        stickerList.setY(sticker_Y);
        // The sticker list starts hidden; the frame list is the panel shown first.
        stickerList.setVisibility(View.GONE);

        optionsScroll = new HorizontalScrollView(this);
        ActionBar.LayoutParams scrollParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        optionsScroll.setLayoutParams(scrollParams);
        // The tool row sits at seven eighths of the screen height, for example y = 1680 on a 1920
        // px screen.
        optionsScroll.setY(screenHeight - (screenHeight / 8));
        optionsScroll.setHorizontalScrollBarEnabled(false);

        LinearLayout scrollLayout = new LinearLayout(this);
        scrollLayout.setOrientation(LinearLayout.HORIZONTAL);
        scrollLayout.setLayoutParams(new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                screenWidth / 4, (screenHeight / 13));
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                screenWidth / 4, ActionBar.LayoutParams.WRAP_CONTENT);

        // The four rotate and flip buttons are each a quarter of the screen wide, placed at x = 0,
        // 1/4, 2/4 and 3/4 of the width, so together they span the width. All four start hidden
        // and use the same y.
        rotateLeft90Button = new ImageView(this);
        rotateLeft90Button.setX(screenWidth * 0 / 4);
        // On 1920 px at density 3 this is 1920 - 213 - 195 = 1512. screenHeight / 9 is integer
        // division, so 213.33 becomes 213.
        float buttonY = screenHeight - (screenHeight / 9) - ((screenHeight / ratiohigher) * 65f);
        rotateLeft90Button.setY(buttonY);
        rotateLeft90Button.setLayoutParams(bottomParams);
        rotateLeft90Button.setBackgroundResource(R.drawable.selector_left_90);
        rotateLeft90Button.setContentDescription("Turn left");
        rotateLeft90Button.setVisibility(View.GONE);
        rotateLeft90Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                customView.rotate90(-1);
            }
        });

        flipLeftButton = new ImageView(this);
        flipLeftButton.setX(screenWidth * 1 / 4);
        float buttonY1 = screenHeight - (screenHeight / 9) - ((screenHeight / ratiohigher) * 65f);
        flipLeftButton.setY(buttonY1);
        flipLeftButton.setLayoutParams(bottomParams);
        flipLeftButton.setBackgroundResource(R.drawable.selector_left);
        flipLeftButton.setContentDescription("Mirror left to right");
        flipLeftButton.setVisibility(View.GONE);
        flipLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                customView.rotate(-1);
            }
        });

        flipRightButton = new ImageView(this);
        flipRightButton.setX(screenWidth * 2 / 4);
        float buttonY2 = screenHeight - (screenHeight / 9) - ((screenHeight / ratiohigher) * 65f);
        flipRightButton.setY(buttonY2);
        flipRightButton.setLayoutParams(bottomParams);
        flipRightButton.setBackgroundResource(R.drawable.selector_right);
        flipRightButton.setContentDescription("Mirror top to bottom");
        flipRightButton.setVisibility(View.GONE);
        flipRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                customView.rotate(1);
            }
        });

        rotateRight90Button = new ImageView(this);
        rotateRight90Button.setX(screenWidth * 3 / 4);
        float buttonY3 = screenHeight - (screenHeight / 9) - ((screenHeight / ratiohigher) * 65f);
        rotateRight90Button.setY(buttonY3);
        rotateRight90Button.setLayoutParams(bottomParams);
        rotateRight90Button.setBackgroundResource(R.drawable.selector_right_90);
        rotateRight90Button.setContentDescription("Turn right");
        rotateRight90Button.setVisibility(View.GONE);
        rotateRight90Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                customView.rotate90(1);
            }
        });


        // Six tool buttons of one fifth of the screen width each make a row 6/5 of the screen
        // wide, which is why the row sits inside a horizontal scroll view.
        rotateToolButton = new ImageView(this);
        rotateToolButton.setLayoutParams(new ActionBar.LayoutParams(
                screenWidth / 5, ActionBar.LayoutParams.WRAP_CONTENT));
        rotateToolButton.setImageResource(R.drawable.selector_rotate);
        rotateToolButton.setContentDescription("Rotate");
        // The rotate, frame and sticker tools act as a tab set. Each one makes its own panel
        // visible and hides the other two panels.
        rotateToolButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rotateLeft90Button.setVisibility(View.VISIBLE);
                flipLeftButton.setVisibility(View.VISIBLE);
                flipRightButton.setVisibility(View.VISIBLE);
                rotateRight90Button.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
            }
        });

        textToolButton = new ImageView(this);
        textToolButton.setLayoutParams(new ActionBar.LayoutParams(
                screenWidth / 5, ActionBar.LayoutParams.WRAP_CONTENT));
        textToolButton.setImageResource(R.drawable.selector_text);
        textToolButton.setContentDescription("Text");
        // Opens the text screen. The result comes back through onResume and the fromTextEditor
        // flag, not through onActivityResult.
        textToolButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(EditFrame.this, TextActivity.class);
                startActivity(intent);
            }
        });

        saveToolButton = new ImageView(this);
        saveToolButton.setLayoutParams(new ActionBar.LayoutParams(
                screenWidth / 5, ActionBar.LayoutParams.WRAP_CONTENT));
        saveToolButton.setImageResource(R.drawable.selector_save_img);
        saveToolButton.setContentDescription("Save");
        saveToolButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both selections leave edit mode before the capture, so they are drawn in their
                // non-edit state in the saved image.
                if (selectedStickerView != null)
                    selectedStickerView.setInEdit(false);

                if (selectedTextView != null)
                    selectedTextView.setInEdit(false);
                // The capture runs on the main thread. Only the file write is handed to the task.
                Bitmap bitmap = captureView(photoContainer);
                SaveImageTask saveImageTask = new SaveImageTask(bitmap);
                saveImageTask.execute();
            }
        });

        frameToolButton = new ImageView(this);
        frameToolButton.setLayoutParams(new ActionBar.LayoutParams(
                screenWidth / 5, ActionBar.LayoutParams.WRAP_CONTENT));
        frameToolButton.setImageResource(R.drawable.selector_frame);
        frameToolButton.setContentDescription("Frames");
        frameToolButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rotateLeft90Button.setVisibility(View.GONE);
                flipLeftButton.setVisibility(View.GONE);
                flipRightButton.setVisibility(View.GONE);
                rotateRight90Button.setVisibility(View.GONE);
                frameList.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.GONE);
            }
        });

        galleryToolButton = new ImageView(this);
        galleryToolButton.setLayoutParams(new ActionBar.LayoutParams(
                screenWidth / 5, ActionBar.LayoutParams.WRAP_CONTENT));
        galleryToolButton.setImageResource(R.drawable.selector_gallery);
        galleryToolButton.setContentDescription("Gallery");
        galleryToolButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });

        stickerToolButton = new ImageView(this);
        stickerToolButton.setLayoutParams(new ActionBar.LayoutParams(
                screenWidth / 5, ActionBar.LayoutParams.WRAP_CONTENT));
        stickerToolButton.setImageResource(R.drawable.selector_sticker);
        stickerToolButton.setContentDescription("Stickers");
        stickerToolButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                stickerList.setVisibility(View.VISIBLE);
                rotateLeft90Button.setVisibility(View.GONE);
                flipLeftButton.setVisibility(View.GONE);
                flipRightButton.setVisibility(View.GONE);
                rotateRight90Button.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
            }
        });


            rootLayout.addView(rotateLeft90Button);
        rootLayout.addView(flipLeftButton);
        rootLayout.addView(flipRightButton);
        rootLayout.addView(rotateRight90Button);
        scrollLayout.addView(frameToolButton);
        scrollLayout.addView(galleryToolButton);
        scrollLayout.addView(stickerToolButton);
        scrollLayout.addView(rotateToolButton);
        scrollLayout.addView(textToolButton);
        scrollLayout.addView(saveToolButton);

        optionsScroll.addView(scrollLayout);
        rootLayout.addView(optionsScroll);

        // Created at the end of onCreate. A sticker can only be added from a click or onResume,
        // and both come after this point.
        stickerViews = new ArrayList<View>();
        textEditorPanel = new TextEditorPanel(this);

        // The edited text is written back to the view passed in, which this listener assumes is a
        // TextStickerView.
        textEditorPanel.setTextEditorListener(new TextEditorPanel.TextEditorListener() {

            @Override
            public void onTextEdited(View inputView, String text) {
                ((TextStickerView) inputView).setText(text);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any failure here is swallowed, including an exception thrown by a missing text image. In
        // every path that does not throw, the flag is cleared, so the image is added at most once
        // per return.
        try {
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(EditFrame.this);
            if (fromTextEditor) {
                // Reads the image that the text screen leaves at the external storage root. If the
                // file cannot be decoded, decodeFile returns null and that null is passed to
                // addSticker.
                Bitmap stickerBitmap = BitmapFactory.decodeFile((Environment
                        .getExternalStorageDirectory()) + "/Font_Text.png");
                addSticker(stickerBitmap);
                SharedPreferences.Editor editor = sp.edit();
                editor.apply();
            }
            fromTextEditor = false;

        } catch (Exception e) {
        }

    }

    /**
     * Runs on a background thread through saveBitmap. The constructor runs on the caller's thread
     * and shows the dialog in its progress state, and onPostExecute runs on the main thread.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, String> {

        public SaveImageTask(Bitmap bitmap) {
            this.bitmap = bitmap;
            saveDialog.show();
            saveProgressLayout.setVisibility(View.VISIBLE);
            saveDoneLayout.setVisibility(View.GONE);
        }

        Bitmap bitmap;

        @Override
        protected String doInBackground(Void... params) {
            return saveBitmap(bitmap);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // saveBitmap signals every failure with an empty string. In that case the dialog is
            // closed at once and the user is told the image was not saved.
            if (result.isEmpty()) {
                saveDialog.dismiss();
                Toast.makeText(EditFrame.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // Switch the dialog from the progress view to the done view after a short delay
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveDoneLayout.setVisibility(View.VISIBLE);
                    saveProgressLayout.setVisibility(View.GONE);

                }
            }, 1500);
        }

    }
}
