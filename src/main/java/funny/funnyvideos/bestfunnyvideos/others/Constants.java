/*
 * Gathers the Remote Config key names, their in-app defaults and the helpers that read them.
 * initializeFirebaseRemoteConfig fills the shared static firebaseRemoteConfig, registers the
 * defaults and starts a fetch whose result is activated on success. showBuiltInAd reads the
 * built-in ad keys from that instance and passes them to BuiltInAd.smartShow, so initialization
 * must run first. The static dialog and URL helpers mirror BuiltInAd's private ones but do not
 * remember acceptance.
 */
package funny.funnyvideos.bestfunnyvideos.others;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class Constants {

    public static final String AD_VALUES_SPLASH_ADMOB_ENABLE_KEY = "AD_VALUES_SPLASH_ADMOB_PENABLE";
    public static final String AD_VALUES_SPLASH_FACE_ENABLE_KEY = "AD_VALUES_SPLASH_FACE_ENABLE";
    public static final String AD_VALUES_INAPP_PERCENT_KEY = "AD_VALUES_INAPP_PERCENT";
    public static final String AD_VALUES_VIDEO_PAGE_FREQ_KEY = "AD_VALUES_VIDEO_PAGE_FREQ";
    public static final String AD_VALUES_AFTER_VIDEO_LIST_FREQ_KEY = "AD_VALUES_AFTER_VIDEO_LIST_FREQ";

    public static final String SEARCH_KEY_FUNNY_2017_KEY = "SEARCH_KEY_FUNNY_2017";
    public static final String SEARCH_KEY_FUNNY_2018_KEY = "SEARCH_KEY_FUNNY_2018";
    public static final String SEARCH_KEY_FUNNY_SPORTS_KEY = "SEARCH_KEY_FUNNY_SPORTS";
    public static final String SEARCH_KEY_FUNNY_CATS_KEY = "SEARCH_KEY_FUNNY_CATS";
    public static final String SEARCH_KEY_FUNNY_FAILS_KEY = "SEARCH_KEY_FUNNY_FAILS";
    public static final String SEARCH_KEY_FUNNY_PRANKS_KEY = "SEARCH_KEY_FUNNY_PRANKS";
    public static final String SEARCH_KEY_FUNNY_BABIES_KEY = "SEARCH_KEY_FUNNY_BABIES";
    public static final String SEARCH_KEY_FUNNY_WHATSAPP_KEY = "SEARCH_KEY_FUNNY_WHATSAPP";
    public static final String SEARCH_KEY_FUNNY_VINES_KEY = "SEARCH_KEY_FUNNY_VINES";

    public static final String IS_POLICY_PAGE_ENABLE_KEY = "IS_POLICY_PAGE_ENABLE";
    public static final String BUILTINAD_BODY_KEY = "BUILTINAD_BODY";
    public static final String BUILTINAD_TITLE_KEY = "BUILTINAD_TITLE";
    public static final String BUILTINAD_NEGATIVE_BUTTON_KEY = "BUILTINAD_NEGATIVE_BUTTON";
    public static final String BUILTINAD_POSITIVE_BUTTON_KEY = "BUILTINAD_POSITIVE_BUTTON";
    public static final String BUILTINAD_IS_ENABLE_KEY = "BUILTINAD_IS_ENABLE";
    public static final String BUILTINAD_LINK_KEY = "BUILTINAD_LINK";

    public static final String privacyPolicyUrl = "https://policy.example/privacy_policy";

    /**
     * This stays null until initializeFirebaseRemoteConfig runs, and showBuiltInAd reads it
     * directly, so that initializer must be called first.
     */
    public static FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Returns a new map on each call; setDefaults uses it so that each key has a value before any
     * fetch succeeds or when the server omits the key. Flags are Booleans, counts and percentages
     * are Longs, and search terms are Strings, so each suits Remote Config's boolean, long or
     * string getter.
     */
    public static Map<String, Object> getRemoteConfigDefaults() {
        Map<String, Object> remoteConfigDefaults = new HashMap();
        remoteConfigDefaults.put(AD_VALUES_SPLASH_ADMOB_ENABLE_KEY,new Boolean(true));
        remoteConfigDefaults.put(AD_VALUES_SPLASH_FACE_ENABLE_KEY,new Boolean(true));
        remoteConfigDefaults.put(AD_VALUES_INAPP_PERCENT_KEY, new Long(100));
        remoteConfigDefaults.put(AD_VALUES_VIDEO_PAGE_FREQ_KEY, new Long(1));
        // The cast autoboxes to a Long, the same type as the new Long(...) values above.
        remoteConfigDefaults.put(AD_VALUES_AFTER_VIDEO_LIST_FREQ_KEY, (long)1);
        remoteConfigDefaults.put(SEARCH_KEY_FUNNY_2017_KEY, "Best Funny 2017 Videos");
        remoteConfigDefaults.put(SEARCH_KEY_FUNNY_2018_KEY, "Best Funny 2018 Videos");
        remoteConfigDefaults.put(SEARCH_KEY_FUNNY_SPORTS_KEY, "Funny Sport Moments");
        remoteConfigDefaults.put(SEARCH_KEY_FUNNY_CATS_KEY, "Best Funny Cats");
        remoteConfigDefaults.put(SEARCH_KEY_FUNNY_FAILS_KEY, "Best Funny Fails");
        remoteConfigDefaults.put(SEARCH_KEY_FUNNY_PRANKS_KEY, "Best Funny Pranks");
        remoteConfigDefaults.put(SEARCH_KEY_FUNNY_BABIES_KEY, "Best Funny Babies");
        remoteConfigDefaults.put(SEARCH_KEY_FUNNY_WHATSAPP_KEY, "Short Funny Videos");
        remoteConfigDefaults.put(SEARCH_KEY_FUNNY_VINES_KEY, "Funny Vines");
        //policy page
        remoteConfigDefaults.put(IS_POLICY_PAGE_ENABLE_KEY, true);
        //built-in ad
        remoteConfigDefaults.put(BUILTINAD_BODY_KEY, "Do you want to play League of Legends on mobile?");
        remoteConfigDefaults.put(BUILTINAD_TITLE_KEY, "LoL Strategy");
        remoteConfigDefaults.put(BUILTINAD_NEGATIVE_BUTTON_KEY, "Later");
        remoteConfigDefaults.put(BUILTINAD_POSITIVE_BUTTON_KEY, "YES");
        remoteConfigDefaults.put(BUILTINAD_IS_ENABLE_KEY, true);
        remoteConfigDefaults.put(BUILTINAD_LINK_KEY, "https://play.google.com/store/apps/details?id=lol.bestvideos.lolvideos");
        return remoteConfigDefaults;
    }

    public static void initializeFirebaseRemoteConfig() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Activates values fetched during an earlier run before anything is read, so this launch
        // uses the last successful download while the new fetch is still pending.
        firebaseRemoteConfig.activateFetched();
        // Defaults only apply to keys that have no active fetched value.
        firebaseRemoteConfig.setDefaults(getRemoteConfigDefaults());
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);
        // Developer mode was just set to false, so this evaluates to 10800 seconds, and fetch()
        // reuses cached values younger than three hours instead of contacting the server.
        long cacheExpiration = (firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 10800 /*3 hours*/);
        Task<Void> fetchTask = firebaseRemoteConfig.fetch(cacheExpiration);
        fetchTask.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Activating here lets later reads in this process see the new values. A failed
                // fetch leaves the earlier active or default values in place.
                if (task.isSuccessful()) firebaseRemoteConfig.activateFetched();
            }
        });
    }

    public static void showBuiltInAd(Activity activity){
        // When the flag is false nothing is built. Otherwise every text comes from remote config,
        // falling back to the defaults above when nothing was fetched.
        if(Constants.firebaseRemoteConfig.getBoolean(Constants.BUILTINAD_IS_ENABLE_KEY)){
            (new BuiltInAd(activity))
                    .setTitle(firebaseRemoteConfig.getString(Constants.BUILTINAD_TITLE_KEY))
                    .setBody(firebaseRemoteConfig.getString(Constants.BUILTINAD_BODY_KEY))
                    .setLink(firebaseRemoteConfig.getString(Constants.BUILTINAD_LINK_KEY))
                    .setPositiveButton(firebaseRemoteConfig.getString(Constants.BUILTINAD_POSITIVE_BUTTON_KEY))
                    .setNegativeButton(firebaseRemoteConfig.getString(Constants.BUILTINAD_NEGATIVE_BUTTON_KEY))
                    .smartShow();
        }
    }
    /**
     * Unlike BuiltInAd, accepting stores no hash, so this dialog can appear on every call. The
     * final modifiers let the listener capture activity and link.
     */
    public static void showAlertDialog(final Activity activity, String title, String message, final String link, String positiveButton, String negativeButton) {
        if (!activity.isFinishing()) {
            (new AlertDialog.Builder(activity))
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            openUrl(activity, link);
                        }
                    })
                    .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                        // The negative button only closes the dialog.
                        public void onClick(DialogInterface dialog, int which) {}
                    })
                    .show();
        }
    }
    /**
     * Hands the parsed URI to whichever app handles ACTION_VIEW for it, usually a browser.
     */
    public static void openUrl(Activity activity, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(browserIntent);
    }
}
