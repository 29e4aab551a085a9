/*
 * Shows a text field, and when done is tapped renders the typed text in black, anti-aliased
 * 60-pixel type onto a transparent bitmap sized to it, then saves that as Font_Text.png at the
 * root of external storage. Only after the file is written does it set EditFrame's static
 * fromTextEditor flag and finish; if writing fails, the flag stays as it was and the screen stays
 * open.
 */
package com.briledor.photolab.photolabphotoeditor;

import ae.com.photoeditoryoung.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

// the text tool: draws the typed text on a transparent picture that EditFrame adds as a sticker
public class TextActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText textInput = (EditText) findViewById(R.id.text_input);
        findViewById(R.id.text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = textInput.getText().toString();
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(60);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Width is the measured text width and height the ascent-to-descent span, each
                // rounded up plus 20, which leaves 10 pixels of margin on every side; empty text
                // still gives a bitmap 20 pixels wide.
                Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 20,
                        (int) Math.ceil(metrics.descent - metrics.ascent) + 20, Bitmap.Config.ARGB_8888);
                // drawText places the baseline, and ascent is negative, so y = 10 - ascent puts
                // the top of the tallest glyph 10 pixels down.
                new Canvas(bitmap).drawText(text, 10, 10 - metrics.ascent, paint);
                try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "Font_Text.png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                EditFrame.fromTextEditor = true;
                finish();
            }
        });
    }
}
