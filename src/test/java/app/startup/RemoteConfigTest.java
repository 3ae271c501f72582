/*
 * Checks that a published remote config reaches the app. Feed row 1 is overwritten through the
 * feeds DAO, getters fall back to defaults, and a flag hides a menu item. AppExecutors is also
 * checked: it runs work in order, off the main thread and on the main looper. Every publish goes
 * through Screen, so values pass through the app's real fetch.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.Screen;
import app.data.AppComponent;
import app.data.model.FeedConfig;

import feed.reader.app.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * The same AppComponent the running app uses, so reads see what the fetch wrote.
     */
    private static AppComponent data() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getAppComponent();
    }

    @Test
    public void publishedFeedConfigOverwritesFeedRowOne() throws Exception {
        Screen.start();
        Screen.publish("{\"app_name\": \"Inno\", \"feed_url\": \"https://inno.example.com/feed\","
                + " \"site_url\": \"https://inno.example.com\"}");
        FeedConfig row = data().database.configDao().getFeedConfig(1);
        assertEquals("Inno", row.appName);
        assertEquals("https://inno.example.com/feed", row.feedUrl);
        assertEquals("https://inno.example.com", row.siteUrl);
        // Updates never write category_id, so this 1 is the value the row already had before the
        // publish.
        assertEquals(1, row.categoryId);
    }

    @Test
    public void feedConfigTakesTheAlternativeUrlInOtherModesAndKeepsWhatIsEmpty() throws Exception {
        Screen.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("feed_url_mode", "1").commit();
        Screen.publish("{\"app_name\": \"\", \"feed_url\": \"https://a.example.com/feed\","
                + " \"feed_url_alternative\": \"https://b.example.com/feed\"}");
        FeedConfig row = data().database.configDao().getFeedConfig(1);
        // An empty app_name and an absent site_url keep the row's earlier values.
        assertEquals("Daily News", row.appName);
        assertEquals("https://b.example.com/feed", row.feedUrl);
        assertEquals("https://news.example.com", row.siteUrl);

        data().deleteAllFeeds();
        RemoteConfig.fetchRemoteConfig(RuntimeEnvironment.getApplication());
        Screen.settle();
        // The fetch only updates an existing row, so with the feeds table empty, row 1 stays
        // missing.
        assertNull(data().database.configDao().getFeedConfig(1));
    }

    @Test
    public void gettersTakeThePublishedValueElseTheDefaultElseTheirFallback() throws Exception {
        // Nothing has been published yet in this test, so each getter returns its default.
        assertTrue(RemoteConfig.isShowInterstitialEntryList());
        assertEquals("", RemoteConfig.getDeveloperEmail());
        assertEquals(3, RemoteConfig.getOkHttpMaxRequests());
        assertEquals("v3", RemoteConfig.getYoutubeDataApiVersion());
        assertEquals("YOUR_FACEBOOK_PLACEMENT_ID", RemoteConfig.getFacebookBannerYoutube());
        Screen.publish("{\"show_interstitial_entry_list\": \"false\", \"developer_email\": \"dev@example.com\","
                + " \"okhttp_max_requests\": \"10\", \"youtube_data_api_version\": \" \", \"facebook_banner_youtube\": \"42\"}");
        assertFalse(RemoteConfig.isShowInterstitialEntryList());
        assertEquals("dev@example.com", RemoteConfig.getDeveloperEmail());
        // The published text is parsed to an int.
        assertEquals(10, RemoteConfig.getOkHttpMaxRequests());
        // A value of only whitespace counts as empty, so the getter keeps its fallback.
        assertEquals("v3", RemoteConfig.getYoutubeDataApiVersion());
        assertEquals("42", RemoteConfig.getFacebookBannerYoutube());
    }

    @Test
    public void publishedFlagHidesTheLanguageItem() throws Exception {
        // Published before the start, so the menu built at launch already reads the flag.
        Screen.publish("{\"is_enable_alternative_feeds\": \"false\"}");
        Activity activity = Screen.start().get();
        assertEquals(Arrays.asList("Refresh", "Compact layout"), Screen.visibleItems(Screen.menu(activity)));
    }

    @Test
    public void executorsRunInOrderOnOtherThreadsAndOnTheMainLooper() throws Exception {
        AppExecutors executors = new AppExecutors();
        List<Integer> order = new ArrayList<>();
        AtomicInteger running = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            int task = i;
            executors.serialExecutor.execute(() -> {
                // Fails if two tasks ever overlap, since the counter must be exactly 1 inside each
                // task.
                assertEquals(1, running.incrementAndGet());
                order.add(task);
                running.decrementAndGet();
                done.countDown();
            });
        }
        // The latch also makes the list writes from the executor thread visible here before the
        // order is checked.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);

        Thread[] ran = new Thread[2];
        CountDownLatch network = new CountDownLatch(1);
        executors.networkExecutor.execute(() -> {
            ran[0] = Thread.currentThread();
            network.countDown();
        });
        assertTrue(network.await(5, TimeUnit.SECONDS));
        // The network task ran on a thread other than the test's.
        assertNotSame(Thread.currentThread(), ran[0]);

        new AppExecutors.MainThreadExecutor().execute(() -> ran[1] = Thread.currentThread());
        // The main-thread task is only posted, so nothing has run until the looper is idled.
        assertNull(ran[1]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ran[1]);
    }
}
