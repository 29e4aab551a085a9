// Stand-in for the text-sticker library: a text over the photo, framed while in edit.
package textsticker;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class TextStickerView extends TextView {

    public TextStickerView(Context context) {
        super(context);
    }

    public void setInEdit(boolean inEdit) {
        setBackgroundColor(inEdit ? Color.argb(64, 255, 255, 255) : Color.TRANSPARENT);
    }
}
