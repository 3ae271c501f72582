/*
 * Creates the three tables on first open and hands out the DAOs that share this helper. Both DAOs
 * are built in field initialisers with this, and they open the database only when first used.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.dao.FeedDatabase;
import app.data.dao.PostDatabase;

/**
 * The app's SQLite database: categories, feeds and posts. Ids are INTEGER PRIMARY KEY, so they
 * start at 1 again once a table is emptied.
 */
public class AppDatabase extends SQLiteOpenHelper {
    private final FeedDatabase feedDatabase = new FeedDatabase(this);
    private final PostDatabase postDatabase = new PostDatabase(this);

    public AppDatabase(Context context) {
        super(context, "feeds.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY, name TEXT)");
        // Feeds link to categories by category_id, and posts link to feeds by the feed_url text.
        // No foreign keys are declared, so deleting a table's rows does not cascade to the others.
        db.execSQL("CREATE TABLE feeds (id INTEGER PRIMARY KEY, type INTEGER, category_id INTEGER,"
                + " app_name TEXT, feed_url TEXT, site_url TEXT)");
        // read defaults to 0, so every inserted post starts unread until updateReadState sets it
        // to 1.
        db.execSQL("CREATE TABLE posts (id INTEGER PRIMARY KEY, feed_url TEXT, title TEXT, link TEXT,"
                + " summary TEXT, date TEXT, read INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The feed config is feed row 1, so its DAO is the feeds DAO. */
    public FeedDatabase configDao() {
        return feedDatabase;
    }

    public FeedDatabase feedDatabase() {
        return feedDatabase;
    }

    public PostDatabase postDatabase() {
        return postDatabase;
    }
}
