/*
 * Drives the editor screen under Robolectric through its row of tool buttons and checks what each
 * tool does to the photo container. setUp clears the app's shared static state and builds a fresh
 * EditFrame, so each test starts with no picked photo. The helpers pick pictures through the
 * gallery's activity result, read the shown bitmap and send taps. Pictures come from
 * TestSupport.writePicture and are white with one red top-left pixel, so turns and mirrors are
 * checked by where that pixel lands.
 */
package com.briledor.photolab.photolabphotoeditor;

import static com.briledor.photolab.photolabphotoeditor.TestSupport.started;
import static com.briledor.photolab.photolabphotoeditor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.com.photoeditoryoung.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
public class EditFrameTest {
    // the tool buttons, in the order EditFrame lays them out
    private static final int FRAME = 0, GALLERY = 1, STICKER = 2, ROTATE = 3, TEXT = 4, SAVE = 5;
    /**
     * Kept so a test can pause and resume the editor, which the text tool needs before its sticker
     * appears.
     */
    private ActivityController<EditFrame> controller;
    private EditFrame editor;
    /**
     * The layout that holds the photo, with the frame overlay at child 1 and stickers appended
     * after it.
     */
    private ViewGroup photoContainer;

    @Before
    public void setUp() {
        // Must run before the activity is built, so a path, flag or services list left by an
        // earlier test cannot reach this editor.
        TestSupport.reset();
        // setup() runs create, start and resume, so the views and tool row exist when the test
        // starts.
        controller = Robolectric.buildActivity(EditFrame.class).setup();
        editor = controller.get();
        photoContainer = editor.findViewById(R.id.layout_view);
    }

    /**
     * The options scroll's first child holds the tool buttons in the order of the constants above;
     * performClick calls the button's listener directly.
     */
    private void tool(int index) {
        ((ViewGroup) editor.optionsScroll.getChildAt(0)).getChildAt(index).performClick();
    }

    // picks a picture through the gallery tool: the gallery hands back a file Uri, or a content Uri of the media store
    private void pick(int width, int height, boolean content) throws Exception {
        // The file goes on external storage; the red pixel at (0, 0) is the marker later checks
        // look for.
        File picture = TestSupport.writePicture(new File(Environment.getExternalStorageDirectory(), "pick.png"), width, height);
        Uri uri = Uri.fromFile(picture);
        if (content) {
            // insertImage returns the new media store entry as a string, so the editor has to
            // resolve a content Uri rather than read a file path.
            uri = Uri.parse(MediaStore.Images.Media.insertImage(editor.getContentResolver(),
                    BitmapFactory.decodeFile(picture.getPath()), "pick", null));
        }
        pick(uri);
    }

    private void pick(Uri uri) {
        tool(GALLERY);
        // The gallery tool starts a chooser for a result; the pick intent travels inside it as
        // EXTRA_INTENT, so the action check reads that inner intent.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, ((Intent) request.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Delivers RESULT_OK with the Uri as data, the way the gallery answers.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private Bitmap photo() {
        // Throws ClassCastException if the shown drawable is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.viewcustomsize)).getDrawable()).getBitmap();
    }

    private void assertRedAt(int x, int y, int width, int height) {
        Bitmap photo = photo();
        // Compares the size as one "WxH" string, so a failure shows both numbers, before checking
        // that the red pixel sits at (x, y).
        assertEquals(width + "x" + height, photo.getWidth() + "x" + photo.getHeight());
        assertEquals(Color.RED, photo.getPixel(x, y));
    }

    private static void touch(View view, float x, float y) {
        // A down then an up at the same point, in the view's own coordinates, counts as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theFrameStripListsTheFramesAndATapPutsOneOverThePhoto() {
        tool(FRAME);
        HorizontalListView frames = editor.findViewById(R.id.framehorizontallistview);
        assertEquals(View.VISIBLE, frames.getVisibility());
        // The strip's adapter lists 74 frames.
        assertEquals(74, frames.getCount());
        ImageView frame = (ImageView) photoContainer.getChildAt(1);
        Drawable before = frame.getDrawable();
        // The listener receives position 5 even though the view passed is child 0.
        frames.performItemClick(frames.getChildAt(0), 5, 0);
        // assertNotSame compares identity, so any newly set drawable passes.
        assertNotSame(before, frame.getDrawable());
    }

    @Test
    public void aPickedPhotoIsScaledToTheScreenWidth() throws Exception {
        // The picture is scaled to the screen width and keeps its aspect ratio: with a 480 px
        // screen, 960x100 becomes 480x50.
        pick(EditFrame.screenWidth * 2, 100, true);
        assertEquals(EditFrame.screenWidth + "x50", photo().getWidth() + "x" + photo().getHeight());

        // a picked file that is no picture leaves the photo as it was
        File notAPicture = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        // Text bytes fail to decode as a picture, and the size check that follows shows the photo
        // was kept.
        Files.write(notAPicture.toPath(), "notes".getBytes());
        pick(Uri.fromFile(notAPicture));
        assertEquals(EditFrame.screenWidth + "x50", photo().getWidth() + "x" + photo().getHeight());
    }

    @Test
    public void stickersAreAddedSelectedDuplicatedAndDeleted() {
        tool(STICKER);
        HorizontalListView stickers = editor.findViewById(R.id.stickershorizontallistview);
        assertEquals(View.VISIBLE, stickers.getVisibility());
        // The sticker strip lists 60 stickers.
        assertEquals(60, stickers.getCount());
        int before = photoContainer.getChildCount();
        // The new StickerView is appended at index before and becomes the selected one.
        stickers.performItemClick(stickers.getChildAt(0), 3, 0);
        StickerView sticker = (StickerView) photoContainer.getChildAt(before);
        assertSame(sticker, EditFrame.selectedStickerView);

        // a sticker is 64 px wide at (24, 24): the delete handle is its top left corner, the duplicate handle its top right
        touch(sticker, 88, 24);
        // The tap at (88, 24) is the duplicate handle, 24 + 64 across, so a copy is appended after
        // the sticker and takes the selection.
        assertEquals(before + 2, photoContainer.getChildCount());
        StickerView copy = (StickerView) photoContainer.getChildAt(before + 1);
        assertSame(copy, EditFrame.selectedStickerView);
        // The copy's delete handle at (24, 24) removes it, leaving one sticker.
        touch(copy, 24, 24);
        assertEquals(before + 1, photoContainer.getChildCount());
        // A tap inside the sticker's body, away from both handles, selects it again.
        touch(sticker, 50, 50);
        assertSame(sticker, EditFrame.selectedStickerView);
    }

    @Test
    public void theRotateButtonsTurnAndMirrorThePhoto() throws Exception {
        // A 3x2 picture read from a file Uri, red at (0, 0).
        pick(3, 2, false);
        tool(ROTATE);
        ViewGroup root = editor.findViewById(R.id.root_layout);
        // The rotate tool's four buttons are children 5 to 8 of the root layout in this order, so
        // reordering the layout breaks these lookups.
        View left90 = root.getChildAt(5), flipLeft = root.getChildAt(6), flipRight = root.getChildAt(7), right90 = root.getChildAt(8);
        assertEquals(View.VISIBLE, flipLeft.getVisibility());
        right90.performClick();
        // A right quarter turn makes the 3x2 picture 2x3 and moves the red pixel from (0, 0) to
        // the top right corner, (1, 0).
        assertRedAt(1, 0, 2, 3);
        left90.performClick();
        // The steps add up: a left quarter turn undoes the right one, so the size is 3x2 again
        // with red back at (0, 0).
        assertRedAt(0, 0, 3, 2);
        flipLeft.performClick();
        // The left/right mirror sends x = 0 to x = width - 1 = 2.
        assertRedAt(2, 0, 3, 2);
        flipRight.performClick();
        // The top/bottom mirror then sends y = 0 to y = height - 1 = 1, giving (2, 1).
        assertRedAt(2, 1, 3, 2);
    }

    @Test
    public void theTextToolAddsTheTypedTextAsASticker() {
        tool(TEXT);
        // The text tool starts TextActivity, which is built here from that intent.
        Intent intent = started(editor);
        TextActivity text = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        ((EditText) text.findViewById(R.id.text_input)).setText("Hello");
        // Done finishes the text screen and writes Font_Text.png to external storage; one line
        // such as "Hello" comes out wider than tall.
        text.findViewById(R.id.text_done).performClick();
        assertTrue(text.isFinishing());
        Bitmap written = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "Font_Text.png").getPath());
        assertTrue(written.getWidth() > written.getHeight());

        int before = photoContainer.getChildCount();
        // The text sticker appears only after the editor is paused and resumed, appended at index
        // before.
        controller.pause().resume();
        assertTrue(photoContainer.getChildAt(before) instanceof StickerView);
    }

    @Test
    public void saveWritesTheFramedPhotoAndOpensTheShareScreen() throws Exception {
        pick(4, 4, false);
        tool(SAVE);
        // Save opens a dialog at once, with the progress layout showing while the picture is
        // written in the background.
        assertTrue(editor.saveDialog.isShowing());
        assertEquals(View.VISIBLE, editor.saveProgressLayout.getVisibility());
        // Waits, running the main looper, until the done layout shows; by then the progress layout
        // is gone.
        waitFor(() -> editor.saveDoneLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, editor.saveProgressLayout.getVisibility());

        // After a save, AppUtils.imagePath names the written file, a PhotoLab_*.jpg in the Photo
        // Lab folder.
        File saved = new File(AppUtils.imagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Lab"), saved.getParentFile());
        assertTrue(saved.getName().startsWith("PhotoLab_") && saved.getName().endsWith(".jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture is as wide as the container, so it is the container that is drawn,
        // frame included.
        assertEquals(photoContainer.getWidth(), picture.getWidth());
        // the first frame lies over the photo's edge; inside it shows the photo, red at the top left, white elsewhere
        int frame = EditFrame.loadAssetBitmap(editor, "photoframe/lab_0.png").getPixel(0, 0), edge = picture.getPixel(2, 2);
        assertTrue(Math.abs(Color.red(frame) - Color.red(edge)) + Math.abs(Color.green(frame) - Color.green(edge))
                + Math.abs(Color.blue(frame) - Color.blue(edge)) < 40);
        // OR-ing 0x0f0f0f sets the low four bits of each channel, so any channel of 0xF0 or more
        // reads as 0xFF: 0xFFF5F8F2 becomes Color.WHITE.
        assertEquals(Color.WHITE, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) | 0x0f0f0f);
        // The single red pixel is scaled up with the 4x4 photo and covers (40, 40), which needs a
        // strong red and little green.
        assertTrue(Color.red(picture.getPixel(40, 40)) > 200 && Color.green(picture.getPixel(40, 40)) < 60);

        // The save button opens the share screen, and the media scan of Photo Lab now lists the
        // file.
        editor.saveButton.performClick();
        assertEquals(MyImageShareActivity.class.getName(), started(editor).getComponent().getClassName());
        assertTrue(MainActivity.scanPhotos("Photo Lab").contains(saved.getPath()));
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndOpensNoShareScreen() throws Exception {
        // a file stands where the Photo Lab folder should be, so the picture cannot be written
        new File(Environment.getExternalStorageDirectory(), "Photo Lab").createNewFile();
        tool(SAVE);
        // The dialog closes, the "Image not saved" toast shows and the done layout stays hidden,
        // so the share screen cannot be reached.
        waitFor(() -> !editor.saveDialog.isShowing());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.saveDoneLayout.getVisibility());
    }
}
