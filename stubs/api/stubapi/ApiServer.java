/*
 * Stand-in for the app's web API, which can't be had here: a small working server on this machine
 * that answers the requests the app makes from data.json beside it (artists and their videos), and
 * serves the banner images of banners/. Pages, counts and matches are computed from the data.
 *
 *   ?action=HotTabs&page=P                     artists, 10 a page: Count, HotTabs
 *   ?action=VideoSearchAll&keywords=K&page=P   videos whose titles hold K, 10 a page: Count, VideoSearch
 *   ?action=ArtistVideos&artist_id=ID          all videos of one artist: Count, VideoSearch
 *   /banners/NAME                              a banner image
 */
package stubapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads data.json once when built, then answers every request through one loopback handler: a
 * /banners/ path sends the file of that base name from banners or a 404, and any other request has
 * its raw query logged in requests, split into decoded parameters and passed to answer, whose null
 * means an unknown action and a 404. A JSONException or RuntimeException, such as a non-numeric
 * page, becomes a 500 carrying the exception text. Paged answers clamp the slice: with 23 matches,
 * page 3 gives items 20 to 22, page 0 gives the first ten, page 5 gives an empty array, and Count
 * stays "23", a string.
 */
public class ApiServer {
    private static final int PAGE_SIZE = 10;

    private final File dir;
    private final JSONArray artists;
    private final JSONArray videos;
    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Serves the data of dir (stubs/api) on the given port of this machine; 0 takes a free one. */
    public ApiServer(File dir, int port) throws IOException, JSONException {
        this.dir = dir;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
        artists = data.getJSONArray("artists");
        videos = data.getJSONArray("videos");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The query of each API request answered so far, in order. */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/banners/")) {
                File image = new File(new File(dir, "banners"), new File(path).getName());
                if (image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            requests.add(exchange.getRequestURI().getRawQuery());
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JSONObject answer = answer(query);
            if (answer == null) {
                send(exchange, 404, "text/plain", "unknown action".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(Map<String, String> query) throws JSONException {
        String action = String.valueOf(query.get("action"));
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        List<JSONObject> found = new ArrayList<>();
        switch (action) {
            case "HotTabs":
                for (int i = 0; i < artists.length(); i++) {
                    JSONObject artist = artists.getJSONObject(i);
                    found.add(new JSONObject()
                            .put("id", artist.getString("id"))
                            .put("name", artist.getString("name"))
                            .put("tags", artist.getString("tags"))
                            .put("vidCount", String.valueOf(videosOf(artist.getString("id")).size()))
                            .put("banner", artist.getString("banner")));
                }
                return page(found, page, "HotTabs");
            case "VideoSearchAll":
                String keywords = String.valueOf(query.get("keywords")).toLowerCase(Locale.ROOT);
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject video = videos.getJSONObject(i);
                    if (video.getString("vid_title").toLowerCase(Locale.ROOT).contains(keywords)) {
                        found.add(item(video));
                    }
                }
                return page(found, page, "VideoSearch");
            case "ArtistVideos":
                for (JSONObject video : videosOf(String.valueOf(query.get("artist_id")))) {
                    found.add(item(video));
                }
                return new JSONObject().put("Count", String.valueOf(found.size())).put("VideoSearch", new JSONArray(found));
            default:
                return null;
        }
    }

    private List<JSONObject> videosOf(String artistId) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < videos.length(); i++) {
            if (videos.getJSONObject(i).getString("artist").equals(artistId)) {
                result.add(videos.getJSONObject(i));
            }
        }
        return result;
    }

    private static JSONObject item(JSONObject video) throws JSONException {
        return new JSONObject()
                .put("vid_title", video.getString("vid_title"))
                .put("player_content", video.getString("player_content"));
    }

    /** Page P (from 1) of the items, 10 a page, with Count the number of all the items. */
    private static JSONObject page(List<JSONObject> items, int page, String key) throws JSONException {
        int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, items.size());
        int to = Math.min(from + PAGE_SIZE, items.size());
        return new JSONObject().put("Count", String.valueOf(items.size())).put(key, new JSONArray(items.subList(from, to)));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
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
