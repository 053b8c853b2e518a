/*
 * Holds one video's metadata, thumbnail and favourite flag as a mutable record, and newVideoItem
 * keeps a single instance per video id in YoutubeApiUtils.allVideos, so every search that returns
 * the same id shares and updates one object.
 */
package funny.funnyvideos.bestfunnyvideos.youtube.api;

import android.graphics.Bitmap;

public class VideoItem {

    /** Title of the video. */
    public String videoName;
    public String videoId;

    /** Channel title for the channel that the video belongs to. */
    public String channelName;
    public String videoDescription;
    public boolean isFav;
    public Bitmap thumbnailBitmap;
    public String thumbnailUrl;

    /**
     * Needs allVideos to exist, so YoutubeApiUtils.initializeApi must have run first; repeated
     * calls with one id return the same instance.
     */
    public static VideoItem newVideoItem(String videoId) {
        VideoItem res;
        if (YoutubeApiUtils.allVideos.get(videoId) != null) {
            res = YoutubeApiUtils.allVideos.get(videoId);
        } else {
            res = new VideoItem(videoId);
            YoutubeApiUtils.allVideos.put(videoId, res);
        }
        return res;
    }

    public VideoItem(String videoId) {
        this.videoId = videoId;
    }

    public String getShareLink() {
        return "You must check this out!!!\n" +
                "https://play.google.com/store/apps/details?id=funny.funnyvideos.bestfunnyvideos\n\nAnd you must watch this video!!!\n" +
                "https://www.youtube.com/watch?v=" + videoId;
    }
}
