/*
 * Wraps AppDatabase and gives the screens their reads and bulk writes. Categories are read and
 * inserted here with raw SQL and ContentValues. The posts, feeds and categories tables are each
 * emptied by one call, and feed config updates go to the feeds DAO. Every call fetches the
 * readable or writable database from the helper, so no connection is held between calls.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.data.model.Category;
import app.data.model.FeedConfig;

import java.util.ArrayList;
import java.util.List;

/** The app's data: the database and the operations on it that the screens call. */
public class AppComponent {
    public final AppDatabase database;

    public AppComponent(Context context) {
        this.database = new AppDatabase(context);
    }

    public List<Category> getCategories() {
        List<Category> categories = new ArrayList<>();
        // Rows come back ordered by id, and an empty table yields an empty list.
        // Try-with-resources closes the cursor even if a read throws.
        try (Cursor cursor = database.getReadableDatabase().rawQuery("SELECT id, name FROM categories ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                Category category = new Category();
                category.id = cursor.getInt(0);
                category.name = cursor.getString(1);
                categories.add(category);
            }
        }
        return categories;
    }

    /** Returns the new row's id. */
    public long insertCategory(Category category) {
        ContentValues values = new ContentValues();
        values.put("name", category.name);
        // Only the name is written, so category.id is ignored and the database picks the id.
        // SQLiteDatabase.insert returns -1 when the row cannot be inserted.
        return database.getWritableDatabase().insert("categories", null, values);
    }

    public void deleteAllPosts() {
        database.getWritableDatabase().delete("posts", null, null);
    }

    public void deleteAllFeeds() {
        database.getWritableDatabase().delete("feeds", null, null);
    }

    public void deleteAllCategories() {
        database.getWritableDatabase().delete("categories", null, null);
    }

    public void updateFeedConfig(FeedConfig feedConfig) {
        database.feedDatabase().updateFeedConfig(feedConfig);
    }

    /** Marks every entry read, so the unread view shows only what arrives after it. */
    public void updateReadState() {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        // A null where clause updates every row of posts.
        database.getWritableDatabase().update("posts", values, null, null);
    }
}
