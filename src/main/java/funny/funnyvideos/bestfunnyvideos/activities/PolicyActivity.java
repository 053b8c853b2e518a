/*
 * Policy consent screen that can show a preloaded splash interstitial on acceptance. Another
 * activity calls the static loadAd to start the request. accept then opens MainActivity, shows the
 * ad only if it finished loading, and clears the static reference so it is shown at most once and
 * not held after this screen finishes.
 */
package funny.funnyvideos.bestfunnyvideos.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import funny.funnyvideos.bestfunnyvideos.R;

public class PolicyActivity extends AppCompatActivity {

    /**
     * Static so the ad can be requested before this activity exists; it holds the Activity passed
     * to loadAd until accept clears it.
     */
    private static InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }

    /**
     * Each call replaces any earlier ad with a new request.
     */
    public static void loadAd(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.admob_splash_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void accept(View view) {
        startActivity(new Intent(this, MainActivity.class));
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // Cleared whether or not the ad was shown, so a slow load is dropped rather than shown
        // later.
        interstitialAd = null;
        finish();
    }
}
