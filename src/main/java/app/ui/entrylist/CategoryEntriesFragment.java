/*
 * Builds a plain text list for one category when its view is created. The category id comes from
 * the arguments, the filters and layout from Prefs, and the posts from the posts DAO on the
 * calling thread. Settings are read only here, so a change shows once the view is created again.
 */
package app.ui.entrylist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import app.data.model.Post;
import app.util.Prefs;

import feed.reader.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the entries of one category: title, plus summary unless the layout is compact; only the
 * unread ones in the "unread" view mode; newest first when sorted by date.
 */
public class CategoryEntriesFragment extends ListFragment {

    /** Only the category is used by this list. */
    public static CategoryEntriesFragment newInstance(int position, int categoryId, boolean isNotFirstTab) {
        CategoryEntriesFragment fragment = new CategoryEntriesFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("categoryId", categoryId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getActivity();
        boolean isCompact = Prefs.isCompactLayout(context);
        List<Post> posts = ((MyApplication) context.getApplicationContext()).getAppComponent().database.postDatabase()
                .getEntries(getArguments().getInt("categoryId"), "unread".equals(Prefs.getViewMode(context)),
                        Prefs.isSortByDate(context));
        List<String> rows = new ArrayList<>();
        for (Post post : posts)
            rows.add(isCompact ? post.title : post.title + "\n" + post.summary);
        // simple_list_item_1 shows each string in one TextView, so the newline puts the title and
        // summary on separate lines.
        setListAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    }
}
