/* Stand-in for a static helper of the Google ads SDK (not served). */
package c.c.b.b.h.a;

import android.content.Context;

public class cg {
    /** Plain stand-in: does nothing. */
    public static void c(Context context, String name) {
    }
}
