/*
 * Holds worker settings, giving every field except the task queue a fixed default at construction.
 */
package app.util;

import java.util.concurrent.ExecutorService;

public final class WorkerConfig {
    public final ExecutorService executor;
    public final app.dispatch.ContextDispatcher clock;
    public final ExecutorService backgroundExecutor;
    public final TvConsentFragment taskQueue;
    public final DefaultFactory defaultFactory;
    public final TvConsentFragment defaultRegistry;
    public final app.sort.Sorter bufferPool;
    public final int threadCount;
    public final int queueLimit;
    public final int batchSize;
    public final int retryLimit;
    public final boolean enabled;
    public final TvConsentFragment journal;

    public WorkerConfig(TvConsentFragment taskQueue) {
        executor = com.bumptech.glide.d_2.n(false);
        clock = app.concurrency.Contexts.DEFAULT;
        backgroundExecutor = com.bumptech.glide.d_2.n(true);
        this.taskQueue = taskQueue;
        defaultFactory = DefaultFactory.DEFAULT;
        defaultRegistry = TvConsentFragment.DEFAULT;
        bufferPool = new app.sort.Sorter(13);
        // Fixed limits: 4 threads, a queue limit of Integer.MAX_VALUE, batches of 20 and a retry
        // limit of 8. None comes from the caller, so changing them here changes every
        // WorkerConfig.
        threadCount = 4;
        queueLimit = Integer.MAX_VALUE;
        batchSize = 20;
        retryLimit = 8;
        enabled = true;
        // Each config gets its own new journal, while defaultRegistry and defaultFactory are
        // shared instances.
        journal = new TvConsentFragment();
    }
}
