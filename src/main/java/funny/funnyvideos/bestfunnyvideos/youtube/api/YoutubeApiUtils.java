/*
 * Runs YouTube Data API video searches and turns the results into shared VideoItem objects. On
 * first use, searchVideo builds the client and the maps. For a query it has already answered with
 * at least one item, it returns the cached list. Otherwise it fetches up to 50 strict-safe-search
 * videos, converts them through VideoItem.newVideoItem, shuffles them and caches the list under
 * the query string. All state lives in static fields shared with VideoItem.
 */
package funny.funnyvideos.bestfunnyvideos.youtube.api;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class YoutubeApiUtils {

    private static long MAX_RESULT = 50;
    public static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
    public static final JsonFactory JSON_FACTORY = new JacksonFactory();
    private static YouTube youtube;
    public static Map<String, List<VideoItem>> searchCache;
    public static Map<String, VideoItem> favVideos;
    public static Map<String, VideoItem> allVideos;


    public static void initializeApi() {
        youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, new HttpRequestInitializer() {
            public void initialize(HttpRequest request) throws IOException {
            }
        }).setApplicationName("FunnyVideos")
                .setRootUrl(System.getProperty("youtube.rootUrl", YouTube.DEFAULT_ROOT_URL))
                .build();
        // Both maps are created only here, alongside the client.
        searchCache = new HashMap<>();
        allVideos = new HashMap<>();
    }

    public static List<VideoItem> searchVideo(String apiKey, String key) {
        // initializeApi also creates searchCache, so this check must come before the cache lookup
        // below.
        if (youtube == null) {
            initializeApi();
        }
        List<VideoItem> list = null;
        try {

            // An empty list is not treated as a hit, so a query that previously returned no videos
            // is sent to the API again.
            if (searchCache.containsKey(key) && searchCache.get(key).size() > 0) {
                list = searchCache.get(key);
            } else {
                YouTube.Search.List search = youtube.search().list("id,snippet");
                search.setKey(apiKey);
                search.setQ(key);
                search.setSafeSearch("strict");
                search.setType("video");
                search.setFields("items(id/kind,id/videoId,snippet/title,snippet/description," +
                        "snippet/channelTitle,snippet/thumbnails/medium/url)");
                search.setMaxResults(MAX_RESULT);

                SearchListResponse searchResponse = search.execute();
                list = convertResposeToVideoItem(searchResponse);
                list = shuffleList(list);
                searchCache.put(key, list);
            }
        } catch (IOException e) {
            // If the request fails, the stack trace is printed and the method returns null,
            // because list is still unset; callers must handle null.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Copies the list into an array and performs one random swap per element, always between two
     * distinct positions. For example, 3 items get three swaps, each picking a pair such as (0,2)
     * and re-rolling while the indices match. It returns a fixed-size list backed by the array.
     */
    private static List<VideoItem> shuffleList(List<VideoItem> list) {
        VideoItem[] ar = new VideoItem[list.size()];
        list.toArray(ar);
        // Two distinct indices are needed for a swap
        if (ar.length < 2) {
            return Arrays.asList(ar);
        }
        for(int i=0;i<ar.length;i++) {
            int a, b;
            Random random = new Random();
            do {
                a = random.nextInt(ar.length);
                b = random.nextInt(ar.length);
            } while (a == b);
            VideoItem t = ar[a]; ar[a] = ar[b]; ar[b] = t;
        }
        return Arrays.asList(ar);
    }


    /**
     * Because items come from newVideoItem, an existing shared VideoItem has its fields
     * overwritten with this response's snippet data.
     */
    private static List<VideoItem> convertResposeToVideoItem(SearchListResponse searchResponse) {
        List<VideoItem> res = new ArrayList<>();
        for (SearchResult result : searchResponse.getItems()) {
            VideoItem item = VideoItem.newVideoItem(result.getId().getVideoId());
            item.videoName = result.getSnippet().getTitle();
            item.channelName = result.getSnippet().getChannelTitle();
            item.videoDescription = result.getSnippet().getDescription();
            item.thumbnailUrl = result.getSnippet().getThumbnails().getMedium().getUrl();
            res.add(item);
        }
        return res;
    }
}
