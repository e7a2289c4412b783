// Stand-in for the app's content servers (config, feeds and images), which are not served here: a small
// HTTP server, JDK only, that answers from the made-up stories, videos and galleries it ships in
// standin/data/, computing every feed by slicing those lists.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer {

    /** One request as the server received it; path holds the raw path and query. */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    /** Every request received, in order. */
    public static final List<Request> REQUESTS = Collections.synchronizedList(new ArrayList<Request>());

    /** When set to an HTTP code, the next request answers that code with an empty body. */
    public static volatile int failNext;

    private static final int PAGE = 10;
    private static final String[] HOME_LISTS = {"topstories", "topstories1", "justin", "entertainment", "bigstory", "sports"};
    private static final int[] HOME_SIZES = {5, 3, 7, 4, 2, 4};
    private static final int HOME_GALLERIES = 5;
    private static final DateTimeFormatter UPDATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final LocalDateTime LOADED = LocalDateTime.now().withSecond(0).withNano(0);

    private static final String CONFIG = read("config.json");
    private static final List<Map<String, Object>> STORIES = list(read("stories.json"));
    private static final List<Map<String, Object>> VIDEOS = list(read("videos.json"));
    private static final List<Map<String, Object>> GALLERIES = list(read("galleries.json"));
    private static final byte[] PNG = png(0x90, 0xa4, 0xae);

    private abstract static class Route {
        final Pattern pattern;

        Route(String pattern) {
            this.pattern = Pattern.compile(pattern);
        }

        /** Answers a String of JSON or the bytes of a PNG, for a match of "METHOD /path". */
        abstract Object answer(Matcher m);
    }

    private static final List<Route> ROUTES = Arrays.asList(
            new Route("GET /config/[^/]+") {
                @Override
                Object answer(Matcher m) {
                    return CONFIG;
                }
            },
            // The app's refresh turns "api" into "getapi" in the URL.
            new Route("GET /(?:get)?api/([^/]+)/[^/]+/home/") {
                @Override
                Object answer(Matcher m) {
                    return home("hi".equals(m.group(1)));
                }
            },
            new Route("GET /api/([^/]+)/[^/]+/home/more/(\\d+)") {
                @Override
                Object answer(Matcher m) {
                    Map<String, Object> page = new LinkedHashMap<String, Object>();
                    page.put("morenews", morenews(Integer.parseInt(m.group(2)), "hi".equals(m.group(1))));
                    return json(page);
                }
            },
            new Route("GET /img/[^/]+\\.png") {
                @Override
                Object answer(Matcher m) {
                    return PNG;
                }
            });

    private static HttpServer server;
    private static String base;

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/");
    }

    /** Starts the server once on 127.0.0.1:port (0 picks a free port) and returns its port. */
    public static synchronized int start(int port) {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    respond(exchange);
                }
            });
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void respond(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        REQUESTS.add(new Request(method, exchange.getRequestURI().toString(), body));
        try {
            int code = failNext;
            if (code != 0) {
                failNext = 0;
                exchange.sendResponseHeaders(code, -1);
                return;
            }
            Object answer = null;
            String target = method + " " + exchange.getRequestURI().getRawPath();
            for (Route route : ROUTES) {
                Matcher m = route.pattern.matcher(target);
                if (m.matches()) {
                    answer = route.answer(m);
                    break;
                }
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes;
            if (answer instanceof byte[]) {
                bytes = (byte[]) answer;
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                bytes = answer.toString().replace("{server}", base).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        } finally {
            exchange.close();
        }
    }

    private static String home(boolean hi) {
        Map<String, Object> home = new LinkedHashMap<String, Object>();
        int from = 0;
        for (int i = 0; i < HOME_LISTS.length; i++) {
            home.put(HOME_LISTS[i], stories(from, from + HOME_SIZES[i], hi));
            from += HOME_SIZES[i];
        }
        List<Object> videos = new ArrayList<Object>();
        for (int i = 0; i < VIDEOS.size(); i++) {
            videos.add(video(VIDEOS.get(i), hi));
        }
        home.put("videos", videos);
        List<Object> galleries = new ArrayList<Object>();
        for (int i = 0; i < HOME_GALLERIES; i++) {
            galleries.add(gallery(GALLERIES.get(i), hi));
        }
        home.put("gallery", galleries);
        home.put("morenews", morenews(0, hi));
        return json(home);
    }

    /** Page 0 is the home feed's morenews: the first PAGE stories after the home lists. */
    private static List<Object> morenews(int paging, boolean hi) {
        int from = 0;
        for (int size : HOME_SIZES) {
            from += size;
        }
        from += paging * PAGE;
        return stories(from, from + PAGE, hi);
    }

    private static List<Object> stories(int from, int to, boolean hi) {
        List<Object> list = new ArrayList<Object>();
        for (int i = from; i < Math.min(to, STORIES.size()); i++) {
            list.add(story(i, hi));
        }
        return list;
    }

    /** Story i was updated 20 minutes plus i times two and a half hours before the data loaded. */
    private static Map<String, Object> story(int i, boolean hi) {
        Map<String, Object> s = STORIES.get(i);
        String id = (String) s.get("id");
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("id", id);
        o.put("title", (hi ? "[hi] " : "") + s.get("title"));
        o.put("description", s.get("description"));
        o.put("body", s.get("body"));
        o.put("url", "story/" + id);
        link(o, "news/" + id + ".html");
        o.put("updated", UPDATED.format(LOADED.minusMinutes(20 + 150L * i)));
        o.put("image", image(id));
        o.put("thumb", image(id + "t"));
        return o;
    }

    private static Map<String, Object> video(Map<String, Object> v, boolean hi) {
        String vid = (String) v.get("vid");
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("vid", vid);
        o.put("title", (hi ? "[hi] " : "") + v.get("title"));
        o.put("description", v.get("description"));
        o.put("youtube_code", v.get("youtube_code"));
        o.put("url", "video/" + vid);
        link(o, "videos/" + vid + ".html");
        o.put("image", "{server}img/" + vid + ".png");
        o.put("image_thumb", "{server}img/" + vid + "t.png");
        o.put("vod_code", "{server}media/" + vid + ".mp4");
        return o;
    }

    private static Map<String, Object> gallery(Map<String, Object> g, boolean hi) {
        String id = (String) g.get("id");
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("id", id);
        o.put("title", (hi ? "[hi] " : "") + g.get("title"));
        o.put("caption", g.get("caption"));
        o.put("url", "photos/" + id);
        link(o, "photos/" + id + ".html");
        o.put("image", image(id));
        o.put("thumb", image(id + "t"));
        List<Object> images = new ArrayList<Object>();
        List<?> captions = (List<?>) g.get("captions");
        for (int i = 0; i < captions.size(); i++) {
            Map<String, Object> image = new LinkedHashMap<String, Object>();
            image.put("image", "{server}img/" + id + "-" + (i + 1) + ".png");
            image.put("thumb", "{server}img/" + id + "-" + (i + 1) + "t.png");
            image.put("caption", captions.get(i));
            images.add(image);
        }
        o.put("gallery_images", images);
        return o;
    }

    /** Puts news_url and md5_url, the MD5 hex of the news_url as served. */
    private static void link(Map<String, Object> o, String path) {
        o.put("news_url", "{server}" + path);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((base + path).getBytes(StandardCharsets.UTF_8));
            o.put("md5_url", String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> image(String name) {
        Map<String, Object> image = new LinkedHashMap<String, Object>();
        image.put("url", "{server}img/" + name + ".png");
        return image;
    }

    private static String read(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream("data/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(String json) {
        return (List<Map<String, Object>>) new JsonReader(json).value();
    }

    /** Reads the JSON of the data files: objects, arrays and strings. */
    private static class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) {
            this.s = s;
        }

        Object value() {
            char c = next();
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                for (c = next(); c != '}'; c = next()) {
                    if (c == '"') {
                        String key = string();
                        next();
                        map.put(key, value());
                    }
                }
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<Object>();
                for (c = next(); c != ']'; c = next()) {
                    if (c != ',') {
                        i--;
                        list.add(value());
                    }
                }
                return list;
            }
            return string();
        }

        private char next() {
            while (Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return s.charAt(i++);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'n') {
                        c = '\n';
                    } else if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    }
                }
                b.append(c);
            }
            return b.toString();
        }
    }

    /** Writes maps, lists and strings as JSON. */
    private static String json(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString();
    }

    private static void write(Object value, StringBuilder out) {
        if (value instanceof Map) {
            out.append('{');
            String comma = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(comma);
                write(e.getKey(), out);
                out.append(':');
                write(e.getValue(), out);
                comma = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String comma = "";
            for (Object item : (List<?>) value) {
                out.append(comma);
                write(item, out);
                comma = ",";
            }
            out.append(']');
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }

    /** A 1x1 PNG of one RGB colour. */
    private static byte[] png(int r, int g, int b) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
                deflate.write(new byte[] {0, (byte) r, (byte) g, (byte) b});
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[] {0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
