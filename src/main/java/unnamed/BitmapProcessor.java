package unnamed;

import android.graphics.Bitmap;

/**
 * A transformation named process/getKey; transform and key hand on to them.
 */
public interface BitmapProcessor extends Transformation {

    Bitmap process(Bitmap source);

    String getKey();

    @Override
    default Bitmap transform(Bitmap source) {
        return process(source);
    }

    @Override
    default String key() {
        return getKey();
    }
}
