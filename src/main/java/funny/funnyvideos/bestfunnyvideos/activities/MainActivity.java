/*
 * Home screen that turns category taps into video-list searches and gates three premium categories
 * behind rewarded video ads. Each category handler logs an analytics event and then either shows a
 * rewarded ad, if the category is still locked, or opens VideoListActivity with a search query
 * read from Firebase Remote Config. Unlock state lives in default SharedPreferences under one
 * boolean per premium category. That state is read in onCreate to hide tiles that are already
 * unlocked and written by RewardUser when a reward arrives. Banner, interstitial and rewarded ads
 * are created once per activity and reloaded after each is closed.
 */
package funny.funnyvideos.bestfunnyvideos.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import funny.funnyvideos.bestfunnyvideos.R;
import funny.funnyvideos.bestfunnyvideos.others.Constants;
import funny.funnyvideos.bestfunnyvideos.others.ManageFavVideos;
import funny.funnyvideos.bestfunnyvideos.others.ShareUtils;
import funny.funnyvideos.bestfunnyvideos.youtube.api.YoutubeApiUtils;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Preference keys whose boolean value is true while a category is still locked; an absent key
     * reads as true, so every premium category starts locked.
     */
    private static final String PREMIUM_2017_KEY = "premium_2017_key";
    private static final String PREMIUM_2018_KEY = "premium_2018_key";
    private static final String PREMIUM_VINE_KEY = "premium_vine_key";

    /**
     * Overlay tiles shown over locked categories; they are set GONE once a category is unlocked.
     */
    private RelativeLayout premiumVine;
    private RelativeLayout premium2018;
    private RelativeLayout premium2017;

    /**
     * Created lazily on first load and then reused, so only one listener is ever attached.
     */
    private InterstitialAd admobInterstitialAd;

    // ------- rewarded video --------
    private enum RewardType {noReward, openVine, open2018, open2017}
    /**
     * currentRewardType records which category the next reward unlocks; a click handler must set
     * it before calling showRewarded, because onRewarded reads it through RewardUser.
     */
    private RewardedVideoAd mRewardedVideoAd;
    private RewardType currentRewardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        YoutubeApiUtils.initializeApi();
        // Favourites loaded here are written back in onDestroy.
        ManageFavVideos.loadFavVideos(this);
        premiumVine = findViewById(R.id.premiumVine);
        premium2018 = findViewById(R.id.premium2018);
        premium2017 = findViewById(R.id.premium2017);

        // A false flag means the category was unlocked earlier, so its lock tile is hidden at
        // startup.
        if (!checkEnablePremium(PREMIUM_VINE_KEY)) {
            premiumVine.setVisibility(View.GONE);
        }
        if (!checkEnablePremium(PREMIUM_2018_KEY)) {
            premium2018.setVisibility(View.GONE);
        }
        if (!checkEnablePremium(PREMIUM_2017_KEY)) {
            premium2017.setVisibility(View.GONE);
        }

        loadAds();
        // Resets the static counter on ShowVideoActivity each time the home screen is created.
        ShowVideoActivity.count = 0;
        Constants.showBuiltInAd(this);
    }

    /**
     * Starts the banner request and preloads both full-screen ad types so they are ready before
     * the first tap.
     */
    private void loadAds() {
        AdView adView = findViewById(R.id.admobAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        loadAdmobInterstitial();
        loadRewarded();
    }

    private void loadAdmobInterstitial() {
        // The instance and listener are built once; later calls only request a new ad.
        if (admobInterstitialAd == null) {
            admobInterstitialAd = new InterstitialAd(this);
            admobInterstitialAd.setAdUnitId(getString(R.string.admob_video_list_page_interstitial));
            admobInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Requests the next ad as soon as one is dismissed, so a later
                    // showAdmobInterstitial call can find a loaded ad.
                    loadAdmobInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
        }
        // Skipping the request while an ad is loaded or in flight avoids duplicate requests when
        // the close listener and showAdmobInterstitial both trigger a load.
        if (!admobInterstitialAd.isLoaded() && !admobInterstitialAd.isLoading()) {
            admobInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * When no ad is ready, nothing is shown on this call; it only starts a load for a later call.
     */
    private void showAdmobInterstitial() {
        if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
            admobInterstitialAd.show();
        } else {
            loadAdmobInterstitial();
        }
    }

    private void loadRewarded() {
        // Use an activity context to get the rewarded video instance.
        if (mRewardedVideoAd == null) {

            // The rewarded instance comes from MobileAds, and this activity attaches its listener
            // once.
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {

                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // Preloads the next rewarded ad after one is dismissed, whether or not a
                    // reward was granted.
                    loadRewarded();
                }

                @Override
                public void onRewarded(RewardItem reward) {
                    // Granting depends on the category chosen by the last premium click, not on
                    // the reward item.
                    RewardUser();
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onRewardedVideoCompleted() {

                }
            });
        }
        // Unlike the interstitial, there is no isLoading check, so repeated calls can issue a new
        // request while one is pending.
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(getString(R.string.admob_rewarded), new AdRequest.Builder().build());
        }
    }

    private void showRewarded() {
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            // With nothing ready, the user sees a toast and a load starts, but no category is
            // unlocked.
            Toast.makeText(this, "No available video. Please try again later!", Toast.LENGTH_LONG).show();
            loadRewarded();
        }
    }

    /**
     * Stores false for the chosen key so the category stays unlocked across launches, and hides
     * its tile at once. Values not listed, such as noReward, change nothing.
     */
    private void RewardUser() {
        switch (currentRewardType) {
            case openVine:
                setEnablePremium(PREMIUM_VINE_KEY, false);
                premiumVine.setVisibility(View.GONE);
                break;
            case open2018:
                setEnablePremium(PREMIUM_2018_KEY, false);
                premium2018.setVisibility(View.GONE);
                break;
            case open2017:
                setEnablePremium(PREMIUM_2017_KEY, false);
                premium2017.setVisibility(View.GONE);
                break;
        }
    }
    // end rewarded


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves favourites here because the activity is finishing; changes made on other screens
        // are included if they share the same store.
        ManageFavVideos.saveFaveVideos(this);
        // Releases the rewarded ad instance tied to this activity context.
        if (mRewardedVideoAd != null)
            mRewardedVideoAd.destroy(this);
    }

    /**
     * Click handler wired from the layout. While the category is locked, the tap only sets the
     * pending reward and shows the ad; once unlocked, it opens the remote-configured search.
     */
    public void funny2017(View view) {
        if (checkEnablePremium(PREMIUM_2017_KEY)) {
            Answers.getInstance().logCustom(new CustomEvent("Clicked premium")
                    .putCustomAttribute("title", "2017"));
            currentRewardType = RewardType.open2017;
            showRewarded();
        } else {
            Answers.getInstance().logCustom(new CustomEvent("Clicked")
                    .putCustomAttribute("title", "2017"));

            startVideoListPage(Constants.firebaseRemoteConfig.getString("SEARCH_KEY_FUNNY_2017"));
        }
    }

    public void funny2018(View view) {
        if (checkEnablePremium(PREMIUM_2018_KEY)) {
            Answers.getInstance().logCustom(new CustomEvent("Clicked premium")
                    .putCustomAttribute("title", "2018"));
            currentRewardType = RewardType.open2018;
            showRewarded();
        } else {
            Answers.getInstance().logCustom(new CustomEvent("Clicked")
                    .putCustomAttribute("title", "2018"));
            startVideoListPage(Constants.firebaseRemoteConfig.getString("SEARCH_KEY_FUNNY_2018"));
        }
    }

    /**
     * The non-premium categories differ only in the analytics title and the Remote Config key that
     * supplies the search query.
     */
    public void funnySports(View view) {
        Answers.getInstance().logCustom(new CustomEvent("Clicked")
                .putCustomAttribute("title", "sports"));
        startVideoListPage(Constants.firebaseRemoteConfig.getString("SEARCH_KEY_FUNNY_SPORTS"));
    }
    public void funnyCats(View view) {
        Answers.getInstance().logCustom(new CustomEvent("Clicked")
                .putCustomAttribute("title", "cats"));
        startVideoListPage(Constants.firebaseRemoteConfig.getString("SEARCH_KEY_FUNNY_CATS"));
    }
    public void funnyFails(View view) {
        Answers.getInstance().logCustom(new CustomEvent("Clicked")
                .putCustomAttribute("title", "fails"));
        startVideoListPage(Constants.firebaseRemoteConfig.getString("SEARCH_KEY_FUNNY_FAILS"));
    }
    public void funnyPranks(View view) {
        Answers.getInstance().logCustom(new CustomEvent("Clicked")
                .putCustomAttribute("title", "pranks"));
        startVideoListPage(Constants.firebaseRemoteConfig.getString("SEARCH_KEY_FUNNY_PRANKS"));
    }
    public void funnyBabies(View view) {
        Answers.getInstance().logCustom(new CustomEvent("Clicked")
                .putCustomAttribute("title", "babies"));
        startVideoListPage(Constants.firebaseRemoteConfig.getString("SEARCH_KEY_FUNNY_BABIES"));
    }
    public void funnyWhatsapp(View view) {
        Answers.getInstance().logCustom(new CustomEvent("Clicked")
                .putCustomAttribute("title", "whatsapp"));
        startVideoListPage(Constants.firebaseRemoteConfig.getString("SEARCH_KEY_FUNNY_WHATSAPP"));
    }
    /**
     * Uses PREMIUM_VINE_KEY for gating but the SEARCH_KEY_FUNNY_VINES config key for the query.
     */
    public void funnyVine(View view) {
        if (checkEnablePremium(PREMIUM_VINE_KEY)) {
            Answers.getInstance().logCustom(new CustomEvent("Clicked premium")
                    .putCustomAttribute("title", "vine"));
            currentRewardType = RewardType.openVine;
            showRewarded();
        } else {
            Answers.getInstance().logCustom(new CustomEvent("Clicked")
                    .putCustomAttribute("title", "vine"));
            startVideoListPage(Constants.firebaseRemoteConfig.getString("SEARCH_KEY_FUNNY_VINES"));
        }
    }

    /**
     * Opens the list page first, then maybe an interstitial. nextInt(100) gives 0 to 99, so a
     * config value of 30 shows an ad when the roll is 0 to 29, about 30 percent of taps; 0 never
     * shows one and 100 or more always tries to.
     */
    public void startVideoListPage(String query) {
        startActivity(new Intent(this, VideoListActivity.class).putExtra("searchKey", query));
        if (new Random().nextInt(100) < Constants.firebaseRemoteConfig.getLong("AD_VALUES_INAPP_PERCENT")) {
            showAdmobInterstitial();
        }
    }

    public void shareApp(View view) {
        ShareUtils.shareAll(this, "Funny Videos", "You must check this out :) https://play.google.com/store/apps/details?id=" + getPackageName());
    }

    public void gotoFavVideos(View view) {
        // Passes the literal "favVideos" as the search key instead of a Remote Config query, and
        // it goes through the same random interstitial logic.
        startVideoListPage("favVideos");
    }

    /**
     * Returns true while the category is locked, including on first run when no value is stored
     * yet.
     */
    private boolean checkEnablePremium(String key) {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key, true);
    }

    /**
     * apply writes asynchronously, so the value is visible to later reads in memory before it is
     * on disk.
     */
    private void setEnablePremium(String key, boolean state) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(key, state)
                .apply();
    }


    public void gotoPrivacyPolicy(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(Constants.privacyPolicyUrl));
        startActivity(browserIntent);
    }
}
