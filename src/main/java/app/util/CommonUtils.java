/*
 * Stateless helpers for reading an asset as text, testing the screen size class and tinting menu
 * icons.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MenuItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class CommonUtils {

    public static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole stream one token; an empty asset throws
            // NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }

    public static boolean isLargeScreen(Context context) {
        // Masking keeps only the size bits, so large and xlarge both count while normal and small
        // do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Tints the item's icon white, to stand out on the action bar. */
    public static void tintMenuIcon(Context context, MenuItem item) {
        if (item.getIcon() != null)
            item.getIcon().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }
}
