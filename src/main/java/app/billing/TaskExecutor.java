/*
 * Runs background work on one process-wide thread pool, either fire-and-forget or with a Future
 * for the result.
 */
package app.billing;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskExecutor {

    private static ThreadPoolExecutor executor = (ThreadPoolExecutor)Executors.newCachedThreadPool();

    static {
        // A cached pool starts with no core threads; this keeps five alive and caps the pool at
        // one hundred. With all hundred busy, a new task is rejected, because the hand-off queue
        // stores nothing.
        executor.setCorePoolSize(5);
        executor.setMaximumPoolSize(100);
    }

    public static void execute(Runnable r) {
        executor.execute(r);
    }

    public static <T> Future<T> submit(Callable<T> callable){
        return executor.submit(callable);
    }
}
