package unnamed;

/**
 * Receives the steps of one HttpRequest. All methods run on the request's worker thread, so
 * implementers post to the main thread themselves. Each implementer overrides only the steps it
 * needs.
 */
public interface HttpCallback {

    default void onStart() {
    }

    /**
     * Called only when parseResponse accepts the body; a cancelled request never gets it.
     */
    default void onResponse(byte[] body) {
    }

    default void onFinish() {
    }

    /**
     * The request failed (no connection, or a status other than 2xx); onFinish follows.
     */
    default void onError() {
    }
}
