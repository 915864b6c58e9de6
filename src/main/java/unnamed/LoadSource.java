package unnamed;

/**
 * Where a loaded bitmap came from, as the image loader reports it to an ImageTarget.
 */
public enum LoadSource {
    MEMORY, DISK, NETWORK
}
