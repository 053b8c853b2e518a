// Stand-in for the YouTube Android Player API's view: a plain View that a layout can hold. There
// is no YouTube app to play in, so initialize hands the listener a new player that logs the video
// it cues.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the key and succeeds synchronously; the real view may fail.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void cueVideo(String videoId) {
                Log.i("YouTubePlayer", "cued " + videoId);
            }
        }, false);
    }
}
