package unnamed;

import com.fenbedex.corelib.core.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An HTTP request run on a worker thread. send puts the params in the query string for GET (post
 * false) or in the body for POST. The callback gets onStart, then parseResponse decides whether
 * onResponse follows, then onFinish; a failed request gets onError, then onFinish.
 */
public class HttpRequest {

    /**
     * The one setting that sends every request to the local stub server, e.g.
     * -Dtalkmoment.server=http://127.0.0.1:8080. Unset, each URL is used as written.
     */
    public static final String SERVER_PROPERTY = "talkmoment.server";

    /**
     * volatile because setters run on the caller's thread while perform reads these fields on the
     * worker.
     */
    private volatile String url;
    private volatile HttpCallback callback;
    private volatile RequestContext requestContext;

    public HttpRequest(String url) {
        this.url = url;
        // Starts with no tag and an empty header map.
        this.requestContext = new RequestContext(null, new HashMap<String, String>());
    }

    /**
     * With the server setting, http(s)://host/path?q becomes server/host/path?q, so the stub can
     * route by the original host; otherwise the url is returned unchanged.
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // A url already under the server is returned as is, so resolving twice does not nest the
        // prefix.
        if (server == null || server.length() == 0 || url == null || url.startsWith(server)) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        String scheme = url.substring(0, schemeEnd);
        // Only http and https are rewritten; other schemes and urls without "://" pass through.
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return url;
        }
        // Only one trailing slash is removed.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/" + url.substring(schemeEnd + 3);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    /**
     * The context of the latest send; headers added here go with the next send.
     */
    public RequestContext getRequestContext() {
        return requestContext;
    }

    /**
     * Decides whether onResponse gets the body; subclasses read it here.
     */
    protected boolean parseResponse(byte[] body, RequestContext context) {
        return true;
    }

    public void send(final String params, final boolean post, Object tag) {
        // Each send gets a new context built with the current context's headers; getRequestContext
        // returns it from now on.
        final RequestContext context = new RequestContext(tag, requestContext.headers);
        requestContext = context;
        // url is read now, so a setUrl after send does not change this request.
        final String target = url;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                perform(target, params, post, context);
            }
        });
    }

    private void perform(String target, String params, boolean post, RequestContext context) {
        // callback is read again before each step, so a setCallback during the request takes
        // effect at the next step.
        HttpCallback cb = callback;
        // Cancelled before the start: no calls at all, not even onFinish.
        if (context.isCancelled()) {
            return;
        }
        if (cb != null) {
            cb.onStart();
        }

        byte[] body;
        try {
            body = load(target, params, post, context);
        } catch (IOException e) {
            e.printStackTrace();
            cb = callback;
            // Cancelled during the load: neither onError nor onFinish.
            if (context.isCancelled() || cb == null) {
                return;
            }
            cb.onError();
            cb.onFinish();
            return;
        }

        // A cancel after the body arrives also skips onFinish.
        if (context.isCancelled()) {
            return;
        }
        // parseResponse runs even with no callback set, so subclasses still read the body.
        if (parseResponse(body, context)) {
            cb = callback;
            if (cb != null) {
                cb.onResponse(body);
            }
        }
        cb = callback;
        if (cb != null) {
            cb.onFinish();
        }
    }

    private byte[] load(String target, String params, boolean post, RequestContext context)
            throws IOException {
        // Null or empty params add nothing to the url or the body.
        boolean hasParams = params != null && params.length() > 0;
        String address = target;
        if (!post && hasParams) {
            // E.g. a?x=1 with y=2 gives a?x=1&y=2. Params are appended as given, not encoded.
            address = address + (address.indexOf('?') < 0 ? "?" : "&") + params;
        }

        // Resolved after the query is added, so the server rewrite keeps the query.
        HttpURLConnection connection = (HttpURLConnection) new URL(resolveUrl(address)).openConnection();
        context.setConnection(connection);
        try {
            // 15 s each to connect and to read; a timeout is an IOException and so ends in
            // onError.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            Iterator<Map.Entry<String, String>> it = context.headers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> header = it.next();
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    if (hasParams) {
                        // The POST body is the params in UTF-8. With empty params the body is sent
                        // empty.
                        out.write(params.getBytes("UTF-8"));
                    }
                } finally {
                    // Closed even when the write fails.
                    out.close();
                }
            }

            int code = connection.getResponseCode();
            // Any status outside 2xx, a redirect that was not followed included, becomes an
            // IOException and so onError.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + address);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Reads to the end in 8 KiB chunks; the whole body is held in memory.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            // Runs on every path, errors and non-2xx statuses included.
            connection.disconnect();
        }
    }
}
