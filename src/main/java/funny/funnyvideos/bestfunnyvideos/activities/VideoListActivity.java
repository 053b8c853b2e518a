/*
 * Lists videos for the search key passed in the intent. The key "favVideos" takes the favourites
 * map's values at once on the main thread. Any other key runs a background search and builds the
 * adapter when it returns. Tapping a row opens ShowVideoActivity with the same key and a row
 * index. A banner ad loads on every creation, and a static per-class counter decides when an
 * interstitial is loaded, to be shown on destroy if it is ready.
 */
package funny.funnyvideos.bestfunnyvideos.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import funny.funnyvideos.bestfunnyvideos.R;
import funny.funnyvideos.bestfunnyvideos.adapters.VideoListAdapter;
import funny.funnyvideos.bestfunnyvideos.others.Constants;
import funny.funnyvideos.bestfunnyvideos.youtube.api.VideoItem;
import funny.funnyvideos.bestfunnyvideos.youtube.api.YoutubeApiUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends AppCompatActivity {

    String searchKey;
    ListView listView;
    ProgressBar progressBar;
    List<VideoItem> videoList;

    //admob
    private InterstitialAd admobInterstitalAd;

    /**
     * Separate from ShowVideoActivity's counter, shared by every instance of this screen and never
     * reset.
     */
    private static int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        progressBar = findViewById(R.id.progressBar);
        listView = findViewById(R.id.listView);

        searchKey = getIntent().getStringExtra("searchKey");



        AdView adView = findViewById(R.id.admobAdView);
        adView.loadAd(new AdRequest.Builder().build());

        // An empty favourites list returns early. The screen stays open with an empty list and the
        // interstitial counter below is not advanced.
        if (searchKey.equals("favVideos")) {
            videoList = new ArrayList<VideoItem>(YoutubeApiUtils.favVideos.values());
            if (videoList == null || videoList.size() == 0) {
                Toast.makeText(this, "No favorite videos!!!", Toast.LENGTH_LONG).show();
                return;
            }
            initializeAdapter();
        } else
            new SearchAsyncTask().execute();

        //ad
        count++;
        // The positive check prevents a modulo by zero. Example: frequency 2 and count 4 loads an
        // interstitial.
        if ( Constants.firebaseRemoteConfig.getLong("AD_VALUES_AFTER_VIDEO_LIST_FREQ")>0 &&
                count%Constants.firebaseRemoteConfig.getLong("AD_VALUES_AFTER_VIDEO_LIST_FREQ")==0) {
            admobInterstitalAd = new InterstitialAd(this);
            admobInterstitalAd.setAdUnitId(getString(R.string.admob_video_list_page_interstitial));
            admobInterstitalAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shown only if the request finished before the screen was destroyed.
        if (admobInterstitalAd != null && admobInterstitalAd.isLoaded())
            admobInterstitalAd.show();
    }

    private void initializeAdapter() {
        // A null list from the search is reported as a missing connection and closes the screen,
        // so the adapter never receives null.
        if (videoList == null) {
            Toast.makeText(this, "There is no network connection!!!", Toast.LENGTH_LONG).show();
            finish();
        } else {
            VideoListAdapter adapter = new VideoListAdapter(this, videoList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int i, long l) {
                    Intent videoIntent=new Intent(VideoListActivity.this, ShowVideoActivity.class);
                    videoIntent.putExtra("searchKey",searchKey);
                    // Passes the row position. ShowVideoActivity looks up the same list by key, so
                    // the index must match that list's order. It rebuilds favourites from the map,
                    // where rows un-favourited here are gone, so the row is looked up there anew.
                    videoIntent.putExtra("index",searchKey.equals("favVideos") ?
                            new ArrayList<VideoItem>(YoutubeApiUtils.favVideos.values()).indexOf(videoList.get(i)) : i);
                    startActivity(videoIntent);

                }
            });
        }
    }


    /**
     * doInBackground assigns the videoList field on a worker thread. onPostExecute then runs on
     * the main thread, so initializeAdapter reads the finished result and the progress bar is
     * hidden after the list is set.
     */
    private class SearchAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The search key is the query. ShowVideoActivity later reads
            // YoutubeApiUtils.searchCache under this same key rather than this field.
            videoList = YoutubeApiUtils.searchVideo(getString(R.string.YOUTUBE_API_KEY), searchKey);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            initializeAdapter();
            progressBar.setVisibility(View.GONE);
        }
    }
}
