package common.internal.task;

import android.os.AsyncTask;

/** Runs work off the main thread. */
public class TaskExecutor {
    public static void execute(Runnable runnable) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }
}
