/* Stand-in for static helpers of the Google ads SDK (not served). */
package c.c.b.b.h.a;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class cg {
    public static <T> Task<T> a(Executor executor, Callable<T> callable) {
        return Tasks.call(executor, callable);
    }

    /** Plain stand-in: does nothing. */
    public static void c(Context context, String name) {
    }
}
