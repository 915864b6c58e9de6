package unnamed;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One send of an HttpRequest: the tag passed to send, the headers to send and the cancel flag.
 */
public class RequestContext {
    private final Object tag;
    final Map<String, String> headers;
    private volatile boolean cancelled;
    /**
     * volatile because cancel() may run on a different thread from the one that sets the
     * connection.
     */
    private volatile HttpURLConnection connection;

    RequestContext(Object tag, Map<String, String> headers) {
        this.tag = tag;
        // Copied into a LinkedHashMap, so addHeader changes only this send and headers keep the
        // order in which they were added.
        this.headers = new LinkedHashMap<String, String>(headers);
    }

    public Object getTag() {
        return tag;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * A cancelled request delivers no further callbacks.
     */
    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        // Before setConnection there is nothing to disconnect, and only the flag records the
        // cancel.
        if (c != null) {
            c.disconnect();
        }
    }

    boolean isCancelled() {
        return cancelled;
    }

    void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }
}
