package unnamed;

/**
 * Returns whether the result was used.
 */
public interface ResultCallback {

    boolean onResult(String args, Object extraData, String result);
}
