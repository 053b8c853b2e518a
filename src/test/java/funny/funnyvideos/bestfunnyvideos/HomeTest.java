/*
 * Drives the launch flow, the policy page and the home screen. Each screen is built separately,
 * because Robolectric records started intents without opening them. Assertions read the next
 * started intent, dialogs, toasts, preferences and the log lines written by the Answers and
 * InterstitialAd stubs, with remote config changed per test through config.
 */
package funny.funnyvideos.bestfunnyvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import funny.funnyvideos.bestfunnyvideos.activities.MainActivity;
import funny.funnyvideos.bestfunnyvideos.activities.PolicyActivity;
import funny.funnyvideos.bestfunnyvideos.activities.SplashActivity;
import funny.funnyvideos.bestfunnyvideos.activities.VideoListActivity;
import funny.funnyvideos.bestfunnyvideos.others.Constants;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the policy page and the home screen. */
public class HomeTest extends AppTest {

    /**
     * The ad unit carried by the splash interstitial's "load" and "show" log lines.
     */
    private static final String SPLASH_AD = "ADMOB_SPLASH_INTERSTITIAL";

    private static Activity start(Class<? extends Activity> screen) {
        // setup() takes the activity through create, start and resume, so its views and first
        // dialogs already exist when it returns.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static Intent next(Activity activity) {
        // Pops the oldest unread started intent, so a second call sees the next one, or null when
        // no other was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensPolicyPageAndRequestsSplashAdByDefault() {
        // With the default config, both the splash ad and the policy page are on.
        Activity splash = start(SplashActivity.class);

        assertEquals(PolicyActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Only the load is logged here; the show comes later, on the policy page.
        assertEquals(Collections.singletonList("load " + SPLASH_AD), logs("InterstitialAd"));
    }

    @Test
    public void launcherOpensHomeWithoutPolicyPageAndSkipsSplashAdWhenOff() {
        config(Constants.IS_POLICY_PAGE_ENABLE_KEY, false, Constants.AD_VALUES_SPLASH_ADMOB_ENABLE_KEY, false);
        Activity splash = start(SplashActivity.class);

        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertEquals(Collections.emptyList(), logs("InterstitialAd"));
    }

    @Test
    public void acceptOpensHomeShowsLoadedSplashAdOnceAndCloses() {
        // The launcher runs first so that PolicyActivity.loadAd has created and requested the
        // splash ad that Accept then shows.
        start(SplashActivity.class);
        Activity policy = start(PolicyActivity.class);
        click(policy, "Accept");

        assertEquals(MainActivity.class.getName(), next(policy).getComponent().getClassName());
        assertTrue(policy.isFinishing());
        // A second Accept must not show it again: the stub's show() leaves the ad unloaded and
        // nothing requests another, so the log holds exactly one load and one show.
        click(start(PolicyActivity.class), "Accept");
        assertEquals(Arrays.asList("load " + SPLASH_AD, "show " + SPLASH_AD), logs("InterstitialAd"));
    }

    private static AlertDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was made or the latest one was dismissed.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void builtInAdShowsUntilAcceptedAndOpensItsLink() {
        start(MainActivity.class);
        // Declining dismisses the built-in ad without opening its link, and the ad comes back on
        // the next home screen.
        shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shownDialog());

        Activity home = start(MainActivity.class);
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent link = next(home);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Constants.getRemoteConfigDefaults().get(Constants.BUILTINAD_LINK_KEY), link.getDataString());

        // Once the ad has been accepted it stays away: two dialogs were shown in total, from the
        // first two home screens.
        start(MainActivity.class);
        assertNull(shownDialog());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void builtInAdIsOffWhenDisabled() {
        config(Constants.BUILTINAD_IS_ENABLE_KEY, false);
        start(MainActivity.class);
        assertNull(shownDialog());
    }

    @Test
    public void categoryLogsClickAndOpensItsListWithInAppInterstitialByPercent() {
        Activity home = start(MainActivity.class);
        click(home, "Funny Cats");

        Intent list = next(home);
        assertEquals(VideoListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Best Funny Cats", list.getStringExtra("searchKey"));
        // The Answers stub logs the event name followed by its attribute map, here "Clicked" with
        // title cats.
        assertEquals(Collections.singletonList("Clicked {title=cats}"), logs("Answers"));
        assertTrue(logs("InterstitialAd").contains("show ADMOB_VIDEO_LIST_PAGE_INTERSTITIAL"));

        // This config call also resets every other key to its default. With the in-app percent at
        // 0, the second category opens with no interstitial, so the show count stays at one.
        config(Constants.AD_VALUES_INAPP_PERCENT_KEY, 0L);
        home = start(MainActivity.class);
        click(home, "Funny Fails");
        assertEquals("Best Funny Fails", next(home).getStringExtra("searchKey"));
        assertEquals(1, Collections.frequency(logs("InterstitialAd"), "show ADMOB_VIDEO_LIST_PAGE_INTERSTITIAL"));
    }

    @Test
    public void premiumCategoryUnlocksAfterRewardedVideoAndStaysUnlocked() {
        Activity home = start(MainActivity.class);
        View badge = home.findViewById(R.id.premium2017);
        assertEquals(View.VISIBLE, badge.getVisibility());

        click(home, "Funny 2017");
        // The first tap on a locked category starts no screen. Instead it hides the badge and
        // writes false under premium_2017_key; the getBoolean default of true shows the value was
        // really stored.
        assertNull(next(home));
        assertEquals(View.GONE, badge.getVisibility());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("premium_2017_key", true));
        click(home, "Funny 2017");
        assertEquals("Best Funny 2017 Videos", next(home).getStringExtra("searchKey"));

        // A new home screen reads the stored flag, so only the 2017 badge stays hidden.
        home = start(MainActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.premium2017).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.premium2018).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.premiumVine).getVisibility());
    }

    @Test
    public void premiumCategoryWithNoVideoReadyTellsUserAndStaysLocked() {
        Activity home = start(MainActivity.class);
        // Unlocking 2017 first means the Vines tap finds no video ready.
        click(home, "Funny 2017");
        // The next video is still loading.
        click(home, "Funny Vines");
        idle();

        assertEquals("No available video. Please try again later!", ShadowToast.getTextOfLatestToast());
        assertNull(next(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.premiumVine).getVisibility());
    }

    @Test
    public void privacyPolicyAndShareAppStartTheirIntents() {
        Activity home = start(MainActivity.class);
        click(home, "Privacy Policy");
        assertEquals(Constants.privacyPolicyUrl, next(home).getDataString());

        click(home, "Share App");
        // The chooser carries the share intent as EXTRA_INTENT, and its text ends with the Play
        // Store link for this package.
        Intent share = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("You must check this out :) https://play.google.com/store/apps/details?id="
                + home.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void showAlertDialogOpensLinkAndRecordsNothing() {
        // The built-in ad is off, so the only dialog is the one opened below.
        config(Constants.BUILTINAD_IS_ENABLE_KEY, false);
        Activity home = start(MainActivity.class);
        Constants.showAlertDialog(home, "Title", "Message", "https://link.example/", "Yes", "No");
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("https://link.example/", next(home).getDataString());
        // Only the built-in ad records acceptance under LastAcceptedBuiltInAd; this general alert
        // must not write that key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).contains("LastAcceptedBuiltInAd"));
    }
}
