// Stand-in for the text-sticker library's editor panel: only what EditFrame calls (the app's own
// text tool is TextActivity).
package textsticker;

import android.content.Context;
import android.view.View;

public class TextEditorPanel {
    public interface TextEditorListener {
        void onTextEdited(View inputView, String text);
    }

    public TextEditorPanel(Context context) {
    }

    public void setTextEditorListener(TextEditorListener textEditorListener) {
    }
}
