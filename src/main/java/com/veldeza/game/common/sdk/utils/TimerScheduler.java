/*
 * Runs tasks at a fixed rate on a scheduled thread pool and keeps each task's future, so that one
 * cancel call stops every task scheduled so far. Both methods are synchronized on the scheduler
 * and share the task list.
 */
package com.veldeza.game.common.sdk.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务调度器
 */
public class TimerScheduler {
    private final ScheduledExecutorService executor;
    private final List<ScheduledFuture<?>> tasks = new ArrayList<>();

    /**
     * threads sets the pool size, which is how many tasks can run at the same moment.
     */
    public TimerScheduler(int threads) {
        executor = Executors.newScheduledThreadPool(threads);
    }

    /**
     * 以固定频率执行任务
     */
    public synchronized void schedule(Runnable task, long delay, long period, TimeUnit unit) {
        // With delay 0 and period 5 seconds, runs start at 0, 5, 10 seconds, and so on. If a run
        // throws, the later runs of that task are suppressed.
        tasks.add(executor.scheduleAtFixedRate(task, delay, period, unit));
    }

    /**
     * 取消已安排的任务
     */
    public synchronized void cancel() {
        for (ScheduledFuture<?> task : tasks) {
            // false lets a run already in progress finish while preventing new ones.
            task.cancel(false);
        }
        // The executor itself stays open, so schedule can be used again after cancel.
        tasks.clear();
    }
}
