// Stand-in for the tips library: shows one short tip as a Toast.
package tips.core.ui;

import android.app.Activity;
import android.widget.Toast;

public class TipsHelper {

    public static void showTips(Activity activity) {
        Toast.makeText(activity, "Tip: pick a photo, then add a frame and stickers", Toast.LENGTH_SHORT).show();
    }
}
