// Stand-in for the sticker library: a view that draws its bitmap over the photo. In edit it draws a
// border with a delete handle (top left) and a duplicate handle (top right); dragging moves it.
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class StickerView extends View {
    private static final float HANDLE_RADIUS = 24;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean inEdit;
    private boolean dragging;
    private float left = HANDLE_RADIUS, top = HANDLE_RADIUS;
    private float lastX, lastY;
    private StickerOperationListener operationListener;

    public interface StickerOperationListener {
        void onDelete();

        void onEdit(StickerView view);

        void onDuplicate(StickerView view);
    }

    public StickerView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, left, top, null);
        if (inEdit) {
            float right = left + bitmap.getWidth();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(left, top, right, top + bitmap.getHeight(), paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(left, top, HANDLE_RADIUS, paint);
            paint.setColor(Color.GREEN);
            canvas.drawCircle(right, top, HANDLE_RADIUS, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    return false;
                }
                float right = left + bitmap.getWidth();
                if (inEdit && Math.hypot(x - left, y - top) <= HANDLE_RADIUS) {
                    operationListener.onDelete();
                } else if (inEdit && Math.hypot(x - right, y - top) <= HANDLE_RADIUS) {
                    operationListener.onDuplicate(this);
                } else if (x >= left && x <= right && y >= top && y <= top + bitmap.getHeight()) {
                    dragging = true;
                    lastX = x;
                    lastY = y;
                    operationListener.onEdit(this);
                } else {
                    // not on this sticker: the touch goes on to the views below
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    left += x - lastX;
                    top += y - lastY;
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
