/*
 * Plays one video picked from a list by the search key and index in the launching intent. The list
 * is either the favourites map's values or the cached search results for that key. From it the
 * current entry and its neighbours are resolved, and the title and description are filled in. The
 * YouTube player view is then initialized with the API key, and the current video is cued once the
 * player is ready. A static counter shared by every instance gates an interstitial ad: on every
 * Nth creation, with N taken from remote config, the ad is loaded, and onDestroy shows it if it
 * has finished loading by then.
 */
package funny.funnyvideos.bestfunnyvideos.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import funny.funnyvideos.bestfunnyvideos.R;
import funny.funnyvideos.bestfunnyvideos.others.Constants;
import funny.funnyvideos.bestfunnyvideos.youtube.api.VideoItem;
import funny.funnyvideos.bestfunnyvideos.youtube.api.YoutubeApiUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowVideoActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    /**
     * Shared by all instances, raised once per onCreate and never reset here. With a frequency of
     * 3, the 3rd, 6th, 9th… screens load an ad.
     */
    public static int count = 0;
    VideoItem currentVideo, nextVideo, prevVideo;
    TextView videoTitle;
    TextView videoDescription;
    String searchKey;
    ProgressBar progressBar;
    int currentIndex;
    //youtube
    YouTubePlayerView youTubePlayerView;
    YouTubePlayer youTubePlayer;

    //admob
    public InterstitialAd admobInterstitalAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);

        count++;
        // The greater-than-zero check comes first so the modulo never runs with a zero divisor,
        // which would throw. Example: frequency 4 and count 8 gives 8 % 4 == 0, so an ad loads.
        if (Constants.firebaseRemoteConfig.getLong("AD_VALUES_VIDEO_PAGE_FREQ") > 0 &&
                count % Constants.firebaseRemoteConfig.getLong("AD_VALUES_VIDEO_PAGE_FREQ") == 0)
            loadAds();

        videoTitle = findViewById(R.id.videoTitle);
        videoDescription = findViewById(R.id.videoDescription);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // The key must be present: a null extra makes the equals call below throw before any list
        // is looked up.
        searchKey = getIntent().getStringExtra("searchKey");
        currentIndex = getIntent().getIntExtra("index", 0);

        List<VideoItem> videoList;
        // The favourites list is rebuilt in the map's iteration order, which is the order
        // VideoListActivity uses when it computes the index.
        if (searchKey.equals("favVideos"))
            videoList = new ArrayList(YoutubeApiUtils.favVideos.values());
        else
            videoList = YoutubeApiUtils.searchCache != null ? YoutubeApiUtils.searchCache.get(searchKey) : null;

        // A missing list or an index outside it (-1 for a video no longer a favourite) closes the
        // screen, so the else branch can rely on currentVideo being set.
        if (videoList == null || videoList.size() == 0 || videoList.size() <= currentIndex || currentIndex < 0) {
            Toast.makeText(this, "This video isn't available", Toast.LENGTH_LONG).show();
            finish();
        } else {
            currentVideo = videoList.get(currentIndex);
            // Neighbours are null at the list ends. Example: size 5 and index 4 give no next entry
            // and a previous entry at 3.
            nextVideo = (currentIndex + 1 < videoList.size()) ? videoList.get(currentIndex + 1) : null;
            prevVideo = (currentIndex - 1 >= 0) ? videoList.get(currentIndex - 1) : null;

            //youtube stuff
            youTubePlayerView = findViewById(R.id.youtube_player_view);
            // The result arrives through this activity's OnInitializedListener methods, which is
            // where the video is cued.
            youTubePlayerView.initialize(getString(R.string.YOUTUBE_API_KEY), this);
            videoTitle.setText(currentVideo.channelName + " | " + currentVideo.videoName);
            videoDescription.setText(currentVideo.videoDescription);
            videoDescription.setMovementMethod(new ScrollingMovementMethod());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the screen is torn down, so a loaded interstitial appears as the user leaves.
        // If no ad was loaded for this instance, or it is not ready, nothing is shown.
        showAdmob();
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer,
                                        boolean wasRestored) {
        // Only a fresh player cues the video, and the progress bar stays visible otherwise.
        if (youTubePlayer != null && !wasRestored) {
            this.youTubePlayer = youTubePlayer;
            // cueVideo loads the video without starting playback. It relies on currentVideo, which
            // onCreate set before initializing the player.
            youTubePlayer.cueVideo(currentVideo.videoId);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only a toast is shown. The progress bar stays visible and the activity stays open.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult youTubeInitializationResult) {
        Toast.makeText(this, "Failed to open video.", Toast.LENGTH_LONG).show();
    }

    private void loadAds() {
        initializeAdmobAd(this);
    }

    private void showAdmob() {
        if (admobInterstitalAd != null && admobInterstitalAd.isLoaded())
            admobInterstitalAd.show();
    }

    private void loadAdmob() {
        // Skips a new request while one is already in flight.
        if (admobInterstitalAd != null && !admobInterstitalAd.isLoading())
            admobInterstitalAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Each call builds a fresh InterstitialAd bound to the given context, replacing any earlier
     * one, and then requests an ad.
     */
    private void initializeAdmobAd(Context contex) {
        admobInterstitalAd = new InterstitialAd(contex);
        admobInterstitalAd.setAdUnitId(contex.getString(R.string.admob_player_page_interstitial));
        // Every override only defers to the base AdListener, so ad events trigger no extra
        // behaviour here.
        admobInterstitalAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdOpened() {
                super.onAdOpened();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void onAdClicked() {
                super.onAdClicked();
            }

            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        loadAdmob();

    }
}
