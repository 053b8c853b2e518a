/*
 * Runs the real launch flow once and prints where it ends. Remote-config defaults are overridden
 * from system properties. Then each started intent is built as the next activity, until a screen
 * starts nothing. The last screen's text views, and any dialog still showing, are printed
 * depth-first.
 */
package funny.funnyvideos.bestfunnyvideos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import funny.funnyvideos.bestfunnyvideos.others.Constants;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import youtube.server.YouTubeSearchServer;

/**
 * Starts the app with Robolectric as its host: `mvn -q test -Dtest=StartApp`. A remote-config key
 * given as a system property (-DIS_POLICY_PAGE_ENABLE=false) replaces its default. Builds the
 * launcher, hands on each screen it starts as Android would, and prints the screen left showing
 * and a dialog over it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        YouTubeSearchServer server = YouTubeSearchServer.start();
        System.setProperty("youtube.rootUrl", server.rootUrl());
        Map<String, Object> config = Constants.getRemoteConfigDefaults();
        // Only keys that already have a default are read, and other system properties are ignored.
        // Values go in as Strings, for example "false".
        for (String key : config.keySet()) {
            if (System.getProperty(key) != null) config.put(key, System.getProperty(key));
        }
        Constants.firebaseRemoteConfig.setDefaults(config);

        // The manifest's launcher activity, the one a device would open first.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        while (intent != null) {
            screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Follows only the oldest intent each screen started; if a screen starts two
            // activities, the second is ignored.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top:");
            print(dialog.getWindow().getDecorView());
        }
        server.stop();
    }

    private static void print(View view) {
        // Buttons and other TextView subclasses print with their simple class name. Views that are
        // neither a TextView nor a ViewGroup print nothing.
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
