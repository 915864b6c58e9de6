package unnamed;

/**
 * The common type of the image loader's bitmap transformations; a transformation recycles its
 * source bitmap itself.
 */
public interface Transformation extends com.squareup.picasso.Transformation {

    /**
     * The name a crash report gives; it is the cache key.
     */
    default String getName() {
        return key();
    }
}
