package com.briledor.photolab.photolabphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

// shows the photo picked from the gallery, turned and mirrored by the rotate tool
public class ViewCustom extends ImageView {
    private Bitmap image;

    public ViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        setImageBitmap(bitmap);
    }

    // a quarter turn: -1 left, 1 right
    public void rotate90(int direction) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90 * direction);
        transform(matrix);
    }

    // a mirror: -1 left to right, 1 top to bottom
    public void rotate(int direction) {
        Matrix matrix = new Matrix();
        if (direction < 0) {
            matrix.postScale(-1, 1);
        } else {
            matrix.postScale(1, -1);
        }
        transform(matrix);
    }

    private void transform(Matrix matrix) {
        if (image != null) {
            setImage(Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true));
        }
    }
}
