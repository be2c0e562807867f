package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the content servers the app talks to once logged in (the VOD server, the adult
 * VOD server, the live and catch-up servers and the update server). A small HTTP server on this
 * machine, on a free port, computing every reply from the made-up catalogue.json beside it: kinds,
 * pages, searches by name or initials, filters, details, channels, dates, programme guides and
 * update offers. Streams, posters and packages it hands out point back at itself; the streams are
 * playlists that play nothing, the posters are plain coloured squares. Paths:
 * <pre>
 * vod/category                     vod/list?kid=&amp;name=&amp;letter=&amp;area=&amp;language=&amp;page=&amp;size=
 * vod/detail?id=                   vod/filter
 * crvod/kinds                      crvod/movies?cid=&amp;name=&amp;letter=&amp;page=&amp;size= (size 0: all)
 * live/channels?cr=0|1             epg/channels     epg/list?channelId=&amp;date=
 * update?package=                  stream/..., img/..., apk/&lt;package&gt;.apk
 * stream/catchup/&lt;channelId&gt;.m3u8?start=&amp;end= (a programme's window, as epg/list gives it)
 * </pre>
 * Pages count from 1. Start it with {@link #start(int)} (0 for a free port) or from the command
 * line; point the system property content.hosts at {@link #getBaseUrl()}.
 */
public final class ContentServer {
    private static final int KID_ALL = -5;

    private final JsonObject catalogue;
    private final HttpServer server;
    private boolean stopped;

    private ContentServer(int port) throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream("catalogue.json")) {
            if (in == null) throw new IOException("catalogue.json is not on the class path");
            catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "content-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
    }

    public static ContentServer start(int port) throws IOException {
        ContentServer contentServer = new ContentServer(port);
        contentServer.server.start();
        return contentServer;
    }

    /** The address to give HostUtil, ending with "/". */
    public String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ContentServer contentServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(contentServer.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("stream/catchup/") && path.endsWith(".m3u8") && (query.get("start") == null || query.get("end") == null)) {
                send(exchange, 400, "text/plain", "catch-up needs start and end".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("stream/")) {
                send(exchange, 200, "application/vnd.apple.mpegurl", playlist(path));
            } else if (path.startsWith("img/")) {
                send(exchange, 200, "image/png", poster(path));
            } else if (path.startsWith("apk/")) {
                send(exchange, 200, "application/vnd.android.package-archive", apk(path));
            } else {
                JsonObject data = answer(path, query, base);
                if (data == null) {
                    send(exchange, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    JsonObject reply = new JsonObject();
                    reply.add("data", data);
                    send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> q, String base) {
        switch (path) {
            case "vod/category": {
                JsonObject data = new JsonObject();
                data.add("category", vod().get("categories"));
                return data;
            }
            case "vod/list":
                return vodList(q, base);
            case "vod/detail":
                return vodDetail(intParam(q, "id", 0));
            case "vod/filter":
                return vodFilter();
            case "crvod/kinds": {
                JsonObject data = new JsonObject();
                data.add("list", catalogue.getAsJsonObject("crvod").get("kinds"));
                return data;
            }
            case "crvod/movies":
                return crMovies(q);
            case "live/channels":
                return liveChannels("1".equals(q.get("cr")));
            case "epg/channels":
                return epgChannels();
            case "epg/list":
                return epgList(q.get("channelId"), q.get("date"));
            case "update":
                return update(q.get("package"), base);
            default:
                return null;
        }
    }

    private JsonObject vod() {
        return catalogue.getAsJsonObject("vod");
    }

    /** The kid itself, and for a top-level kind its children; -5 (all) or none: every kind. */
    private boolean inKind(int movieKid, int kid) {
        if (kid == KID_ALL || kid == movieKid) return true;
        for (JsonElement element : vod().getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("id").getAsInt() == movieKid) return category.get("pid").getAsInt() == kid;
        }
        return false;
    }

    private JsonObject vodList(Map<String, String> q, String base) {
        int kid = intParam(q, "kid", KID_ALL);
        String name = q.get("name");
        String letter = q.get("letter");
        String area = q.get("area");
        String language = q.get("language");
        ArrayList<JsonObject> found = new ArrayList<>();
        for (JsonElement element : vod().getAsJsonArray("movies")) {
            JsonObject movie = element.getAsJsonObject();
            String title = movie.get("title").getAsString();
            if (kid >= 0 || kid == KID_ALL) {
                if (!inKind(movie.get("kid").getAsInt(), kid)) continue;
            }
            if (!matches(title, name) || !matches(initials(title), letter)) continue;
            if (area != null && !area.equals(movie.get("area").getAsString())) continue;
            if (language != null && !language.equals(movie.get("language").getAsString())) continue;
            found.add(movie);
        }
        JsonArray list = new JsonArray();
        for (JsonObject movie : page(found, q, 96)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", movie.get("id").getAsInt());
            item.addProperty("title", movie.get("title").getAsString());
            item.addProperty("img", base + "img/vod/" + movie.get("id").getAsInt() + ".png");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", found.size());
        data.add("list", list);
        return data;
    }

    /** Poster and play URLs relative: the detail page puts the VOD host in front. */
    private JsonObject vodDetail(int id) {
        for (JsonElement element : vod().getAsJsonArray("movies")) {
            JsonObject movie = element.getAsJsonObject();
            if (movie.get("id").getAsInt() != id) continue;
            JsonObject detail = new JsonObject();
            for (String key : new String[]{"title", "language", "area", "director", "actor", "content", "year"}) {
                detail.addProperty(key, movie.get(key).getAsString());
            }
            detail.addProperty("img", "img/vod/" + id + ".png");
            detail.addProperty("long", movie.get("long").getAsInt());
            int episodes = movie.has("episodes") ? movie.get("episodes").getAsInt() : 1;
            if (episodes == 1) {
                detail.addProperty("url", "stream/vod/" + id + ".m3u8");
            } else {
                JsonArray urls = new JsonArray();
                for (int i = 1; i <= episodes; i++) {
                    JsonObject url = new JsonObject();
                    url.addProperty("url", "stream/vod/" + id + "-" + i + ".m3u8");
                    urls.add(url);
                }
                detail.add("vurl", urls);
            }
            JsonObject data = new JsonObject();
            data.add("detail", detail);
            return data;
        }
        return null;
    }

    private JsonObject vodFilter() {
        TreeSet<String> areas = new TreeSet<>();
        TreeSet<String> languages = new TreeSet<>();
        for (JsonElement element : vod().getAsJsonArray("movies")) {
            areas.add(element.getAsJsonObject().get("area").getAsString());
            languages.add(element.getAsJsonObject().get("language").getAsString());
        }
        JsonObject data = new JsonObject();
        data.add("area", new Gson().toJsonTree(areas));
        data.add("language", new Gson().toJsonTree(languages));
        return data;
    }

    private JsonObject crMovies(Map<String, String> q) {
        long cid = intParam(q, "cid", -1);
        String name = q.get("name");
        String letter = q.get("letter");
        ArrayList<JsonObject> found = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonObject("crvod").getAsJsonArray("movies")) {
            JsonObject movie = element.getAsJsonObject();
            String title = movie.get("title").getAsString();
            if (cid >= 0 && movie.get("cid").getAsLong() != cid) continue;
            if (!matches(title, name) || !matches(initials(title), letter)) continue;
            found.add(movie);
        }
        // newest first, as the app counts and pages them
        found.sort((a, b) -> Long.compare(b.get("ctime").getAsLong(), a.get("ctime").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject movie : page(found, q, 8)) {
            JsonObject item = movie.deepCopy();
            long id = movie.get("id").getAsLong();
            item.addProperty("name", movie.get("title").getAsString());
            item.addProperty("letter", initials(movie.get("title").getAsString()));
            // relative: the app puts its VOD host in front
            item.addProperty("img", "img/crvod/" + id + ".png");
            item.addProperty("url", "stream/crvod/" + id + ".m3u8");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", found.size());
        data.add("list", list);
        return data;
    }

    private JsonObject liveChannels(boolean cr) {
        JsonArray list = new JsonArray();
        int number = 0;
        for (JsonElement element : catalogue.getAsJsonObject("live").getAsJsonArray(cr ? "crChannels" : "channels")) {
            JsonObject channel = element.getAsJsonObject().deepCopy();
            number++;
            // relative: the app puts its current data host in front
            channel.addProperty("url", "stream/" + (cr ? "crlive/" : "live/") + number + ".m3u8");
            list.add(channel);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private JsonObject epgChannels() {
        JsonObject epg = catalogue.getAsJsonObject("epg");
        JsonArray channels = new JsonArray();
        for (JsonElement element : epg.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject().deepCopy();
            channel.addProperty("url", "stream/catchup/" + channel.get("channelId").getAsString() + ".m3u8");
            channels.add(channel);
        }
        // catch-up covers the last days up to today, today first
        JsonArray dates = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < epg.get("days").getAsInt(); i++) {
            dates.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        JsonObject data = new JsonObject();
        data.add("channels", channels);
        data.add("dates", dates);
        return data;
    }

    /** The channel's daily schedule laid on the date: each programme ends where the next begins. */
    private JsonObject epgList(String channelId, String date) {
        JsonArray schedule = channelId == null ? null : catalogue.getAsJsonObject("epg").getAsJsonObject("schedule").getAsJsonArray(channelId);
        if (schedule == null || date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) return null;
        JsonArray list = new JsonArray();
        for (int i = 0; i < schedule.size(); i++) {
            JsonArray slot = schedule.get(i).getAsJsonArray();
            String end = i + 1 < schedule.size() ? schedule.get(i + 1).getAsJsonArray().get(0).getAsString() : "24:00";
            JsonObject programme = new JsonObject();
            programme.addProperty("name", slot.get(1).getAsString());
            programme.addProperty("playTimestamp", date + " " + slot.get(0).getAsString() + ":00");
            programme.addProperty("endTimestamp", "24:00".equals(end) ? date + " 23:59:59" : date + " " + end + ":00");
            list.add(programme);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** The offer for the package, or empty data when the server has no build of it. */
    private JsonObject update(String packageName, String base) {
        JsonObject data = new JsonObject();
        for (JsonElement element : catalogue.getAsJsonArray("update")) {
            JsonObject offer = element.getAsJsonObject();
            if (offer.get("package").getAsString().equals(packageName)) {
                data = offer.deepCopy();
                data.addProperty("url", base + "apk/" + packageName + ".apk");
            }
        }
        return data;
    }

    private static ArrayList<JsonObject> page(ArrayList<JsonObject> all, Map<String, String> q, int defaultSize) {
        int size = intParam(q, "size", defaultSize);
        if (size <= 0) return all;
        int from = Math.max(0, (intParam(q, "page", 1) - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private static boolean matches(String text, String part) {
        return part == null || part.isEmpty() || text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    /** "Night Runner" gives "NR": what the on-screen letter keys search. */
    private static String initials(String title) {
        StringBuilder sb = new StringBuilder();
        for (String word : title.split("\\s+")) {
            if (!word.isEmpty()) sb.append(Character.toUpperCase(word.charAt(0)));
        }
        return sb.toString();
    }

    private static byte[] playlist(String path) {
        String text = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n"
                + path.substring(path.lastIndexOf('/') + 1).replace(".m3u8", "") + "-0.ts\n#EXT-X-ENDLIST\n";
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A square in a colour taken from the path, so posters tell apart. */
    private static byte[] poster(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A package-sized body (not a real package), so downloads have something to count. */
    private static byte[] apk(String path) {
        byte[] bytes = new byte[256 * 1024];
        int seed = path.hashCode();
        for (int i = 0; i < bytes.length; i++) {
            seed = seed * 1103515245 + 12345;
            bytes[i] = (byte) (seed >>> 16);
        }
        return bytes;
    }

    private static int intParam(Map<String, String> q, String key, int def) {
        String value = q.get(key);
        return value == null || value.isEmpty() ? def : Integer.parseInt(value);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
