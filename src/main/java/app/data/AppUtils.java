/*
 * Static helpers that turn a feeds asset's JSON into Post objects and place AdMob ads on a screen;
 * they hold no state.
 */
package app.data;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.penzikitandani.inno.R;

import app.data.model.Post;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /** The "posts" array of a feeds asset. */
    public static List<Post> parsePosts(String json) throws JSONException {
        JSONArray array = new JSONObject(json).getJSONArray("posts");
        List<Post> posts = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Post post = new Post();
            // getString throws JSONException when a key is missing, so one incomplete item makes
            // the whole parse fail and no partial list is returned.
            post.feedUrl = item.getString("feed_url");
            post.title = item.getString("title");
            post.link = item.getString("link");
            post.summary = item.getString("summary");
            post.date = item.getString("date");
            posts.add(post);
        }
        return posts;
    }

    /** Puts the AdMob banner into the screen's bottom banner container, in place of what it held. */
    public static void loadBannerAd(Activity activity, AdView adView) {
        RelativeLayout bannerLayout = activity.findViewById(R.id.bannerLayoutBottom);
        // Clearing first keeps a single banner in the container. addView still throws
        // IllegalStateException if adView already has a parent elsewhere.
        bannerLayout.removeAllViews();
        bannerLayout.addView(adView);
    }

    /** Loads the AdMob interstitial; showNow shows it at once if it is loaded. */
    public static void loadInterstitialAd(Activity activity, InterstitialAd interstitial, boolean showNow) {
        interstitial.loadAd();
        // Whether the ad is shown depends on isLoaded at this moment; when it is false, nothing is
        // shown here.
        if (showNow && interstitial.isLoaded())
            interstitial.show();
    }
}
