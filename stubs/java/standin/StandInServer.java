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

    /** The player library's ad break: while set, its poll answers that a break is on. */
    public static volatile boolean adBreak;

    private static final int PAGE = 10;
    private static final String[] HOME_LISTS = {"topstories", "topstories1", "justin", "entertainment", "bigstory", "sports"};
    private static final int[] HOME_SIZES = {5, 3, 5, 4, 2, 4};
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
            // Ad server (com.elmelia.ads): an ad unit's config with its partner list, a
            // partner ad unit's banner markup (none when it is not of the size asked for), the VAST of
            // a video ad unit (an empty VAST for any other), and tracking hits, answered empty and read
            // back from REQUESTS. Data: ads-config.json, ads-banner.html, ads-vast.xml.
            new Route("GET /adserver/ssp/getconfig/([^/]+)/[^/]+/[^/]+") {
                @Override
                Object answer(Matcher m) {
                    Map<?, ?> ads = (Map<?, ?>) new JsonReader(read("ads-config.json")).value();
                    Object partners = ((Map<?, ?>) ads.get("units")).get(m.group(1));
                    String auction = "a" + REQUESTS.size();
                    Map<String, Object> config = new LinkedHashMap<String, Object>();
                    config.put("auction_id", auction);
                    config.put("trkurl", ((String) ads.get("trkurl")).replace("{auction}", auction));
                    config.put("tracker", ((String) ads.get("tracker")).replace("{auction}", auction));
                    config.put("partners", partners == null ? new ArrayList<Object>() : partners);
                    return json(config);
                }
            },
            new Route("GET /adserver/ssp/banner/([^/]+)/([^/]+)") {
                @Override
                Object answer(Matcher m) {
                    Map<?, ?> ads = (Map<?, ?>) new JsonReader(read("ads-config.json")).value();
                    boolean fits = m.group(2).equals(((Map<?, ?>) ads.get("banners")).get(m.group(1)));
                    return json(Collections.singletonMap("ad_data", fits ? read("ads-banner.html").replace("{id}", m.group(1)) : ""));
                }
            },
            new Route("GET /adserver/ssp/vast/([^/]+)") {
                @Override
                Object answer(Matcher m) {
                    Map<?, ?> ads = (Map<?, ?>) new JsonReader(read("ads-config.json")).value();
                    return ((List<?>) ads.get("videos")).contains(m.group(1))
                            ? read("ads-vast.xml").replace("{id}", m.group(1)) : "<VAST version=\"3.0\"/>";
                }
            },
            new Route("GET /adserver/track/.+") {
                @Override
                Object answer(Matcher m) {
                    return "";
                }
            },
            // End of the ad server's routes.
            // Player library (com.evvolin.vidlibrary): the status, the ad-break poll, a VAST
            // answer for each ad tag, naming an ad file, and the media: a live or radio playlist of one
            // segment, and for any other name a placeholder file that is only an MP4 header.
            new Route("GET /prod/channel/channel_sdk_new\\.status") {
                @Override
                Object answer(Matcher m) {
                    return read("evvolin_status.json");
                }
            },
            new Route("GET /evvolin/poll") {
                @Override
                Object answer(Matcher m) {
                    return adBreak ? "s=ad_s" : "s=ad_e";
                }
            },
            new Route("GET /evvolin/vast/([\\w-]+)\\.xml") {
                @Override
                Object answer(Matcher m) {
                    return read("evvolin_vast.xml").replace("{ad}", m.group(1));
                }
            },
            new Route("GET /(?:evvolin/)?media/([\\w-]+)\\.(\\w+)") {
                @Override
                Object answer(Matcher m) {
                    if (m.group(2).equals("m3u8")) {
                        return "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + m.group(1) + "-0.mp4\n";
                    }
                    return new byte[] {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
                }
            },
            // End of the player library's routes.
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
            // Articles: a story's detail with its "also read" stories; comments, likes and shares
            // kept per story key (the md5 the app sends) while the server runs.
            // A site link "/news/sN.html" opened in the app asks for its story this way.
            new Route("GET /api/(?:story/|upload/get(?:en|hi)article/news/)s(\\d+)(?:\\.html)?") {
                @Override
                Object answer(Matcher m) {
                    int i = Integer.parseInt(m.group(1)) - 1;
                    if (i < 0 || i >= STORIES.size()) return null;
                    Map<String, Object> story = story(i, false);
                    story.put("description", story.get("body"));
                    story.put("author", "Stand-in Desk");
                    story.put("tags", "");
                    Map<String, Object> detail = new LinkedHashMap<String, Object>();
                    detail.put("story", story);
                    List<Object> alsoRead = new ArrayList<Object>();
                    for (int k = 1; k <= 4; k++) alsoRead.add(story((i + k) % STORIES.size(), false));
                    detail.put("alsoread", alsoRead);
                    return json(detail);
                }
            },
            // A story's page on the site, as its news_url and the shared links give it.
            new Route("GET /news/s(\\d+)\\.html") {
                @Override
                Object answer(Matcher m) {
                    int i = Integer.parseInt(m.group(1)) - 1;
                    if (i < 0 || i >= STORIES.size()) return null;
                    Map<String, Object> s = STORIES.get(i);
                    return "<html><body><h1>" + s.get("title") + "</h1>" + s.get("body") + "</body></html>";
                }
            },
            new Route("GET /api/comments/[^/]+/(\\w+)") {
                @Override
                Object answer(Matcher m) {
                    return success("comments", COMMENTS.getOrDefault(m.group(1), new ArrayList<Object>()));
                }
            },
            new Route("POST /api/comment/[^/]+") {
                @Override
                Object answer(Matcher m) {
                    Map<String, String> form = form(m);
                    Map<String, Object> comment = new LinkedHashMap<String, Object>();
                    comment.put("name", form.get("name"));
                    comment.put("comment", form.get("comment"));
                    COMMENTS.computeIfAbsent(form.get("storyid"), k -> new ArrayList<Object>()).add(comment);
                    return success("count", COMMENTS.get(form.get("storyid")).size());
                }
            },
            new Route("POST /api/(like|share)/[^/]+") {
                @Override
                Object answer(Matcher m) {
                    // The app posts the story's URL and reads the count back under its md5.
                    return success("count", COUNTS.merge(m.group(1) + md5(form(m).get("storyid")), 1, Integer::sum));
                }
            },
            new Route("GET /api/(like|share)/[^/]+/(\\w+)") {
                @Override
                Object answer(Matcher m) {
                    return success("count", COUNTS.getOrDefault(m.group(1) + m.group(2), 0));
                }
            },
            // Category pages and trending. A category's feed is every other story, the odd
            // or the even ones by its name, PAGE a page; its first page has no page number. Trending is
            // all stories, 2 * PAGE a page, as the trending screen asks for more only past 15 rows.
            new Route("GET /api/([^/]+)/[^/]+/category/([^/]+)/(\\d*)") {
                @Override
                Object answer(Matcher m) {
                    int page = m.group(3).isEmpty() ? 0 : Integer.parseInt(m.group(3));
                    List<Object> list = new ArrayList<Object>();
                    for (int i = (m.group(2).hashCode() & 1) + 2 * PAGE * page; i < STORIES.size() && list.size() < PAGE; i += 2) {
                        list.add(story(i, "hi".equals(m.group(1))));
                    }
                    return json(Collections.singletonMap("stories", list));
                }
            },
            new Route("GET /api/([^/]+)/[^/]+/trending/(\\d+)") {
                @Override
                Object answer(Matcher m) {
                    int from = 2 * PAGE * Integer.parseInt(m.group(2));
                    List<Object> list = stories(from, from + 2 * PAGE, "hi".equals(m.group(1)));
                    // The second story of a page is a brief with no page: the app shows it in a dialog.
                    if (list.size() > 1) ((Map<String, Object>) list.get(1)).put("news_url", "");
                    return json(Collections.singletonMap("message", Collections.singletonMap("trending", list)));
                }
            },
            // Push notifications: the video or gallery of a pushed URL ("/videos/v1.html",
            // "/photos/g1.html"), asked for at the config's contentapi_article_path.
            new Route("GET /api/(en|hi)/article/+(videos|photos)/(\\w+)\\.html") {
                @Override
                Object answer(Matcher m) {
                    boolean video = m.group(2).equals("videos");
                    for (Map<String, Object> item : video ? VIDEOS : GALLERIES) {
                        if (m.group(3).equals(item.get(video ? "vid" : "id"))) {
                            boolean hi = "hi".equals(m.group(1));
                            return json(Collections.singletonMap(video ? "video" : "gallery", video ? video(item, hi) : gallery(item, hi)));
                        }
                    }
                    return null;
                }
            },
            // Videos and photo galleries. The videos tab and each programme list the shipped
            // videos, each gallery submenu the shipped galleries, five a page; the first page has no
            // number. The app's "en/" language and "latest//1" paging leave empty path segments.
            new Route("GET /api/([^/]+)/+[^/]+/(?:videos|programme/([^/]+))/(\\d*)") {
                @Override
                Object answer(Matcher m) {
                    int from = 5 * (m.group(3).isEmpty() ? 0 : Integer.parseInt(m.group(3)));
                    List<Object> list = new ArrayList<Object>();
                    for (int i = from; i < Math.min(from + 5, VIDEOS.size()); i++) {
                        Map<String, Object> video = video(VIDEOS.get(i), "hi".equals(m.group(1)));
                        video.put("updated", UPDATED.format(LOADED.minusMinutes(45L * (i + 1))));
                        video.put("catid", m.group(2) == null ? "videos" : m.group(2));
                        list.add(video);
                    }
                    return json(Collections.singletonMap("videos", list));
                }
            },
            new Route("GET /api/([^/]+)/+[^/]+/photos/(?:[a-z-]+/)?/*(\\d*)") {
                @Override
                Object answer(Matcher m) {
                    int from = 5 * (m.group(2).isEmpty() ? 0 : Integer.parseInt(m.group(2)));
                    List<Object> list = new ArrayList<Object>();
                    for (int i = from; i < Math.min(from + 5, GALLERIES.size()); i++) {
                        Map<String, Object> gallery = gallery(GALLERIES.get(i), "hi".equals(m.group(1)));
                        List<Object> thumbs = new ArrayList<Object>();
                        for (Object image : (List<?>) gallery.get("gallery_images")) {
                            thumbs.add(((Map<?, ?>) image).get("thumb"));
                        }
                        gallery.put("thumbs", thumbs);
                        list.add(gallery);
                    }
                    return json(Collections.singletonMap("message", Collections.singletonMap("gallery", list)));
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
    private static final Map<String, List<Object>> COMMENTS = new java.util.concurrent.ConcurrentHashMap<String, List<Object>>();
    private static final Map<String, Integer> COUNTS = new java.util.concurrent.ConcurrentHashMap<String, Integer>();
    /** The form body of the request being answered (set by respond before the routes run). */
    private static final ThreadLocal<String> BODY = new ThreadLocal<String>();

    private static Map<String, String> form(Matcher m) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : BODY.get().split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8), java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String success(String key, Object value) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("success", true);
        answer.put(key, value);
        return json(answer);
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/");
    }

    /**
     * Starts the server once on 127.0.0.1:port (0 picks a free port) and returns its port. Test
     * sandboxes load this class once each: a server that an earlier loading left on the port is
     * stopped first, so the state the caller's class holds is the one that answers.
     */
    public static synchronized int start(int port) {
        if (server == null) {
            Object earlier = System.getProperties().remove("standin.server." + port);
            if (earlier instanceof HttpServer) {
                ((HttpServer) earlier).stop(0);
            }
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
            System.getProperties().put("standin.server." + server.getAddress().getPort(), server);
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            System.getProperties().remove("standin.server." + server.getAddress().getPort());
            server.stop(0);
            server = null;
        }
    }

    private static void respond(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        REQUESTS.add(new Request(method, exchange.getRequestURI().toString(), body));
        BODY.set(body);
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
        o.put("md5_url", md5(base + path));
    }

    /** Lower-case hex MD5, as the app keys likes, shares and comments. */
    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> image(String name) {
        Map<String, Object> image = new LinkedHashMap<String, Object>();
        image.put("url", "{server}img/" + name + ".png");
        image.put("title", "");
        image.put("caption", "");
        image.put("description", "");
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
        } else if (value instanceof Boolean || value instanceof Number) {
            out.append(value);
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
