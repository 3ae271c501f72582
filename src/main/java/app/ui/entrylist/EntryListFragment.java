/*
 * Shows the entry list as a ViewPager of category pages, with tabs in the host activity's
 * TabLayout, and places banner and interstitial ads chosen by Firebase Remote Config flags.
 * onActivityCreated starts CategoriesLoadTask, which reads categories off the main thread and then
 * swaps in a new adapter with one CategoryEntriesFragment per category. Menu actions only write
 * shared preferences, and preferenceListener turns those writes into reloads. A feeds_option
 * change runs FeedsLoadTask, which empties and reseeds posts, feeds and categories from a JSON
 * asset and then reloads categories. The position value, from arguments or saved state, decides
 * tab visibility and some menu items.
 */
package app.ui.entrylist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import c.c.b.b.h.a.cg;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.penzikitandani.inno.R;

import app.startup.RemoteConfig;
import app.data.AppComponent;
import app.data.AppUtils;
import app.data.dao.FeedDatabase;
import app.data.dao.PostDatabase;
import app.data.model.Category;
import app.data.model.FeedConfig;
import app.data.model.Post;
import app.ui.callback.EntryListCallback;
import app.util.CommonUtils;
import app.util.FbInterstitialListener;
import app.util.Prefs;

import feed.reader.app.MyApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Receives TabLayout tab events through the listener added in onCreateView, and ViewPager page
 * events through the OnPageChangeListener methods.
 */
public class EntryListFragment extends Fragment implements TabLayout.OnTabSelectedListener,
    ViewPager.OnPageChangeListener {

  /**
   * Built in onViewCreated only when the Facebook banner flag is off, paused and resumed with the
   * fragment, and destroyed in onDestroy.
   */
  public com.google.android.gms.ads.AdView adMobBanner;
  /**
   * The activity's bottom container that holds the Facebook banner; onDestroyView empties it.
   */
  public RelativeLayout bannerLayout;
  public AdView fbBannerAd;
  /**
   * Destroyed and rebuilt on every onResume, and shown only by showInterstitialAd.
   */
  public InterstitialAd fbInterstitialAd;
  public ViewPager viewPager;
  /**
   * Restored page index, 0 unless saved state has one; it is applied only after CategoriesLoadTask
   * has installed the real pages.
   */
  public int currentItem;
  public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
  public TabLayout tabLayout;
  public FragmentTabAdapter adapter;
  /**
   * Screen mode from arguments or saved state: 1 allows the tab bar to show, 2 hides the refresh
   * item.
   */
  public int position;
  /**
   * Host activity cast in onAttach; a failed cast is caught, so the field keeps its previous
   * value.
   */
  public EntryListCallback callback;
  /**
   * Registered in onAttach, this is the one place where preference writes from the menu turn into
   * reloads.
   */
  public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, key) -> {
    // Keys outside this list, or a null key, give index -1 and fall to default; for example
    // "view_mode" gives 2 and reloads categories only.
    List<String> keys = Arrays.asList("feeds_option", "compact_layout", "view_mode", "sort_by_date");
    switch (keys.indexOf(key)) {
      case 0: {
        // Language
        new FeedsLoadTask(this).execute();
        break;
      }
      case 1:
      case 2:
      case 3: {
        // View Mode
        // Sort By Date
        // Compact Layout
        loadCategories();
        break;
      }
      default:
        break;
    }
  };

  /**
   * The two lists are parallel: index i of each is the fragment and title of page i, so callers
   * must always add to both together.
   */
  private static class FragmentTabAdapter extends FragmentStatePagerAdapter {
    public final List<Fragment> mFragmentList = new ArrayList<>();
    public final List<String> mFragmentTitleList = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int pos) {
      return this.mFragmentList.get(pos);
    }

    @Override
    public int getCount() {
      return this.mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int pos) {
      return this.mFragmentTitleList.get(pos);
    }
  }

  /**
   * Reads the pager, so it relies on onCreateView having run; onCreateView reads back both values.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putInt("position", this.position);
    outState.putInt("currentItem", this.viewPager.getCurrentItem());
  }

  /**
   * Empties the activity's bottom banner container before onViewCreated adds this fragment's own
   * banner to it.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    if (getActivity() != null) {
      // Try to remove bottom banner
      RelativeLayout bannerLayoutBottom = getActivity().findViewById(R.id.bannerLayoutBottom);
      if (bannerLayoutBottom != null) bannerLayoutBottom.removeAllViews();
    }
  }

  /**
   * Loading waits for the activity because the task reaches the application component through
   * getActivity().
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    loadCategories();
  }

  /**
   * Each call starts a separate task, and each task replaces the adapter, so the task that
   * finishes last decides the pages shown.
   */
  public void loadCategories() {
    new CategoriesLoadTask(this).execute();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    try {
      inflater.inflate(R.menu.menu_entry_list, menu);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Registers the preference listener on every attach, so preference writes from this fragment's
   * menu trigger reloads while it is attached.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      callback = (EntryListCallback) context;
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Listen for preference changes
    Prefs.registerListener(getActivity(), preferenceListener);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(R.layout.viewpager, container, false /* attachToRoot */);
    // Saved state takes precedence over arguments, and currentItem comes only from saved state.
    if (null != savedInstanceState) {
      this.position = savedInstanceState.getInt("position");
      this.currentItem = savedInstanceState.getInt("currentItem");
    } else {
      Bundle arguments = getArguments();
      if (arguments != null) {
        this.position = arguments.getInt("position");
      }
    }

    this.viewPager = fragmentView.findViewById(R.id.view_pager);
    this.adapter = new FragmentTabAdapter(getChildFragmentManager());

    // One EmptyTabFragment with a blank title keeps the pager non-empty until CategoriesLoadTask
    // replaces the adapter.
    this.adapter.mFragmentList.add(new EmptyTabFragment());
    this.adapter.mFragmentTitleList.add("");

    this.viewPager.setAdapter(this.adapter);
    if (getActivity() != null) {
      this.tabLayout = getActivity().findViewById(R.id.tabs);
      if (this.tabLayout != null) {
        // With autoRefresh set to true, the tabs follow adapter changes, so installing a new
        // adapter later rebuilds them from getPageTitle.
        this.tabLayout.setupWithViewPager(this.viewPager, true);
        this.tabLayout.addOnTabSelectedListener(this);

        // The tab bar shows only when position is 1 and there is more than one tab; at this point
        // only the one empty tab exists, so it stays GONE until CategoriesLoadTask repeats the
        // check.
        if (1 == this.position) {
          if (this.tabLayout.getTabCount() > 1) {
            this.tabLayout.setVisibility(View.VISIBLE);
          } else {
            this.tabLayout.setVisibility(View.GONE);
          }
        } else {
          this.tabLayout.setVisibility(View.GONE);
        }
      }
    }
    // Always starts at page 0; the saved page is applied in CategoriesLoadTask.onPostExecute.
    this.viewPager.setCurrentItem(0);
    return fragmentView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    try {
      if (getActivity() != null) {
        boolean isShowBannerAds = true;
        try {
          // If the lookup throws, the default of true stands and a banner is shown.
          isShowBannerAds = FirebaseRemoteConfig.getInstance().getBoolean("show_banner_ads_entry_list");
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (isShowBannerAds) {
          boolean isFbBanner = true;
          try {
            isFbBanner = FirebaseRemoteConfig.getInstance().getBoolean("show_facebook_banner_ad_entry_list");
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (isFbBanner) {
            FragmentActivity activity = getActivity();
            // This literal is used unless Remote Config returns a non-blank string; trim is only
            // used for the test, so the untrimmed remote value is kept.
            String placementId = "YOUR_FB_BANNER_PLACEMENT_ID";
            try {
              String remotePlacementId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_entry_list");
              if (!TextUtils.isEmpty(remotePlacementId.trim())) {
                placementId = remotePlacementId;
              }
            } catch (Exception e) {
              Timber.e("getFacebookBannerEntryList() error= %s", e.getMessage());
            }
            AdSize size;
            // Uses a 90-pixel-high banner on large screens and a 50-pixel-high one otherwise.
            if (CommonUtils.isLargeScreen(getActivity())) {
              size = AdSize.BANNER_HEIGHT_90;
            } else {
              size = AdSize.BANNER_HEIGHT_50;
            }
            // The banner of an earlier view of this fragment is destroyed before it is replaced.
            if (this.fbBannerAd != null) this.fbBannerAd.destroy();
            this.fbBannerAd = new AdView(activity, placementId, size);
            this.fbBannerAd.loadAd();
            this.bannerLayout = getActivity().findViewById(R.id.bannerLayoutBottom);
            // The banner goes into the activity's container rather than this fragment's view,
            // which is why onDestroyView clears that container.
            this.bannerLayout.addView(fbBannerAd);
          } else {
            // As with the Facebook banner, any AdMob banner from an earlier view is destroyed
            // before a new one replaces it.
            if (this.adMobBanner != null) this.adMobBanner.destroy();
            this.adMobBanner = new com.google.android.gms.ads.AdView(getActivity());
            AppUtils.loadBannerAd(getActivity(), adMobBanner);
          }
        }
      }
    } catch (Exception e) {
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Each item is looked up and null-checked, so a menu without it is left alone.
    MenuItem item = menu.findItem(R.id.action_language);
    if (item != null) {
      boolean isShow = true;
      try {
        // The language item defaults to visible when the Remote Config lookup fails.
        isShow = FirebaseRemoteConfig.getInstance().getBoolean("is_enable_alternative_feeds");
      } catch (Exception e) {
        e.printStackTrace();
      }
      item.setVisible(isShow);
    }
    item = menu.findItem(R.id.menu_refresh);
    if (item != null) {
      item.setVisible(2 != this.position);
    }
    item = menu.findItem(R.id.action_mark_all_as_read);
    if (item != null) {
      item.setVisible(false);
    }
    item = menu.findItem(R.id.action_toggle_unread);
    if (item != null) {
      // The title and icon name the opposite of the current mode: in "unread" mode the item offers
      // "view all".
      boolean isOnlyUnread = "unread".equals(Prefs.getViewMode(getActivity()));
      if (isOnlyUnread) {
        item.setTitle(R.string.action_view_all).setIcon(R.drawable.ic_visibility_white_24dp);
        CommonUtils.tintMenuIcon(getActivity(), item);
      } else {
        item.setTitle(R.string.action_view_only_unread)
            .setIcon(R.drawable.ic_visibility_off_white_24dp);
      }
      item.setVisible(2 != this.position);
      // This last call wins, so the toggle item ends up hidden whatever position is.
      item.setVisible(false);
    }
    item = menu.findItem(R.id.action_sort_by_date);
    if (item != null) {
      item.setVisible(false);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Only flips the stored flag; preferenceListener sees "sort_by_date" and calls
      // loadCategories.
      case R.id.action_sort_by_date: {
        FragmentActivity activity = getActivity();
        boolean sortByDate = !Prefs.isSortByDate(getActivity());
        try {
          PreferenceManager.getDefaultSharedPreferences(activity).edit()
              .putBoolean("sort_by_date", sortByDate).apply();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return true;
      }
      // Same pattern as sorting: writing "compact_layout" triggers the reload through
      // preferenceListener.
      case R.id.action_toggle_layout: {
        FragmentActivity activity = getActivity();
        boolean compactLayout = !Prefs.isCompactLayout(getActivity());
        try {
          PreferenceManager.getDefaultSharedPreferences(activity).edit()
              .putBoolean("compact_layout", compactLayout).apply();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return true;
      }
      // updateReadState runs on a worker thread, and only after it returns is view_mode flipped on
      // the UI thread, which reloads categories through the listener.
      case R.id.action_toggle_unread:
        // Moving database operation to background thread
        new Thread(() -> {
          if (getActivity() != null) {
            try {
              AppComponent appComponent = ((MyApplication) getActivity().getApplicationContext()).getAppComponent();
              appComponent.updateReadState();
              getActivity().runOnUiThread(() -> {
                // Example: stored "unread" gives false, so "all_entries" is written; any other
                // stored value writes "unread".
                boolean isOnlyUnread = !"unread".equals(Prefs.getViewMode(getActivity()));
                FragmentActivity activity = getActivity();
                try {
                  PreferenceManager.getDefaultSharedPreferences(activity).edit()
                      .putString("view_mode", isOnlyUnread ? "unread" : "all_entries").apply();
                } catch (Exception e) {
                  e.printStackTrace();
                }
                if (getActivity() != null) {
                  // Rebuilding the menu lets onPrepareOptionsMenu swap the toggle's title and icon
                  // to match the new mode.
                  getActivity().invalidateOptionsMenu();
                }
              });
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }).start();
        return true;
      case R.id.action_language:
        if (getActivity() == null) {
          return false;
        }
        String currentLanguage = Prefs.getFeedsOption(getActivity());
        // feeds_option must hold an integer string, because it is used both as the checked row and
        // as the value written back.
        int checkedItem = Integer.parseInt(currentLanguage);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.pref_title_post_language));
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.pref_language_titles),
            checkedItem, (dialog, which) -> {
              // Picking the row that is already checked only closes the dialog, so no costly
              // reseed is started.
              if (checkedItem == which) {
                dialog.cancel();
                return;
              }
              FragmentActivity context = this.getActivity();
              // Example: stored "1" and picking row 0 writes "0"; the listener then runs
              // FeedsLoadTask, which loads default_feeds.json.
              String feedsOption = String.valueOf(which);
              try {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("feeds_option", feedsOption).apply();
              } catch (Exception e) {
                e.printStackTrace();
              }
              dialog.dismiss();
            });
        builder.show();
        return true;
      default:
        return false;

    }
  }

  @Override
  public void onDestroyView() {
    try {
      // Emptying the container detaches the Facebook banner, which is destroyed later in onDestroy
      // or replaced in the next onViewCreated.
      if (this.bannerLayout != null) this.bannerLayout.removeAllViews();
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    if (this.adMobBanner != null) {
      try {
        this.adMobBanner.pause();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    try {
      // Interstitials are prepared on every resume, so one is ready before showInterstitialAd is
      // called.
      if (getActivity() != null && RemoteConfig.isShowInterstitialEntryList()) {
        boolean isFbInterstitial = RemoteConfig.isShowFbInterstitialEntryList();
        if (isFbInterstitial) {
          // Clean up and release the memory
          if (this.fbInterstitialAd != null) {
            // The previous Facebook interstitial is released before a new one is built for the
            // same field.
            this.fbInterstitialAd.destroy();
            this.fbInterstitialAd = null;
          }
          FragmentActivity activity = getActivity();
          // Same rule as the banner placement: a non-blank Remote Config value replaces this
          // literal.
          String placementId = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
          try {
            String remotePlacementId = FirebaseRemoteConfig.getInstance().getString("facebook_interstitial_entry_list");
            if (!TextUtils.isEmpty(remotePlacementId.trim())) {
              placementId = remotePlacementId;
            }
          } catch (Exception e) {
            Timber.e("getFbInterstitialEntryList() error= %s", e.getMessage());
          }
          this.fbInterstitialAd = new InterstitialAd(activity, placementId);
          this.fbInterstitialAd.setAdListener(new FbInterstitialListener());
          if(!this.fbInterstitialAd.isAdLoaded()) this.fbInterstitialAd.loadAd();
        } else {
          // A new AdMob interstitial replaces the old one on every resume, and AppUtils loads it.
          this.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(getActivity());
          AppUtils
              .loadInterstitialAd(getActivity(), this.adMobInterstitial, false);
        }
      }
    } catch (Exception e) {
    }
    // Kept in its own try so that a failure while setting up an ad cannot skip resuming the
    // banner.
    try {
      if (this.adMobBanner != null) {
        this.adMobBanner.resume();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
    // Each ad is released in its own try, so one failing destroy does not stop the others.
    try {
      if (this.adMobBanner != null) {
        this.adMobBanner.destroy();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      if (this.fbBannerAd != null) {
        this.fbBannerAd.destroy();
        this.fbBannerAd = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      if (this.fbInterstitialAd != null) this.fbInterstitialAd.destroy();
    } catch (Exception ignored) {
    }
    super.onDestroy();
  }

  /**
   * Holds the fragment weakly so a pending task does not keep a destroyed fragment alive, and it
   * checks isAdded on both threads.
   */
  @SuppressWarnings("unchecked")
  private static class CategoriesLoadTask extends AsyncTask<Void, Void, List<Category>> {
    public WeakReference<EntryListFragment> fragmentRef;

    public CategoriesLoadTask(EntryListFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    protected List<Category> doInBackground(Void... params) {
      try {
        EntryListFragment fragment = this.fragmentRef.get();
        if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) {
          AppComponent appComponent = ((MyApplication) fragment.getActivity()
              .getApplicationContext()).getAppComponent();
          return appComponent.getCategories();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Null is returned when the fragment is gone or the read fails, and onPostExecute then keeps
      // the current adapter.
      return null;
    }

    @Override
    protected void onPostExecute(List<Category> result) {
      try {
        EntryListFragment fragment = this.fragmentRef.get();
        if (fragment != null && fragment.isAdded() && result != null) {
          fragment.adapter = new FragmentTabAdapter(fragment.getChildFragmentManager());
          // An empty category table gives a single blank tab rather than an empty pager.
          if (result.isEmpty()) {
            fragment.adapter.mFragmentList.add(new EmptyTabFragment());
            fragment.adapter.mFragmentTitleList.add("");
          } else {
            boolean isShowCategories = true;
            try {
              isShowCategories = FirebaseRemoteConfig.getInstance().getBoolean("is_show_feed_categories");
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (isShowCategories) {
              // One page per category; the third argument is false only for the first, so
              // categories A, B, C get false, true, true.
              for (int i = 0; i < result.size(); i++) {
                Category cat = result.get(i);
                fragment.adapter.mFragmentList.add(
                    CategoryEntriesFragment.newInstance(fragment.position, cat.id, i > 0));
                fragment.adapter.mFragmentTitleList.add(cat.name);
              }
            } else {
              // With categories hidden, only the first category gets a page, so the tab count is 1
              // and the tab bar stays hidden.
              Category cat = result.get(0);
              fragment.adapter.mFragmentList.add(
                  CategoryEntriesFragment.newInstance(fragment.position, cat.id, false));
              fragment.adapter.mFragmentTitleList.add(cat.name);
            }
          }
          if (fragment.viewPager != null) {
            fragment.viewPager.setAdapter(fragment.adapter);
            // ViewPager clamps an index past the last page, so a saved page beyond the new page
            // count lands on the last page.
            fragment.viewPager.setCurrentItem(fragment.currentItem);
          }
          if (fragment.tabLayout != null) {
            // Repeats the visibility rule from onCreateView, now against the tab count of the new
            // adapter.
            if (1 == fragment.position) {
              if (fragment.tabLayout.getTabCount() > 1) {
                fragment.tabLayout.setVisibility(View.VISIBLE);
              } else {
                fragment.tabLayout.setVisibility(View.GONE);
              }
            } else {
              fragment.tabLayout.setVisibility(View.GONE);
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Replaces all stored content with the feeds asset chosen by feeds_option, then reloads the
   * pager.
   */
  private static class FeedsLoadTask extends AsyncTask<Void, Void, Void> {
    public WeakReference<EntryListFragment> fragmentRef;

    public FeedsLoadTask(EntryListFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    protected Void doInBackground(Void... params) {
      try {
        EntryListFragment fragment = this.fragmentRef.get();
        if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) {
          Context context = fragment.getActivity().getApplicationContext();
          AppComponent appComponent = ((MyApplication) context).getAppComponent();
          // Posts, feeds and categories are all deleted first, so a later parse error leaves the
          // tables empty, because the exception is caught at the end.
          appComponent.deleteAllPosts();
          appComponent.deleteAllFeeds();
          appComponent.deleteAllCategories();
          String finalAssetName;
          String defaultFeedsJson;
          // "0" (in any case) selects default_feeds.json, and any other value selects
          // alternative_feeds.json.
          if (Prefs.getFeedsOption(context).equalsIgnoreCase("0")) {
            defaultFeedsJson = CommonUtils.readAsset(context, "default_feeds.json");
            finalAssetName = "default_feeds";
          } else {
            defaultFeedsJson = CommonUtils.readAsset(context, "alternative_feeds.json");
            finalAssetName = "alternative_feeds";
          }
          cg.c(context, finalAssetName);
          List<Post> pList = AppUtils.parsePosts(defaultFeedsJson);
          JSONObject obj = new JSONObject(defaultFeedsJson);
          // Only the first element of "defaults" is read; each entry in category_feeds needs
          // "category" plus a "feeds" array of objects with "name", "url" and "web".
          JSONArray defaultsArray = obj.getJSONArray("defaults");
          JSONObject defaultObj = defaultsArray.getJSONObject(0);
          JSONArray categoryFeeds = defaultObj.getJSONArray("category_feeds");

          List<FeedConfig> feeds = new ArrayList<>();
          for (int i = 0; i < categoryFeeds.length(); i++) {
            JSONObject category_feeds = categoryFeeds.getJSONObject(i);
            String category = category_feeds.getString("category");
            Category newCat = new Category();
            newCat.name = category;
            // The category row is inserted before its feeds so that its new id can be stored, cast
            // to int, in each feed's categoryId.
            long catId = appComponent.insertCategory(newCat);
            JSONArray feedsArray = category_feeds.getJSONArray("feeds");
            for (int j = 0; j < feedsArray.length(); j++) {
              FeedConfig entry = new FeedConfig();
              JSONObject feedObj = feedsArray.getJSONObject(j);
              entry.categoryId = (int) catId;
              entry.appName = feedObj.getString("name");
              entry.feedUrl = feedObj.getString("url");
              entry.siteUrl = feedObj.getString("web");
              feeds.add(entry);
            }
          }
          FeedDatabase feedDatabase = appComponent.database.feedDatabase();
          // Feeds and posts are inserted in two batches after every category row exists.
          feedDatabase.insertFeeds(feeds);
          PostDatabase postDatabase = appComponent.database.postDatabase();
          postDatabase.insertPosts(pList);

          try {
            List<Category> categories = appComponent.getCategories();
            if (!categories.isEmpty()) {
              for (Category cat : categories) {
                // Every new category starts with its state cleared and its counter at 0.
                Prefs.setCategoryState(context, cat.id, false);
                Prefs.setCategoryCounter(context, cat.id, 0);
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      try {
        EntryListFragment fragment = this.fragmentRef.get();
        if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) {
          fragment.loadCategories();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Keeps the pager on the page that matches the tapped tab.
   */
  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    this.viewPager.setCurrentItem(tab.getPosition());
  }

  /**
   * A tap on the already-selected tab is passed to the host with that tab's index and false.
   */
  @Override
  public void onTabReselected(TabLayout.Tab tab) {
    callback.onTabSelected(tab.getPosition(), false);
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public void onPageScrollStateChanged(int position) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    this.viewPager.setCurrentItem(position);
  }

  /**
   * Reads the flags again at call time and, unlike the banner, defaults to showing nothing when a
   * lookup fails; it shows only an ad that onResume built and that has already loaded.
   */
  public void showInterstitialAd() {
    boolean isShowInterstitial;
    try {
      isShowInterstitial = FirebaseRemoteConfig.getInstance().getBoolean("show_interstitial_entry_list");
    } catch (Exception e) {
      e.printStackTrace();
      isShowInterstitial = false;
    }
    if (isShowInterstitial) {
      try {
        boolean isFbInterstitial = false;
        try {
          isFbInterstitial = FirebaseRemoteConfig.getInstance().getBoolean("show_fb_interstitial_entry_list");
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (isFbInterstitial) {
          if (this.fbInterstitialAd != null) {
            if (fbInterstitialAd.isAdLoaded()) this.fbInterstitialAd.show();
          }
        } else {
          if (this.adMobInterstitial != null) {
            if (this.adMobInterstitial.isLoaded()) {
              this.adMobInterstitial.show();
            }
          }
        }
      } catch (Exception e) {
      }
    }
  }
}
