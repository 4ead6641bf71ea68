package com.fenvabex.libmoregame.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a banner item's picture into a page; cancel stops every load it started.
 */
public interface XImageLoder {
    void displayImage(Context context, Object item, ImageView imageView);

    void cancel();
}
