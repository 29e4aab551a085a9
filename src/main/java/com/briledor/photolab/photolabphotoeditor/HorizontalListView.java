package com.briledor.photolab.photolabphotoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

// the sideways-scrolling strip of frames and stickers: an adapter view that lays its items out in a row
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpacing(0);
        setUnselectedAlpha(1f);
    }
}
