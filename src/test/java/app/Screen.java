/*
 * Drives the real app under Robolectric. start resolves and launches the launcher activity, and
 * settle drains background and main-thread work. publish passes remote config through the app's
 * own fetch, and the readers pull tabs, rows and menu items off the live views. publish may come
 * before or after a start, because it first waits for pending fetches.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.penzikitandani.inno.R;

import app.startup.RemoteConfig;
import app.ui.entrylist.EntryListFragment;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a tap on its icon would and reads what the screen shows. */
public final class Screen {

    public static ActivityController<? extends AppCompatActivity> start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent names the activity from the manifest, so the start matches a tap on
        // the icon.
        Class<? extends AppCompatActivity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(AppCompatActivity.class);
        // setup runs create, start and resume and makes the activity visible.
        ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /** Lets background work and what it posts to the main thread finish. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Each round idles the main looper and sleeps 20 ms. The loop ends after 10 quiet rounds
        // in a row, which is at least 200 ms, or after 300 rounds in all, when it gives up without
        // an error.
        for (int quiet = 0, i = 0; quiet < 10 && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            boolean idle = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
            // Any busy round resets quiet to 0: a task still running at round 9 means ten more
            // quiet rounds are needed.
            quiet = idle && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** Publishes remote config values as the server would, and fetches them through the app. */
    public static void publish(String json) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        awaitFetches(); // the start's own fetch must not read a half-written file
        try (FileWriter writer = new FileWriter(app.getFilesDir() + "/remote_config.json")) {
            writer.write(json);
        }
        RemoteConfig.fetchRemoteConfig(app);
        // The second wait lets this fetch finish, and settle then runs what it posted to the main
        // thread.
        awaitFetches();
        settle();
    }

    private static void awaitFetches() throws InterruptedException {
        CountDownLatch fetched = new CountDownLatch(1);
        // The latch opens once the executor reaches this task. The wait is capped at 10 seconds
        // and its result is ignored, so a stuck fetch only delays the caller.
        FirebaseRemoteConfig.getInstance().executor.execute(fetched::countDown);
        fetched.await(10, TimeUnit.SECONDS);
    }

    public static EntryListFragment entryList(Activity activity) {
        return (EntryListFragment) ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.container);
    }

    public static List<String> tabs(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    /** The rows of the current page; none for a page that is no list. */
    public static List<String> rows(Activity activity) {
        ViewPager pager = entryList(activity).viewPager;
        // The adapter is asked for the page at the current position. A page that is not a
        // ListFragment, such as EmptyTabFragment, gives an empty list.
        Object page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        List<String> rows = new ArrayList<>();
        if (page instanceof ListFragment) {
            ListAdapter adapter = ((ListFragment) page).getListAdapter();
            for (int i = 0; i < adapter.getCount(); i++)
                rows.add(String.valueOf(adapter.getItem(i)));
        }
        return rows;
    }

    /** The options menu as the activity and its fragments create and prepare it. */
    public static Menu menu(Activity activity) {
        Menu menu = new MenuBuilder(activity);
        // Create, then prepare, in the order the framework uses, so fragments add their items and
        // show or hide them before the menu is read.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    public static List<String> visibleItems(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible())
                titles.add(String.valueOf(item.getTitle()));
        }
        return titles;
    }
}
