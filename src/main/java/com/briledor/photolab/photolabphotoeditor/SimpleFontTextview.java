/*
 * Swaps in a font loaded from the app's assets in every constructor, so it shows that font whether
 * it is built in code or inflated from a layout.
 */
package com.briledor.photolab.photolabphotoeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SimpleFontTextview extends AppCompatTextView {


    /**
     * Filled by each constructor, so every instance loads its own copy of the font file from
     * assets.
     */
    Typeface screamTypeface;
    public SimpleFontTextview(Context context) {
        super(context);
        // The font is set after super, so it replaces any typeface the base class applied;
        // createFromAsset throws if the asset file is missing.
        screamTypeface = Typeface.createFromAsset(getResources().getAssets(), "Scream Real.ttf");
        this.setTypeface(screamTypeface);

    }
    /**
     * This is the constructor used when inflating from layout XML, so any typeface attribute in
     * attrs is overridden by the line below.
     */
    public SimpleFontTextview(Context context,AttributeSet attrs) {
        super(context, attrs);
        screamTypeface = Typeface.createFromAsset(getResources().getAssets(), "Scream Real.ttf");
        this.setTypeface(screamTypeface);

    }
    public SimpleFontTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screamTypeface = Typeface.createFromAsset(getResources().getAssets(), "Scream Real.ttf");
        this.setTypeface(screamTypeface);
    }
}
