/*
 * Wraps Firebase Remote Config for the rest of the app. fetchRemoteConfig sets a minimum fetch
 * interval, installs the XML defaults, and fetches and activates. On success it merges the remote
 * app name, feed URL and site URL into the stored feed config with id 1. The other static getters
 * each read one key from the shared Remote Config instance, catch their own exceptions and return
 * a fixed fallback, so callers need no error handling.
 */
package app.startup;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.ApplyConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.penzikitandani.inno.R;

import app.data.AppComponent;
import app.data.dao.FeedDatabase;
import app.data.model.FeedConfig;
import app.util.Prefs;

import feed.reader.app.MyApplication;

import timber.log.Timber;

public class RemoteConfig {

    /**
     * One AppExecutors for the whole class, created when RemoteConfig is first loaded; only its
     * network pool is used here.
     */
    private static final AppExecutors APP_EXECUTORS = new AppExecutors();

    /**
     * Expects the application context, because the completion callback casts it to MyApplication.
     * Any other Context makes that cast throw, and the catch below prints it before anything is
     * written.
     */
    public static void fetchRemoteConfig(Context context) {
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Minimum interval between fetches, in seconds: 15 * 60 = 900. Within 15 minutes of a
            // fetch the library serves cached values instead of going to the network.
            long cacheExpiration = 15 * 60;
            FirebaseRemoteConfigSettings.Builder firebaseRemoteConfigSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            if (cacheExpiration < 0L) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                        + cacheExpiration + " is an invalid argument");
            }
            firebaseRemoteConfigSettingsBuilder.minimumFetchIntervalInSeconds = cacheExpiration;
            FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings(firebaseRemoteConfigSettingsBuilder, null);
            // The settings are applied on the Remote Config instance's own executor through
            // Tasks.call. The returned task is not awaited, so setDefaults and the fetch below
            // start without waiting for it.
            Tasks.call(firebaseRemoteConfig.executor, new ApplyConfigSettings(firebaseRemoteConfig, settings));
            // Values from the remote_config_defaults XML resource are what the getters return for
            // keys the fetch has not supplied.
            firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

            // All calls share one AppExecutors and its thread pools. The callback below
            // runs on a thread of that three-thread pool, not on the main thread.
            firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(APP_EXECUTORS.networkExecutor, task -> {
                // Runs only when task.isSuccessful() is true. Otherwise the stored feed config is left as it
                // is.
                if (task.isSuccessful()) {
                    try {
                        AppComponent appComponent = ((MyApplication) context).getAppComponent();

                        FeedDatabase feedDatabase = appComponent.database.configDao();
                        // Only the row with id 1 is merged; when it is absent nothing is written.
                        FeedConfig feedConfig = feedDatabase.getFeedConfig(1);
                        if (feedConfig != null) {
                            // The copy is the one that gets edited, so feedConfig keeps the stored
                            // values for the comparisons below.
                            FeedConfig updatedFeedConfig = new FeedConfig(feedConfig.id, feedConfig.type, feedConfig.appName, feedConfig.feedUrl, feedConfig.siteUrl);

                            // The feed URL mode picks the key: "0" reads feed_url, and any other
                            // mode reads feed_url_alternative.
                            boolean isDefaultFeedUrl = Prefs.getFeedUrlMode(context).equalsIgnoreCase("0");

                            String appName = firebaseRemoteConfig.getString("app_name");
                            String feedUrl = firebaseRemoteConfig.getString(isDefaultFeedUrl ? "feed_url" : "feed_url_alternative");
                            String siteUrl = firebaseRemoteConfig.getString("site_url");

                            // Overwrite stored values with non-empty, changed remote values
                            if (!TextUtils.isEmpty(appName) && !feedConfig.appName.equals(appName))
                                updatedFeedConfig.appName = appName;
                            if (!TextUtils.isEmpty(feedUrl) && !feedConfig.feedUrl.equals(feedUrl))
                                updatedFeedConfig.feedUrl = feedUrl;
                            if (!TextUtils.isEmpty(siteUrl) && !feedConfig.siteUrl.equals(siteUrl))
                                updatedFeedConfig.siteUrl = siteUrl;

                            // Written whenever the row exists, even if no field changed.
                            appComponent.updateFeedConfig(updatedFeedConfig);
                        }
                    } catch (Exception e1) {
                        // Any failure while reading or writing the config inside the callback is
                        // printed and not rethrown, and the fetch is not retried.
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions from setup or from registering the listener are printed here and are not
            // passed to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Returns the active app_name value, whether fetched or from the defaults. The empty string is
     * returned only if reading throws, and the same pattern holds for the plain string getters
     * below.
     */
    public static String getAppName() {
        String value = "";
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            value = firebaseRemoteConfig.getString("app_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same pattern as getAppName, for the key app_store_url_google.
     */
    public static String getGoogleStoreUrl() {
        String value = "";
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            value = firebaseRemoteConfig.getString("app_store_url_google");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same pattern as getAppName, for the key client_email.
     */
    public static String getClientEmail() {
        String value = "";
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            value = firebaseRemoteConfig.getString("client_email");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same pattern as getAppName, for the key developer_email.
     */
    public static String getDeveloperEmail() {
        String developerEmail = "";
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            developerEmail = firebaseRemoteConfig.getString("developer_email");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return developerEmail;
    }

    /**
     * An empty or whitespace-only value, or any exception, yields the fixed placement id string.
     * Exceptions here are logged through Timber rather than printed.
     */
    public static String getFacebookBannerYoutube() {
        try {
            String value = FirebaseRemoteConfig.getInstance().getString("facebook_banner_youtube");
            if (TextUtils.isEmpty(value.trim()))
                value = "YOUR_FACEBOOK_PLACEMENT_ID";
            return value;
        } catch (Exception e) {
            Timber.e("getFacebookBannerYoutube() error= %s", e.getMessage());
            return "YOUR_FACEBOOK_PLACEMENT_ID";
        }
    }

    /**
     * An empty or whitespace-only value, or any exception, yields the fixed ad unit id string.
     */
    public static String getMopubNativeEntryList() {
        try {
            String value = FirebaseRemoteConfig.getInstance().getString("mopub_native_entry_list");
            if (TextUtils.isEmpty(value.trim()))
                value = "YOUR_MOPUB_AD_UNIT_ID";
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return "YOUR_MOPUB_AD_UNIT_ID";
        }
    }

    public static int getOkHttpMaxRequests() {
        try {
            // The long is narrowed to int before the lower bound is applied. Example: a stored 0
            // or 2 gives 3, 8 gives 8, and a read failure also gives 3.
            int result = (int) FirebaseRemoteConfig.getInstance().getLong("okhttp_max_requests");
            if (result < 3)
                result = 3;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }
    }

    /**
     * Same pattern as getAppName, for the key site_url.
     */
    public static String getSiteUrl() {
        String value = "";
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            value = firebaseRemoteConfig.getString("site_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same pattern as getAppName, for the key youtube_url.
     */
    public static String getYoutubeUrl() {
        String youtubeUrl = "";
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            youtubeUrl = firebaseRemoteConfig.getString("youtube_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return youtubeUrl;
    }

    /**
     * Each boolean getter returns the active value for its key. Its initial local value is
     * returned only when reading throws, and here that fallback is false.
     */
    public static boolean isGoogleJson() {
        boolean value = false;
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            value = firebaseRemoteConfig.getBoolean("is_google_json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Falls back to true on a read failure, unlike the false of isGoogleJson.
     */
    public static boolean isJson() {
        boolean value = true;
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            value = firebaseRemoteConfig.getBoolean("is_json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Falls back to true on a read failure.
     */
    public static boolean isLimitOkHttpRequests() {
        boolean value = true;
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            value = firebaseRemoteConfig.getBoolean("is_limit_okhttp_requests");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Falls back to false on a read failure.
     */
    public static boolean isShowFbInterstitialEntryList() {
        boolean value = false;
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            value = firebaseRemoteConfig.getBoolean("show_fb_interstitial_entry_list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Falls back to false on a read failure.
     */
    public static boolean isShowHeadsUpNotification() {
        boolean value = false;
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            value = firebaseRemoteConfig.getBoolean("is_show_heads_up_notification");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Falls back to false on a read failure.
     */
    public static boolean isShowHeadsUpNotificationBundle() {
        boolean value = false;
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            value = firebaseRemoteConfig.getBoolean("is_show_heads_up_notification_bundle");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Falls back to false on a read failure.
     */
    public static boolean isShowInterstitialEntryList() {
        boolean value = false;
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            value = firebaseRemoteConfig.getBoolean("show_interstitial_entry_list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Falls back to true on a read failure.
     */
    public static boolean isShowNativeAdsEntryList() {
        boolean value = true;
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            value = firebaseRemoteConfig.getBoolean("show_native_ads_entry_list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Falls back to false on a read failure.
     */
    public static boolean isShowSingleEntryDetailLayout() {
        boolean value = false;
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            value = firebaseRemoteConfig.getBoolean("show_single_entry_detail_layout");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Falls back to false on a read failure.
     */
    public static boolean isUseHttps() {
        boolean value = false;
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            value = firebaseRemoteConfig.getBoolean("is_use_https");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Falls back to true on a read failure.
     */
    public static boolean isUseInAppDeepLink() {
        boolean value = true;
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            value = firebaseRemoteConfig.getBoolean("is_use_in_app_deep_link");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * An empty or whitespace-only value becomes "v3", and so does any exception. Example: "  "
     * trims to empty and yields "v3".
     */
    public static String getYoutubeDataApiVersion() {
        try {
            String value = FirebaseRemoteConfig.getInstance().getString("youtube_data_api_version");
            if (TextUtils.isEmpty(value.trim()))
                value = "v3";
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return "v3";
        }
    }

    /**
     * Same pattern as getAppName, for the key android_developer_api_key.
     */
    public static String getAndroidDeveloperApiKey() {
        String developerApiKey = "";
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            developerApiKey = firebaseRemoteConfig.getString("android_developer_api_key");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return developerApiKey;
    }
}
