/*
 * Maps FeedConfig objects to and from rows of the feeds table through the shared SQLiteOpenHelper.
 * values builds the columns that both inserts and updates write. Inserts add category_id and
 * updates leave it out, and neither writes id.
 */
package app.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.model.FeedConfig;

import java.util.List;

/** Reads and writes the feeds table. */
public class FeedDatabase {
    private final SQLiteOpenHelper helper;

    public FeedDatabase(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /** The feed row with that id, or null. */
    public FeedConfig getFeedConfig(int id) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id, type, category_id, app_name,"
                + " feed_url, site_url FROM feeds WHERE id = ?", new String[]{String.valueOf(id)})) {
            // id is the primary key, so at most one row matches; when none does, the result is
            // null.
            if (!cursor.moveToFirst())
                return null;
            FeedConfig feedConfig = new FeedConfig(cursor.getInt(0), cursor.getInt(1), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5));
            // The constructor takes no category, so categoryId is set afterwards.
            feedConfig.categoryId = cursor.getInt(2);
            return feedConfig;
        }
    }

    public void insertFeeds(List<FeedConfig> feeds) {
        for (FeedConfig feed : feeds) {
            ContentValues values = values(feed);
            values.put("category_id", feed.categoryId);
            // feed.id is not written, so each row gets the next rowid. There is one insert per
            // feed, with no surrounding transaction.
            helper.getWritableDatabase().insert("feeds", null, values);
        }
    }

    /** Writes name, url, site and type of the row with the feed's id; its category is kept. */
    public void updateFeedConfig(FeedConfig feed) {
        // When no row has that id, nothing changes and no row is created.
        helper.getWritableDatabase().update("feeds", values(feed), "id = ?", new String[]{String.valueOf(feed.id)});
    }

    private static ContentValues values(FeedConfig feed) {
        ContentValues values = new ContentValues();
        values.put("type", feed.type);
        values.put("app_name", feed.appName);
        values.put("feed_url", feed.feedUrl);
        values.put("site_url", feed.siteUrl);
        return values;
    }
}
