/*
 * Reads two independent remote-config flags at launch: one decides whether the splash interstitial
 * is requested now, the other picks the next screen, and then the launcher finishes.
 */
package funny.funnyvideos.bestfunnyvideos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import funny.funnyvideos.bestfunnyvideos.others.Constants;

/**
 * Launcher. Requests the splash ad that PolicyActivity shows, then opens the policy page or the
 * home screen as remote config says, and closes.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad is requested before the next screen starts. This flag is checked on its own, so
        // the ad is still requested when the policy page is off.
        if (Constants.firebaseRemoteConfig.getBoolean(Constants.AD_VALUES_SPLASH_ADMOB_ENABLE_KEY)) {
            PolicyActivity.loadAd(this);
        }
        if (Constants.firebaseRemoteConfig.getBoolean(Constants.IS_POLICY_PAGE_ENABLE_KEY)) {
            startActivity(new Intent(this, PolicyActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing takes the launcher off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
