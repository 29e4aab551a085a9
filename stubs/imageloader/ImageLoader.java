// Stand-in for the image-loading library: reads the picture at a file path, or at an http URL off the
// main thread, and shows it in an ImageView.
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
    private String path;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String path) {
        this.path = path;
        return this;
    }

    public void into(final ImageView imageView) {
        if (path == null) {
            return;
        }
        if (!path.startsWith("http")) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
            return;
        }
        final String url = path;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // no picture: the view stays as it is
                }
            }
        }.start();
    }
}
