/*
 * Decides on each call to show whether to display a rate-this-app dialog, keeping a launch counter
 * and a first-launch timestamp in the default shared preferences. The dialog appears only once the
 * counter reaches seven and three days have passed since the stored first launch. Choosing a
 * rating or OK goes through openStore, while No thanks writes the opt-out flag directly. Each
 * preference read or write is wrapped, so a failure is printed and the method carries on with
 * defaults.
 */
package app.startup;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.penzikitandani.inno.R;

import app.util.Prefs;

public class RatingPrompter {

    public Context context;
    public AlertDialog dialog;
    public boolean disabled = false;

    public RatingPrompter(Context context) {
        this.context = context;
    }

    /**
     * Unless skipPreConditions is true, returns before counting this launch when Prefs reports the
     * prompter disabled. Skipping that check still leaves the count and three-day checks below in
     * force.
     */
    public void show(boolean skipPreConditions) {
        if (!skipPreConditions && Prefs.isAppRaterDisabled(context))
            return;

        long timesLaunched = 0;
        try {
            timesLaunched = PreferenceManager.getDefaultSharedPreferences(context).getLong("app_rater_launch_count", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The counter is bumped on every call that passes the check above, so it counts calls to
        // show rather than dialog displays. If the read failed, counting restarts from 1.
        ++timesLaunched;
        try {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("app_rater_launch_count", timesLaunched).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        long dateFirstLaunch = 0;
        try {
            dateFirstLaunch = PreferenceManager.getDefaultSharedPreferences(context).getLong("app_rater_date_first_launch", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A stored 0 means no first launch is recorded yet, so the current time is saved once and
        // later calls keep it.
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            try {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("app_rater_date_first_launch", dateFirstLaunch).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Wait at least n days (3) before opening
        if (timesLaunched >= 7) {
            // The span is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which fits in int arithmetic.
            // Example: with the first launch at T, a seventh call at T + 2 days shows nothing, and
            // an eighth call at T + 3 days shows the dialog.
            if (System.currentTimeMillis() >= dateFirstLaunch + (3 * 24 * 60 * 60 * 1000)) {

                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.rating_bar, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                if (view != null) {
                    RatingBar ratingBar = view.findViewById(R.id.rating_bar);
                    if (ratingBar != null) {
                        // Any rating change goes straight to the store, whatever its value.
                        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> openStore());
                    }
                    builder.setView(view);
                }

                String title = context.getString(R.string.apprater_rate_this_app);
                builder.setTitle(title);

                builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> openStore());

                builder.setNeutralButton(R.string.apprater_not_now, NotNowListener.INSTANCE);

                // Writes the opt-out flag and closes the dialog; a failing dismiss is ignored.
                builder.setNegativeButton(R.string.apprater_no_thanks, (dialogInterface, i) -> {
                    disableAppRater();
                    try {
                        dialogInterface.dismiss();
                    } catch (Exception ignored) {
                    }
                });

                // The dialog is kept in the field so openStore can dismiss it after launching the
                // store.
                dialog = builder.create();
                if (dialog != null)
                    dialog.show();
            }
        }
    }

    /**
     * The opt-out flag is written only when a connected active network is found. Without one, the
     * store is still opened but the prompt can return on a later call.
     */
    public final void openStore() {
        boolean isNetworkConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                isNetworkConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isNetworkConnected)
            disableAppRater();

        // Opens the store listing for this app's own package through a market URI. If no activity
        // accepts the intent, the exception is swallowed and the dialog is still dismissed below.
        try {
            String url = String.format("market://details?id=%s",
                    context.getPackageName());
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Stores true under is_disable_app_rater; the write is skipped while the disabled field is
     * true.
     */
    public final void disableAppRater() {
        if (!disabled) {
            try {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_disable_app_rater", true).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
