package unnamed;

/**
 * The same transformation as BitmapTransformation, under the name PictureLoader's callers use.
 */
public interface BitmapTransform extends BitmapTransformation {
}
