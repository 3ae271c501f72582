/*
 * Static accessors over the default shared preferences, with one key per setting and its default
 * given at each read. Writes use apply, so they return before the value reaches disk, though later
 * reads in the process already see it.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's settings, kept in the default shared preferences. */
public class Prefs {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** "all_entries" or "unread". */
    public static String getViewMode(Context context) {
        return preferences(context).getString("view_mode", "all_entries");
    }

    /** The index of the chosen feeds in pref_language_titles: "0" the default feeds. */
    public static String getFeedsOption(Context context) {
        // This default is the same "0" that MainActivity stores on first run.
        return preferences(context).getString("feeds_option", "0");
    }

    public static boolean isSortByDate(Context context) {
        return preferences(context).getBoolean("sort_by_date", false);
    }

    public static boolean isCompactLayout(Context context) {
        return preferences(context).getBoolean("compact_layout", false);
    }

    public static void registerListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps listeners weakly, so the caller must hold a reference for the
        // listener to keep firing.
        preferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void setCategoryState(Context context, int categoryId, boolean isSelected) {
        // Each category gets its own key, for example category_state_3 for id 3.
        preferences(context).edit().putBoolean("category_state_" + categoryId, isSelected).apply();
    }

    public static void setCategoryCounter(Context context, int categoryId, int counter) {
        preferences(context).edit().putInt("category_counter_" + categoryId, counter).apply();
    }

    public static boolean isAppRaterDisabled(Context context) {
        return preferences(context).getBoolean("is_disable_app_rater", false);
    }

    /** "0" selects the remote feed_url, anything else feed_url_alternative. */
    public static String getFeedUrlMode(Context context) {
        return preferences(context).getString("feed_url_mode", "0");
    }
}
