/*
 * A Picasso Transformation that returns each bitmap unchanged, with a cache key equal to the class
 * name.
 */
package app.image;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public final class PicassoTransformation implements Transformation {

    @Override
    public String key() {
        // Every instance reports the same key, so Picasso treats results from all instances as the
        // same transformation.
        return getClass().getName();
    }

    @Override
    public Bitmap transform(Bitmap source) {
        return source;
    }
}
