/*
 * Process-wide startup that initialises Firebase, Mobile Ads, Crashlytics via Fabric, OneSignal
 * push and Flurry analytics before any activity runs. Firebase is initialised first and Remote
 * Config last, so activities reading Constants.firebaseRemoteConfig find it set up. OneSignal
 * shows pushes as notifications even while the app is in the foreground, and it unsubscribes the
 * device when notifications are disabled.
 */
package funny.funnyvideos.bestfunnyvideos.activities;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;

import funny.funnyvideos.bestfunnyvideos.R;
import funny.funnyvideos.bestfunnyvideos.others.Constants;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(getApplicationContext());
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        Fabric.with(this, new Crashlytics());

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, "FLURRY_API_KEY");

        Constants.initializeFirebaseRemoteConfig();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed while the base context is attached, before onCreate touches
        // classes that may live in secondary dex files.
        MultiDex.install(this);
    }
}
