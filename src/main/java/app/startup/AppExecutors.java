/*
 * Sets up the executors used for background work: a single-thread executor that runs tasks one at
 * a time in submission order, and a three-thread pool for network tasks.
 */
package app.startup;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    public final Executor serialExecutor;
    public final Executor networkExecutor;

    public AppExecutors() {
        this.serialExecutor = Executors.newSingleThreadExecutor();
        this.networkExecutor = Executors.newFixedThreadPool(3);
        // Created but not kept
        new MainThreadExecutor();
    }

    /**
     * Runs each command on the main thread by posting it to a handler bound to the main looper.
     */
    public static class MainThreadExecutor implements Executor {
        public Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    }
}
