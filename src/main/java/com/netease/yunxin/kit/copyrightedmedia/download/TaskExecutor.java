/*
 * Wraps a ThreadPoolExecutor whose threads are daemons named after the pool and numbered in
 * creation order, e.g. name#1, name#2.
 */
package com.netease.yunxin.kit.copyrightedmedia.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named pool of background threads that runs queued tasks.
 */
class TaskExecutor {

    static class Config {
        final int core;
        final int max;
        final long keepAliveSeconds;

        Config(int core, int max, long keepAliveSeconds) {
            this.core = core;
            this.max = max;
            this.keepAliveSeconds = keepAliveSeconds;
        }
    }

    static final Config defaultConfig = new Config(3, 3, 60);

    private final ThreadPoolExecutor executor;

    /**
     * @param allowCoreTimeout whether idle core threads end after the keep-alive time too
     */
    TaskExecutor(final String name, Config config, boolean allowCoreTimeout) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread thread = new Thread(r, name + "#" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        // With an unbounded queue, tasks beyond the core threads wait in line rather than start
        // new threads up to max; the default of three core and three max threads matches this.
        executor = new ThreadPoolExecutor(config.core, config.max, config.keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), factory);
        // When true, even core threads end after keepAliveSeconds idle, which the executor accepts
        // only for a positive keep-alive.
        executor.allowCoreThreadTimeOut(allowCoreTimeout);
    }

    void execute(Runnable task) {
        executor.execute(task);
    }
}
