package unnamed;

/**
 * The same target as ImageTarget, under the name the news card's image view implements.
 */
public interface BitmapTarget extends ImageTarget {
}
