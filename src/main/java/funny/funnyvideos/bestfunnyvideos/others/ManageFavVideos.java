/*
 * Stores the shared favourites map as one JSON string in the default preferences. Load rebuilds
 * the map from scratch, and save writes every entry in map order in a single edit, so load gets
 * the entries back in the order save wrote them.
 */
package funny.funnyvideos.bestfunnyvideos.others;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import funny.funnyvideos.bestfunnyvideos.youtube.api.VideoItem;
import funny.funnyvideos.bestfunnyvideos.youtube.api.YoutubeApiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Keeps YoutubeApiUtils.favVideos in the default SharedPreferences, as a JSON array under
 * "favVideos". Thumbnails are not stored; the list downloads them again.
 */
public class ManageFavVideos {

    private static final String FAV_VIDEOS_KEY = "favVideos";

    /**
     * Replaces favVideos with the stored favourites. Each goes through VideoItem.newVideoItem, so
     * it must run after YoutubeApiUtils.initializeApi.
     */
    public static void loadFavVideos(Context context) {
        // The map is replaced before parsing, so a JSONException part-way through leaves only the
        // entries read before the bad one.
        YoutubeApiUtils.favVideos = new LinkedHashMap<>();
        String stored = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(FAV_VIDEOS_KEY, "[]");
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // A missing videoId throws and ends the loop. The optString fields below give ""
                // when absent instead.
                VideoItem item = VideoItem.newVideoItem(json.getString("videoId"));
                item.videoName = json.optString("videoName");
                item.channelName = json.optString("channelName");
                item.videoDescription = json.optString("videoDescription");
                item.thumbnailUrl = json.optString("thumbnailUrl");
                item.isFav = true;
                // A duplicate videoId overwrites the earlier entry but keeps that entry's first
                // position in the LinkedHashMap.
                YoutubeApiUtils.favVideos.put(item.videoId, item);
            }
        } catch (JSONException e) {
            Log.e("ManageFavVideos", "Stored favourites can't be read", e);
        }
    }

    public static void saveFaveVideos(Context context) {
        JSONArray array = new JSONArray();
        try {
            for (VideoItem item : YoutubeApiUtils.favVideos.values()) {
                // JSONObject.put with a null value leaves the key out, so a field that was null
                // comes back from load as "".
                array.put(new JSONObject()
                        .put("videoId", item.videoId)
                        .put("videoName", item.videoName)
                        .put("channelName", item.channelName)
                        .put("videoDescription", item.videoDescription)
                        .put("thumbnailUrl", item.thumbnailUrl));
            }
        } catch (JSONException e) {
            Log.e("ManageFavVideos", "Favourites can't be stored", e);
            // Returning here keeps the favourites stored before, rather than writing a partial
            // array.
            return;
        }
        // apply updates the in-memory preferences at once and writes the file in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(FAV_VIDEOS_KEY, array.toString())
                .apply();
    }
}
