// Stand-in for the YouTube Data API server, which can't be reached here: on 127.0.0.1 it answers
// the search request that YoutubeApiUtils sends (GET <root>youtube/v3/search) from catalogue.tsv,
// and serves each result's thumbnail. The app reaches it through the youtube.rootUrl property.
package youtube.server;

import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.SearchResultSnippet;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YouTubeSearchServer {

    private final HttpServer server;
    private final List<String[]> catalogue = new ArrayList<>();
    private final byte[] thumbnail;

    private YouTubeSearchServer() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.startsWith("#")) catalogue.add(line.split("\t"));
            }
        }
        try (InputStream in = getClass().getResourceAsStream("thumbnail.png")) {
            thumbnail = in.readAllBytes();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/youtube/v3/search", this::search);
        server.createContext("/thumbnails/", this::thumbnail);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static YouTubeSearchServer start() throws IOException {
        YouTubeSearchServer searchServer = new YouTubeSearchServer();
        searchServer.server.start();
        return searchServer;
    }

    /** The root URL to give the YouTube client, ending in a slash. */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Ranks the catalogue by how many words of q each title or description holds. */
    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        // Only q and maxResults are used; the real API also requires part and an API key, which
        // this accepts absent.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        Set<String> queryWords = words(params.getOrDefault("q", ""));
        List<String[]> matches = new ArrayList<>();
        Map<String[], Integer> scores = new HashMap<>();
        for (String[] video : catalogue) {
            Set<String> held = words(video[2] + " " + video[3]);
            held.retainAll(queryWords);
            if (!held.isEmpty()) {
                matches.add(video);
                scores.put(video, held.size());
            }
        }
        matches.sort((a, b) -> scores.get(b) - scores.get(a));
        // No upper bound, unlike the API's limit of 50; a value that is not a number throws here,
        // where the API answers with an error.
        int maxResults = Integer.parseInt(params.getOrDefault("maxResults", "5"));

        List<SearchResult> items = new ArrayList<>();
        for (String[] video : matches.subList(0, Math.min(maxResults, matches.size()))) {
            // Only the medium thumbnail is set; the real API also fills default and high.
            items.add(new SearchResult()
                    .setId(new ResourceId().setKind("youtube#video").setVideoId(video[0]))
                    .setSnippet(new SearchResultSnippet()
                            .setChannelTitle(video[1])
                            .setTitle(video[2])
                            .setDescription(video[3])
                            .setThumbnails(new ThumbnailDetails().setMedium(
                                    new Thumbnail().setUrl(rootUrl() + "thumbnails/" + video[0] + ".png")))));
        }
        // The response carries only items, with no pageInfo, nextPageToken or etag.
        String json = JacksonFactory.getDefaultInstance().toString(new SearchListResponse().setItems(items));
        send(exchange, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Served as application/octet-stream, which URL.getContent() returns as a stream; an image
     * type would come back as an image source that the app can't decode.
     */
    private void thumbnail(HttpExchange exchange) throws IOException {
        send(exchange, "application/octet-stream", thumbnail);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>(Arrays.asList(text.toLowerCase().split("[^\\p{L}\\p{N}]+")));
        words.remove("");
        return words;
    }
}
