/*
 * Stores parsed posts and reads back the entries of one category by joining posts to feeds on
 * feed_url. The query text is assembled from the two flags, while the category id goes in as a
 * bound argument.
 */
package app.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.model.Post;

import java.util.ArrayList;
import java.util.List;

/** Reads and writes the posts table. */
public class PostDatabase {
    private final SQLiteOpenHelper helper;

    public PostDatabase(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public void insertPosts(List<Post> posts) {
        for (Post post : posts) {
            ContentValues values = new ContentValues();
            values.put("feed_url", post.feedUrl);
            values.put("title", post.title);
            values.put("link", post.link);
            values.put("summary", post.summary);
            values.put("date", post.date);
            // Only the five text columns are written: id comes from the database and read takes
            // its default of 0.
            helper.getWritableDatabase().insert("posts", null, values);
        }
    }

    /**
     * The entries of the category's feeds, only the unread ones when asked, newest first when
     * sorted by date, else in the order they were stored.
     */
    public List<Post> getEntries(int categoryId, boolean onlyUnread, boolean sortByDate) {
        List<Post> posts = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT p.title, p.summary FROM posts p"
                + " JOIN feeds f ON f.feed_url = p.feed_url WHERE f.category_id = ?"
                + (onlyUnread ? " AND p.read = 0" : "") + (sortByDate ? " ORDER BY p.date DESC" : " ORDER BY p.id"),
                new String[]{String.valueOf(categoryId)})) {
            while (cursor.moveToNext()) {
                Post post = new Post();
                // Only title and summary are selected, so the returned posts have null feedUrl,
                // link and date. A post whose feed_url matches two feeds in the category is listed
                // twice.
                post.title = cursor.getString(0);
                post.summary = cursor.getString(1);
                posts.add(post);
            }
        }
        return posts;
    }
}
