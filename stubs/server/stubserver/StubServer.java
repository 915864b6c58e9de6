/*
 * Local stub server for tests and manual runs. It stands in for the remote servers the app
 * calls: the update server (updates.example), the news stream and top-n servers
 * (stream.api.example/metaList, topn.api.example/recList), the feedback collector
 * (stats.api.example), user registration (user.api.example), the chat robot (robot.api.example),
 * the card content server (content.api.example), the image CDNs (image.cdn-one.example,
 * image.cdn-two.example), the news article pages (news.newsfeed.example), and the parcel
 * tracking and shop search servers the scripts call (express.api.example, dianping.api.example).
 *
 * The app reaches it through the one setting read in unnamed.HttpRequest: with
 * -Dtalkmoment.server=http://127.0.0.1:PORT a URL http(s)://host/path?q is sent as
 * http://127.0.0.1:PORT/host/path?q, and this server routes by that first path segment.
 * Every answer is worked out from the data files in stubs/server/data (plain JDK 17 and Gson, no Android).
 *
 * Run: java -cp <classes:gson> stubserver.StubServer [port (0 = free port)] [data dir]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StubServer {
    /** JSON in and out; whole numbers are read as Long. */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** Data directory relative to the repository root. */
    public static final String DATA_DIR = "stubs/server/data";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;

    private final Map<String, Object> version;
    private final List<String> tags;
    private final Map<String, Object> tagImages;
    private final Map<Long, Map<String, Object>> cards = new LinkedHashMap<Long, Map<String, Object>>();
    private final List<Object> answers;
    private final Map<String, Object> images;
    private final List<Object> parcels;
    private final List<Object> shops;

    private final Map<String, Integer> devices = new LinkedHashMap<String, Integer>();
    private int nextUserId;
    private final List<String> feedback = new ArrayList<String>();
    private final List<String> requests = new ArrayList<String>();

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        version = readObject("version.json");

        Map<String, Object> news = readObject("news.json");
        tags = new ArrayList<String>();
        for (Object t : (List<?>) news.get("tags")) {
            tags.add((String) t);
        }
        tagImages = asMap(news.get("tag_images"));
        for (Object o : (List<?>) news.get("cards")) {
            Map<String, Object> card = asMap(o);
            cards.put(toLong(card.get("id")), card);
        }

        answers = asList(readObject("robot.json").get("answers"));
        images = asMap(readObject("images.json").get("images"));
        parcels = asList(readObject("express.json").get("parcels"));
        shops = asList(readObject("dianping.json").get("shops"));

        Map<String, Object> users = readObject("users.json");
        nextUserId = (int) toLong(users.get("first_id"));
        Map<String, Object> known = asMap(users.get("devices"));
        for (Map.Entry<String, Object> e : known.entrySet()) {
            devices.put(e.getKey(), (int) toLong(e.getValue()));
        }

        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", bytes("stub error: " + e));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    // ---- in-process API for tests ----

    /** Starts on port (0 = a free port) with the data in stubs/server/data. */
    public static StubServer start(int port) throws IOException {
        return start(port, findDataDir());
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the app's talkmoment.server setting. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The feedback bodies posted so far, oldest first. */
    public synchronized List<String> feedback() {
        return new ArrayList<String>(feedback);
    }

    /** Every request seen, as "METHOD host/path?query", oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    /** The user id given to a device key ("imei:..." or "mac:..."), or null. */
    public synchronized Integer userId(String deviceKey) {
        return devices.get(deviceKey);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = args.length > 1 ? new File(args[1]) : findDataDir();
        StubServer stub = start(port, data);
        System.out.println("StubServer port " + stub.port());
        System.out.println("run the app with -Dtalkmoment.server=" + stub.url());
    }

    // ---- routing ----

    private void route(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String method = exchange.getRequestMethod();
        synchronized (this) {
            requests.add(method + " " + rawPath.substring(1) + (rawQuery == null ? "" : "?" + rawQuery));
        }

        String rest = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "/" : rest.substring(slash);
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }

        Map<String, String> query = parseForm(rawQuery);
        String body = "POST".equals(method) ? new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8) : "";

        if (host.equals("updates.example") && path.equals("/version/version.html")) {
            sendJson(exchange, version);
        } else if (host.equals("stream.api.example") && path.equals("/metaList")) {
            sendJson(exchange, idList(query));
        } else if (host.equals("topn.api.example") && path.equals("/recList")) {
            sendJson(exchange, idList(query));
        } else if (host.equals("stats.api.example") && path.equals("/feedback/put")) {
            sendJson(exchange, putFeedback(body));
        } else if (host.equals("user.api.example") && path.equals("/register")) {
            if (!body.isEmpty()) {
                query.putAll(parseForm(body));
            }
            sendJson(exchange, register(query));
        } else if (host.equals("robot.api.example") && path.equals("/ask")) {
            sendJson(exchange, ask(body));
        } else if (host.equals("content.api.example") && path.equals("/cards")) {
            sendJson(exchange, cardsFor(query.get("ids")));
        } else if (host.equals("content.api.example") && path.equals("/image")) {
            sendJson(exchange, imageFor(query.get("title")));
        } else if ((host.equals("image.cdn-one.example") || host.equals("image.cdn-two.example"))
                && images.containsKey(path.substring(1))) {
            send(exchange, 200, "image/png", png(asMap(images.get(path.substring(1)))));
        } else if (host.equals("express.api.example") && path.equals("/query")) {
            sendJson(exchange, parcel(query.get("no")));
        } else if (host.equals("dianping.api.example") && path.equals("/search")) {
            sendJson(exchange, searchShops(query.get("q")));
        } else if (host.equals("news.newsfeed.example") && path.startsWith("/article/")) {
            Map<String, Object> card = cardById(path.substring("/article/".length()));
            if (card == null) {
                send(exchange, 404, "text/plain", bytes("no such article"));
            } else {
                send(exchange, 200, "text/html; charset=utf-8", bytes(article(card)));
            }
        } else {
            send(exchange, 404, "text/plain", bytes("stub: nothing at " + host + path));
        }
    }

    // ---- the servers' work ----

    /** metaList / recList: ids of a tag from start on, in id order, at most count. */
    private Map<String, Object> idList(Map<String, String> query) {
        String tag = query.get("tag");
        if (tag == null || !tags.contains(tag)) {
            return error(2, "unknown tag");
        }
        long start = query.containsKey("start") ? Long.parseLong(query.get("start")) : 0L;
        int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : 10;

        List<Map<String, Object>> matching = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> card : cards.values()) {
            if (tag.equals(card.get("tag")) && toLong(card.get("id")) >= start) {
                matching.add(card);
            }
        }
        Collections.sort(matching, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(toLong(a.get("id")), toLong(b.get("id")));
            }
        });

        List<Object> result = new ArrayList<Object>();
        for (int i = 0; i < matching.size() && i < count; i++) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", matching.get(i).get("id"));
            item.put("score", matching.get(i).get("score"));
            result.add(item);
        }
        return ok(result);
    }

    private synchronized Map<String, Object> putFeedback(String body) {
        Map<String, Object> post;
        try {
            post = asMap(GSON.fromJson(body, Object.class));
        } catch (RuntimeException e) {
            return error(1, "bad json");
        }
        if (!(post.get("message") instanceof String)) {
            return error(1, "no message");
        }
        feedback.add(body);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("err_no", 0L);
        return reply;
    }

    /** One user id per device: imei when given, else mac; the same device keeps its id. */
    private synchronized Map<String, Object> register(Map<String, String> query) {
        String key;
        if (notEmpty(query.get("imei"))) {
            key = "imei:" + query.get("imei");
        } else if (notEmpty(query.get("mac"))) {
            key = "mac:" + query.get("mac");
        } else {
            return error(1, "no device");
        }
        Integer id = devices.get(key);
        if (id == null) {
            id = nextUserId++;
            devices.put(key, id);
        }
        return ok(id);
    }

    /** The answer whose words the question contains most; none gives code 40002 and no text. */
    private Map<String, Object> ask(String body) {
        String question = "";
        try {
            Object q = asMap(GSON.fromJson(body, Object.class)).get("query");
            if (q instanceof String) {
                question = (String) q;
            }
        } catch (RuntimeException e) {
            // an unreadable question is an unknown one
        }

        Map<String, Object> best = null;
        int bestHits = 0;
        for (Object o : answers) {
            Map<String, Object> answer = asMap(o);
            int hits = 0;
            for (Object w : (List<?>) answer.get("words")) {
                if (question.contains((String) w)) {
                    hits++;
                }
            }
            if (hits > bestHits) {
                bestHits = hits;
                best = answer;
            }
        }

        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        if (best == null) {
            reply.put("code", 40002L);
            return reply;
        }
        reply.put("code", 100000L);
        reply.put("text", best.get("text"));
        if (best.get("url") != null) {
            reply.put("url", best.get("url"));
        }
        return reply;
    }

    /** The cards for "1,2,3" in the order asked; unknown ids are left out. */
    private Map<String, Object> cardsFor(String ids) {
        if (ids == null) {
            return error(1, "no ids");
        }
        List<Object> result = new ArrayList<Object>();
        for (String id : ids.split(",")) {
            Map<String, Object> card = cardById(id.trim());
            if (card != null) {
                Map<String, Object> out = new LinkedHashMap<String, Object>(card);
                out.remove("tag");
                out.remove("score");
                result.add(out);
            }
        }
        return ok(result);
    }

    /** A news image for a title: the card's own first image, else its tag's image. */
    private Map<String, Object> imageFor(String title) {
        for (Map<String, Object> card : cards.values()) {
            if (card.get("title").equals(title)) {
                List<?> list = (List<?>) card.get("images");
                if (list != null && !list.isEmpty()) {
                    return ok(asMap(list.get(0)).get("url"));
                }
                Object url = tagImages.get(card.get("tag"));
                if (url != null) {
                    return ok(url);
                }
            }
        }
        return error(3, "no image");
    }

    /** The parcel with this number: {no, company, state, traces}; an unknown number gives err_no 4. */
    private Map<String, Object> parcel(String no) {
        for (Object o : parcels) {
            Map<String, Object> parcel = asMap(o);
            if (parcel.get("no").equals(no)) {
                return ok(parcel);
            }
        }
        return error(4, "no such parcel");
    }

    /** The shops whose name, address or words hold every word of q, best rated first; none gives err_no 5. */
    private Map<String, Object> searchShops(String q) {
        String[] words = q == null ? new String[0] : q.trim().split("\\s+");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Object o : shops) {
            Map<String, Object> shop = asMap(o);
            String text = shop.get("name") + " " + shop.get("address") + " " + shop.get("words");
            boolean all = words.length > 0 && !words[0].isEmpty();
            for (String w : words) {
                all = all && text.contains(w);
            }
            if (all) {
                found.add(shop);
            }
        }
        if (found.isEmpty()) {
            return error(5, "no shop");
        }
        Collections.sort(found, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(((Number) b.get("rating")).doubleValue(), ((Number) a.get("rating")).doubleValue());
            }
        });
        List<Object> result = new ArrayList<Object>();
        for (Map<String, Object> shop : found) {
            Map<String, Object> out = new LinkedHashMap<String, Object>(shop);
            out.remove("words");
            result.add(out);
        }
        return ok(result);
    }

    private String article(Map<String, Object> card) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + card.get("title")
                + "</title></head><body><h1>" + card.get("title") + "</h1><p>" + card.get("detail")
                + "</p></body></html>";
    }

    private Map<String, Object> cardById(String id) {
        try {
            return cards.get(Long.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- helpers ----

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("err_no", 0L);
        reply.put("result", result);
        return reply;
    }

    private static Map<String, Object> error(long code, String message) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("err_no", code);
        reply.put("err_msg", message);
        return reply;
    }

    /** PNG bytes of a solid-colour image of the entry's width and height, made on request. */
    static byte[] png(Map<String, Object> spec) {
        int width = (int) toLong(spec.get("width"));
        int height = (int) toLong(spec.get("height"));
        int rgb = Integer.parseInt(((String) spec.get("color")).substring(1), 16);
        byte[] raw = new byte[height * (1 + width * 3)];
        int p = 0;
        for (int y = 0; y < height; y++) {
            raw[p++] = 0;
            for (int x = 0; x < width; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8;  // bit depth
        header[9] = 2;  // colour type RGB
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    private static void sendJson(HttpExchange exchange, Object value) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", bytes(GSON.toJson(value)));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object o) {
        return (List<Object>) o;
    }

    private static long toLong(Object o) {
        return ((Number) o).longValue();
    }

    private Map<String, Object> readObject(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return asMap(GSON.fromJson(text, Object.class));
    }

    /** stub.data if set, else stubs/server/data under the working directory or one of its parents. */
    static File findDataDir() {
        String property = System.getProperty("stub.data");
        if (property != null && !property.isEmpty()) {
            return new File(property);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, DATA_DIR);
            if (candidate.isDirectory()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        return new File(DATA_DIR);
    }
}
