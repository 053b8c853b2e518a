/*
 * Tests the list, favourites, sharing and player screens against the local search server, starting
 * each from a home screen built in setup. follow turns a recorded intent into a running activity.
 * rowView asks the adapter for a fresh row view, so its buttons act on that row's item; a fresh
 * view also starts that row's thumbnail load, which idle then delivers.
 */
package funny.funnyvideos.bestfunnyvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import funny.funnyvideos.bestfunnyvideos.activities.MainActivity;
import funny.funnyvideos.bestfunnyvideos.activities.ShowVideoActivity;
import funny.funnyvideos.bestfunnyvideos.activities.VideoListActivity;
import funny.funnyvideos.bestfunnyvideos.others.Constants;
import funny.funnyvideos.bestfunnyvideos.others.LoadImageAsyncTask;
import funny.funnyvideos.bestfunnyvideos.youtube.api.VideoItem;
import funny.funnyvideos.bestfunnyvideos.youtube.api.YoutubeApiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The video list, favourites, row shares and the player page, opened from the home screen. */
public class VideoTest extends AppTest {

    /**
     * Rebuilt during a test when favourites must be read back from storage.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void openHome() {
        // The babies category searches words that four catalogue videos hold.
        config(Constants.SEARCH_KEY_FUNNY_BABIES_KEY, "babies kitchen");
        home = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Opens the screen that this one started last, as Android would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component, and the intent is passed on, so extras such
        // as searchKey reach the new screen. The caller picks T, and a wrong choice fails only
        // where the result is used.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    private VideoListActivity openList(String button) throws Exception {
        click(home.get(), button);
        return VideoTest.<VideoListActivity>follow(home.get()).get();
    }

    private static ListView listView(Activity list) {
        return list.findViewById(R.id.listView);
    }

    /** The view that the list's adapter makes for row i. */
    private static View rowView(Activity list, int i) {
        // convertView is null, so each call makes a new row; two calls for the same position give
        // two separate views.
        return listView(list).getAdapter().getView(i, null, listView(list));
    }

    private static List<VideoItem> rows(Activity list) {
        List<VideoItem> rows = new ArrayList<>();
        // A list with no adapter yet counts as having no rows.
        for (int i = 0; listView(list).getAdapter() != null && i < listView(list).getAdapter().getCount(); i++) {
            rows.add((VideoItem) listView(list).getAdapter().getItem(i));
        }
        return rows;
    }

    @Test
    public void searchListsEveryMatchingVideoWithThumbnailsAndAdOnLeaving() throws Exception {
        click(home.get(), "Funny Babies");
        ActivityController<VideoListActivity> list = follow(home.get());
        // Making every row starts its thumbnail download; idle then delivers them all before the
        // bitmaps are checked.
        for (int i = 0; i < listView(list.get()).getAdapter().getCount(); i++) rowView(list.get(), i);
        idle();

        List<String> titles = new ArrayList<>();
        for (VideoItem row : rows(list.get())) {
            titles.add(row.videoName);
            assertNotNull(row.thumbnailBitmap);
        }
        // Sorted because the test does not depend on the server's result order.
        Collections.sort(titles);
        assertEquals(Arrays.asList("Babies Trying Lemons", "Best Funny Babies Laughing",
                "Funny Cats Afraid of Cucumbers", "Kitchen Fails"), titles);
        // Leaving the list shows the list-page interstitial.
        list.destroy();
        assertTrue(logs("InterstitialAd").contains("show ADMOB_VIDEO_LIST_PAGE_INTERSTITIAL"));
    }

    @Test
    public void sameKeyIsServedFromCacheAndUnreachableServerClosesList() throws Exception {
        List<VideoItem> first = rows(openList("Funny Babies"));
        // With the server down, the same search key still returns rows equal to the first ones, so
        // they come from a cache, not from the network.
        server.stop();
        assertEquals(first, rows(openList("Funny Babies")));

        // A new key needs the server, so the list reports no connection and finishes.
        VideoListActivity noNetwork = openList("Funny Cats");
        assertEquals("There is no network connection!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(noNetwork.isFinishing());
    }

    @Test
    public void heartTogglesFavouritesThatTheFavouritesScreenListsAcrossLaunches() throws Exception {
        openList("Favourite Videos");
        // Favourites start empty, so opening them only shows a toast.
        assertEquals("No favorite videos!!!", ShadowToast.getTextOfLatestToast());

        VideoListActivity list = openList("Funny Babies");
        VideoItem video = rows(list).get(0);
        ImageView heart = rowView(list, 0).findViewById(R.id.fav);
        // Each tap flips isFav and the heart drawable; the second tap also removes the video from
        // favVideos.
        heart.performClick();
        assertTrue(video.isFav);
        assertEquals(R.drawable.fav_filled, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertFalse(video.isFav);
        assertEquals(R.drawable.fav_empty, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertTrue(YoutubeApiUtils.favVideos.isEmpty());
        // The third tap adds the video back, so the favourites screen lists exactly this one
        // video.
        heart.performClick();
        assertEquals(Collections.singletonList(video), rows(openList("Favourite Videos")));

        // A row un-favourited on the favourites screen stays shown; the rows after it still play their own video.
        VideoItem second = rows(list).get(1);
        rowView(list, 1).findViewById(R.id.fav).performClick();
        VideoListActivity favourites = openList("Favourite Videos");
        // The row view is kept so the same heart can be tapped again at the end.
        View first = rowView(favourites, 0);
        first.findViewById(R.id.fav).performClick();
        // Row 1 still opens the second video, so un-favouriting row 0 did not shift positions.
        shadowOf(listView(favourites)).performItemClick(1);
        ShowVideoActivity player = VideoTest.<ShowVideoActivity>follow(favourites).get();
        assertEquals(second.channelName + " | " + second.videoName,
                ((TextView) player.findViewById(R.id.videoTitle)).getText().toString());
        shadowOf(listView(favourites)).performItemClick(0);
        // The player for the un-favourited row closes straight away.
        assertTrue(follow(favourites).get().isFinishing());
        // Favouriting the first video again leaves both videos stored before the home screen is
        // rebuilt.
        first.findViewById(R.id.fav).performClick();

        home.destroy();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        // The rebuilt home screen must bring back the favourite with every stored field and with
        // isFav set.
        VideoItem stored = YoutubeApiUtils.favVideos.get(video.videoId);
        assertEquals(Arrays.asList(video.videoName, video.channelName, video.videoDescription, video.thumbnailUrl),
                Arrays.asList(stored.videoName, stored.channelName, stored.videoDescription, stored.thumbnailUrl));
        assertTrue(stored.isFav);
        assertTrue(rows(openList("Funny Babies")).contains(stored));
    }

    @Test
    public void rowSharesSendTheVideoLink() throws Exception {
        VideoListActivity list = openList("Funny Babies");
        VideoItem video = rows(list).get(0);
        View row = rowView(list, 0);

        row.findViewById(R.id.shareJust).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(video.getShareLink(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        row.findViewById(R.id.shareWhatsapp).performClick();
        Intent whatsapp = shadowOf(list).getNextStartedActivity();
        assertEquals(Arrays.asList("com.whatsapp", video.getShareLink()),
                Arrays.asList(whatsapp.getPackage(), whatsapp.getStringExtra(Intent.EXTRA_TEXT)));
        row.findViewById(R.id.shareFacebook).performClick();
        Intent facebook = shadowOf(list).getNextStartedActivity();
        assertEquals(Arrays.asList("com.facebook.katana", video.getShareLink()),
                Arrays.asList(facebook.getPackage(), facebook.getStringExtra(Intent.EXTRA_TEXT)));
        row.findViewById(R.id.shareEmail).performClick();
        Intent email = shadowOf(list).getNextStartedActivity();
        // E-mail goes as SENDTO to mailto: with the subject Funny Videos, not through the chooser.
        assertEquals(Arrays.asList(Intent.ACTION_SENDTO, "mailto:", "Funny Videos", video.getShareLink()),
                Arrays.asList(email.getAction(), email.getDataString(), email.getStringExtra(Intent.EXTRA_SUBJECT),
                        email.getStringExtra(Intent.EXTRA_TEXT)));
    }

    @Test
    public void tappedRowPlaysWithEveryNthInterstitialAndMissingEntryCloses() throws Exception {
        // With frequency 2, the first player shows no interstitial, and the second one does when
        // it is left.
        config(Constants.AD_VALUES_VIDEO_PAGE_FREQ_KEY, 2L);
        VideoListActivity list = openList("Funny Babies");
        VideoItem video = rows(list).get(1);
        shadowOf(listView(list)).performItemClick(1);
        ShowVideoActivity player = VideoTest.<ShowVideoActivity>follow(list).get();

        assertEquals(video.channelName + " | " + video.videoName,
                ((TextView) player.findViewById(R.id.videoTitle)).getText().toString());
        assertEquals(video.videoDescription, ((TextView) player.findViewById(R.id.videoDescription)).getText().toString());
        assertEquals(Collections.singletonList("cued " + video.videoId), logs("YouTubePlayer"));
        // Null arguments are enough here, because only the failure toast is checked.
        player.onInitializationFailure(null, null);
        assertEquals("Failed to open video.", ShadowToast.getTextOfLatestToast());
        assertFalse(logs("InterstitialAd").contains("load ADMOB_PLAYER_PAGE_INTERSTITIAL"));

        shadowOf(listView(list)).performItemClick(1);
        follow(list).destroy();
        assertTrue(logs("InterstitialAd").contains("show ADMOB_PLAYER_PAGE_INTERSTITIAL"));

        // Four results hold indexes 0 to 3, so index 4 is past the end, and the player shows a
        // toast and finishes.
        Intent pastTheEnd = new Intent(list, ShowVideoActivity.class)
                .putExtra("searchKey", "babies kitchen").putExtra("index", 4);
        player = Robolectric.buildActivity(ShowVideoActivity.class, pastTheEnd).setup().get();
        assertEquals("This video isn't available", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void thumbnailIsKeptOnItsItemButShownOnlyWhileTheViewShowsItsPosition() {
        VideoItem video = new VideoItem("cat00000001");
        video.thumbnailUrl = server.rootUrl() + "thumbnails/cat00000001.png";
        ImageView recycled = new ImageView(home.get());
        // A tag that differs from the task's position means the view is now showing another row.
        // The bitmap still lands on the item, but not in the view.
        recycled.setTag(3);
        new LoadImageAsyncTask(recycled, 2, video).execute();
        idle();
        assertNotNull(video.thumbnailBitmap);
        assertNull(recycled.getDrawable());

        ImageView same = new ImageView(home.get());
        // The tag equals the position, so the view shows the bitmap.
        same.setTag(2);
        new LoadImageAsyncTask(same, 2, video).execute();
        idle();
        assertNotNull(same.getDrawable());
    }
}
