/*
 * Runs the app once under Robolectric and prints its visible state line by line.
 */
package app;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.penzikitandani.inno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric (the README's start command; not part of the test suite) and
 * prints what the screen shows. -Dremote_config='{"key":"value"}' publishes remote config values first.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String remoteConfig = System.getProperty("remote_config");
        // An empty property counts as absent. Publishing before the start means the launch reads
        // the new values.
        if (remoteConfig != null && !remoteConfig.isEmpty())
            Screen.publish(remoteConfig);
        Activity activity = Screen.start().get();
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Tabs: " + Screen.tabs(activity));
        System.out.println("Rows of the current tab:");
        for (String row : Screen.rows(activity))
            System.out.println("  " + row.replace("\n", " | "));
        System.out.println("Menu: " + Screen.visibleItems(Screen.menu(activity)));
        ViewGroup banner = activity.findViewById(R.id.bannerLayoutBottom);
        // The class names show which ad view, if any, sits in the bottom container.
        for (int i = 0; i < banner.getChildCount(); i++)
            System.out.println("Banner: " + banner.getChildAt(i).getClass().getName());
    }
}
