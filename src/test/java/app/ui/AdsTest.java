/*
 * Robolectric tests of the main screen's ad slots. They cover the Audience Network SDK answering
 * its start, the Audience Network banner and interstitial shown when no flags are published, and
 * the AdMob banner and interstitial used when remote flags switch the Audience Network ones off. A
 * last test checks that no ad appears when the general banner and interstitial flags are off.
 * Screen.publish takes a JSON object of flag values before Screen.start builds the activity, and
 * Screen.entryList gives the fragment whose interstitial fields the tests inspect.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.penzikitandani.inno.R;

import app.Screen;
import app.ui.entrylist.EntryListFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The SDK reports its start once a process: a sandbox of its own starts it afresh. */
    @Test
    @Config(instrumentedPackages = "com.facebook.ads")
    public void startInitializesAudienceNetworkAndLogsItsAnswer() throws Exception {
        // Polls at most 100 times; each round sleeps 50 ms of real time and then runs main-looper
        // tasks due within the next second, so the test waits about 5 s of wall time before the
        // final assertion.
        for (int i = 0; i < 100 && !loggedDexAnswer(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(loggedDexAnswer());
    }

    /**
     * True once the FBAudienceNetwork tag holds a DEBUG entry starting with the dex-load message;
     * an entry at another level or with other text does not count.
     */
    private static boolean loggedDexAnswer() {
        return ShadowLog.getLogsForTag("FBAudienceNetwork").stream()
                .anyMatch(item -> item.type == Log.DEBUG && item.msg.startsWith("Can't load Audience Network Dex"));
    }

    @Test
    public void audienceNetworkBannerAndInterstitial() throws Exception {
        ActivityController<?> controller = Screen.start();
        Activity activity = controller.get();
        ViewGroup banner = activity.findViewById(R.id.bannerLayoutBottom);
        // With no flags published, the first child of the bottom banner container must be the
        // Audience Network AdView.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        EntryListFragment entryList = Screen.entryList(activity);
        assertNotNull(entryList.fbInterstitialAd);

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        // Selecting the first tab while the Audience Network interstitial is set must start no new
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.destroy();
        // Destroying the activity empties the banner container, so the ad view goes with it.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void admobBannerFollowsTheScreenAndAdmobInterstitialLoads() throws Exception {
        // Turns off only the Audience Network flags, so AdMob's banner and interstitial take their
        // place.
        Screen.publish("{\"show_facebook_banner_ad_entry_list\": \"false\", \"show_fb_interstitial_entry_list\": \"false\"}");
        ActivityController<?> controller = Screen.start();
        com.google.android.gms.ads.AdView banner = (com.google.android.gms.ads.AdView)
                ((ViewGroup) controller.get().findViewById(R.id.bannerLayoutBottom)).getChildAt(0);
        EntryListFragment entryList = Screen.entryList(controller.get());
        assertNotNull(entryList.adMobInterstitial);
        assertNull(entryList.fbInterstitialAd);
        ((TabLayout) controller.get().findViewById(R.id.tabs)).getTabAt(0).select();

        // The AdMob stub writes its last lifecycle call as its text, so these checks show the
        // activity's pause, resume and destroy reaching the banner in step.
        assertEquals("AdMob banner resumed", banner.getText());
        controller.pause();
        assertEquals("AdMob banner paused", banner.getText());
        controller.resume();
        assertEquals("AdMob banner resumed", banner.getText());
        controller.pause().stop().destroy();
        assertEquals("AdMob banner destroyed", banner.getText());
    }

    @Test
    public void noAdsWhenTheirFlagsAreOff() throws Exception {
        // Other keys than the test above: these general flags switch off banner and interstitial
        // for both networks.
        Screen.publish("{\"show_banner_ads_entry_list\": \"false\", \"show_interstitial_entry_list\": \"false\"}");
        Activity activity = Screen.start().get();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bannerLayoutBottom)).getChildCount());
        assertNull(Screen.entryList(activity).fbInterstitialAd);
        assertNull(Screen.entryList(activity).adMobInterstitial);
    }
}
