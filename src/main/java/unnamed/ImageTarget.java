package unnamed;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A target the image loader delivers to: the loaded bitmap with its LoadSource, or the failure
 * and placeholder drawables.
 */
public interface ImageTarget extends Target {

    void onBitmapLoaded(Bitmap bitmap, LoadSource from);

    /**
     * The loader's own callback hands on to onBitmapLoaded(Bitmap, LoadSource) with the same
     * source.
     */
    @Override
    default void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        onBitmapLoaded(bitmap, LoadSource.valueOf(from.name()));
    }
}
