package unnamed;

/**
 * A bitmap transformation: transform(Bitmap) and its cache key().
 */
public interface BitmapTransformation extends Transformation {
}
