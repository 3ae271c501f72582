/*
 * Robolectric tests of the main screen's feed tabs and menu. The default feeds fill one tab per
 * category, and the tab bar and pager follow each other, keeping the page across recreation. The
 * tests also cover the language dialog switching feed sets, the compact layout, date sorting and
 * the unread filter. They check a single hidden tab when categories are off, and refresh reloading
 * tabs from the database. The helpers click a menu item and then call Screen.settle. They reach
 * the app's data through MyApplication's AppComponent, so a test can add or delete rows before a
 * refresh.
 */
package app.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.penzikitandani.inno.R;

import app.Screen;
import app.data.AppComponent;
import app.data.model.Category;
import app.data.model.Post;
import app.util.Prefs;

import feed.reader.app.MyApplication;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Rows of the first tab as Screen.rows gives them: title and summary joined by a newline, the
     * part the compact layout drops.
     */
    private static final List<String> NEWS = asList("Town hall opens\nThe new town hall opened its doors.",
            "Rain expected\nRain is expected all week.");

    /**
     * Settles after each click, since every test reads tabs, rows or prefs right after it.
     */
    private static void click(Activity activity, int id) throws Exception {
        shadowOf(activity).clickMenuItem(id);
        Screen.settle();
    }

    /**
     * The app's data component, used to change the database directly before a menu refresh.
     */
    private static AppComponent data(Activity activity) {
        return ((MyApplication) activity.getApplication()).getAppComponent();
    }

    @Test
    public void firstStartLoadsTheDefaultFeedsIntoOneTabPerCategory() throws Exception {
        Activity activity = Screen.start().get();
        // The default feeds bring three categories, so three tabs, a visible tab bar and the News
        // rows on the first tab.
        assertEquals(asList("News", "Sport", "Music"), Screen.tabs(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals(NEWS, Screen.rows(activity));
        // The menu's visible items, in order, on a first start.
        assertEquals(asList("Language", "Refresh", "Compact layout"), Screen.visibleItems(Screen.menu(activity)));
    }

    @Test
    public void tabsAndPagerStayInStepAndRecreationKeepsThePage() throws Exception {
        ActivityController<?> controller = Screen.start();
        Activity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Links both ways: selecting tab 2 moves the pager to page 2, and setting the pager to 1
        // selects tab 1.
        tabs.getTabAt(2).select();
        assertEquals(2, Screen.entryList(activity).viewPager.getCurrentItem());
        Screen.entryList(activity).viewPager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());

        // After recreation the fragment's position, the pager and the tab bar all come back at
        // index 1, and the rows are those of the second tab, Sport.
        controller.recreate();
        Screen.settle();
        activity = controller.get();
        assertEquals(1, Screen.entryList(activity).position);
        assertEquals(1, Screen.entryList(activity).viewPager.getCurrentItem());
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals(asList("Home team wins\nA late goal decided the match."), Screen.rows(activity));
    }

    @Test
    public void languageDialogKeepsTheCheckedFeedsAndSwitchesToTheOther() throws Exception {
        Activity activity = Screen.start().get();
        click(activity, R.id.action_language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Item 1 is the alternative feed set; item 0, the current set, is checked on a first
        // start.
        assertEquals("Alternative feeds", list.getAdapter().getItem(1));
        assertEquals(0, list.getCheckedItemPosition());
        // Picking the already checked item closes the dialog and leaves the tabs as they were.
        list.performItemClick(null, 0, 0);
        Screen.settle();
        assertFalse(dialog.isShowing());
        assertEquals(asList("News", "Sport", "Music"), Screen.tabs(activity));

        click(activity, R.id.action_language);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Screen.settle();
        assertEquals("1", Prefs.getFeedsOption(activity));
        assertEquals(asList("Habari", "Michezo"), Screen.tabs(activity));
        assertEquals(asList("Soko jipya\nSoko jipya limefunguliwa."), Screen.rows(activity));
    }

    @Test
    public void compactLayoutDropsTheSummaryLineAndBack() throws Exception {
        Activity activity = Screen.start().get();
        // Compact layout shows titles only; a second click brings the summaries back.
        click(activity, R.id.action_toggle_layout);
        assertEquals(asList("Town hall opens", "Rain expected"), Screen.rows(activity));
        click(activity, R.id.action_toggle_layout);
        assertEquals(NEWS, Screen.rows(activity));
    }

    @Test
    public void sortByDateAndTheUnreadToggle() throws Exception {
        Activity activity = Screen.start().get();
        click(activity, R.id.action_sort_by_date);
        // Sorting by date reverses the default order of the two News rows.
        assertEquals(asList(NEWS.get(1), NEWS.get(0)), Screen.rows(activity));

        MenuItem unread = Screen.menu(activity).findItem(R.id.action_toggle_unread);
        assertEquals("View only unread", unread.getTitle());
        // Turning the unread filter on stores view mode "unread" and leaves no rows; the item then
        // reads View all with the visibility icon.
        click(activity, R.id.action_toggle_unread);
        assertEquals("unread", Prefs.getViewMode(activity));
        assertEquals(Collections.emptyList(), Screen.rows(activity));
        unread = Screen.menu(activity).findItem(R.id.action_toggle_unread);
        assertEquals("View all", unread.getTitle());
        assertEquals(R.drawable.ic_visibility_white_24dp, shadowOf(unread.getIcon()).getCreatedFromResId());

        // A post inserted straight into the database shows under the unread filter after a
        // refresh, as the only row.
        Post post = new Post();
        post.feedUrl = "https://news.example.com/feed";
        post.title = "Late news";
        post.summary = "After the mark.";
        data(activity).database.postDatabase().insertPosts(asList(post));
        click(activity, R.id.menu_refresh);
        assertEquals(asList("Late news\nAfter the mark."), Screen.rows(activity));
    }

    @Test
    public void withCategoriesTurnedOffOnlyTheFirstShows() throws Exception {
        // With categories off, only the first category gets a tab and the tab bar is hidden, while
        // its rows still show.
        Screen.publish("{\"is_show_feed_categories\": \"false\"}");
        Activity activity = Screen.start().get();
        assertEquals(asList("News"), Screen.tabs(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals(NEWS, Screen.rows(activity));
    }

    @Test
    public void refreshReloadsTheTabsAndNoCategoryLeavesOneEmptyPage() throws Exception {
        Activity activity = Screen.start().get();
        Category category = new Category();
        category.name = "Extra";
        // A category added to the database shows as a fourth tab only after a refresh.
        data(activity).insertCategory(category);
        click(activity, R.id.menu_refresh);
        assertEquals(asList("News", "Sport", "Music", "Extra"), Screen.tabs(activity));

        data(activity).deleteAllPosts();
        data(activity).deleteAllFeeds();
        data(activity).deleteAllCategories();
        click(activity, R.id.menu_refresh);
        // With posts, feeds and categories all deleted, a refresh leaves one tab with an empty
        // title, a hidden tab bar and no rows.
        assertEquals(asList(""), Screen.tabs(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals(Collections.emptyList(), Screen.rows(activity));
    }
}
