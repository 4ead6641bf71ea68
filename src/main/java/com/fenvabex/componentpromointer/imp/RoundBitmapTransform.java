/*
 * Picasso transformation that copies a bitmap into a new ARGB_8888 bitmap of the same size and
 * paints only a rounded rectangle, so the corners stay transparent.
 */
package com.fenvabex.componentpromointer.imp;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds the corners of the promoted picture.
 */
public class RoundBitmapTransform implements Transformation {
    private static final float RADIUS = 20f;

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The clamped shader fills the rectangle with the source pixels at their own coordinates.
        // RADIUS is in pixels, not dp.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), RADIUS, RADIUS, paint);

        // Picasso requires the source to be recycled once a new bitmap is returned.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // Picasso caches transformed results by this key, so it must change with RADIUS; here it
        // is "round_20.0".
        return "round_" + RADIUS;
    }
}
