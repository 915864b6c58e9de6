package unnamed;

/**
 * The image loader's memory cache of bitmaps by request key.
 */
interface Cache extends com.squareup.picasso.Cache {
}
