/*
 * Hosts one EntryListFragment in the container and passes its menu and tab events to it. It also
 * counts a launch for the rating prompt on every onCreate. Both the refresh item and every tab
 * selection are handed to that fragment.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.penzikitandani.inno.R;

import app.startup.RatingPrompter;
import app.ui.callback.EntryListCallback;
import app.ui.entrylist.EntryListFragment;

/** The launcher screen: the category tabs of EntryListFragment and the bottom banner. */
public class MainActivity extends AppCompatActivity implements EntryListCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the fragment, so it is added only on a fresh
        // start. commitNow attaches it before the feeds option below is written.
        if (savedInstanceState == null) {
            EntryListFragment fragment = new EntryListFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("position", 1);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        }
        // First run: storing the feeds option makes the attached fragment load the default feeds.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (!preferences.contains("feeds_option"))
            preferences.edit().putString("feeds_option", "0").apply();
        // Runs on every onCreate, recreation included, so each one counts as a launch for the
        // rating prompt.
        new RatingPrompter(this).show(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            entryListFragment().loadCategories();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(int position, boolean isUserAction) {
        // position and isUserAction are not used: every selection asks for an interstitial.
        entryListFragment().showInterstitialAd();
    }

    private EntryListFragment entryListFragment() {
        // The cast assumes the container holds the EntryListFragment that onCreate put there.
        return (EntryListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
