/*
 * Base for the app's Robolectric tests. Each test gets a fresh local search server, its root URL
 * goes into a system property, and AsyncTask work runs synchronously. Helpers set remote config,
 * drain the main looper, click views by their text and read log lines.
 */
package funny.funnyvideos.bestfunnyvideos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import funny.funnyvideos.bestfunnyvideos.others.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import youtube.server.YouTubeSearchServer;

/** Hosts the app in Robolectric with the YouTube search stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    YouTubeSearchServer server;

    @Before
    public void startSearchServer() throws IOException {
        server = YouTubeSearchServer.start();
        // Set before any activity is built, so code that reads youtube.rootUrl during a test sees
        // this test's server.
        System.setProperty("youtube.rootUrl", server.rootUrl());
        // AsyncTask work runs as it is started; its results arrive when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopSearchServer() {
        server.stop();
    }

    /** Remote config as the defaults, with each key given here set to the value after it. */
    static void config(Object... keysAndValues) {
        Map<String, Object> config = Constants.getRemoteConfigDefaults();
        // Arguments come in key, value pairs. An odd count throws ArrayIndexOutOfBoundsException,
        // and a key that is not a String throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) config.put((String) keysAndValues[i], keysAndValues[i + 1]);
        // Each call starts again from getRemoteConfigDefaults, so a second config call in one test
        // drops the keys the first call set.
        Constants.firebaseRemoteConfig.setDefaults(config);
    }

    static void idle() {
        // Runs everything posted to the main looper, such as delivered AsyncTask results and the
        // interstitial stub's finished loads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view showing this text, as the user would. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("No view shows " + text);
        view.performClick();
    }

    private static View find(View view, String text) {
        // The search is depth-first, so the first TextView in layout order whose text equals the
        // argument wins; contentEquals also matches styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }
}
