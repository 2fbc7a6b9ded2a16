/*
 * Keeps one lazily created shared executor that runs submitted Runnables one at a time, in
 * submission order, on a single worker thread. run hands tasks to it; shutdown stops new
 * submissions while queued tasks still finish.
 */
package com.ralvetec.hotdog.utils;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    private static ThreadUtils INSTANCE;
    private ExecutorService singleThreadPool;

    public static ThreadUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ThreadUtils();
        }
        return INSTANCE;
    }

    private ThreadUtils() {

        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder()
                .setNameFormat("hotdog-pool")
                .build();
        // Core and maximum size are both 1 with a queue of 1024. Once 1024 tasks wait behind the
        // running one, AbortPolicy makes execute throw RejectedExecutionException, as it also does
        // after shutdown.
        singleThreadPool = new ThreadPoolExecutor(1, 1, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1024), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());

    }


    public void run(Runnable runnable) {
        singleThreadPool.execute(runnable);
    }

    public void shutdown() {
        singleThreadPool.shutdown();
    }

}
