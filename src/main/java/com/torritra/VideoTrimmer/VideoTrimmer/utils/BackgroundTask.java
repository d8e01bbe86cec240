package com.torritra.VideoTrimmer.VideoTrimmer.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the trimmer's slow work (frames, trimming) off the main thread, after the task's delay.
 * Tasks that share a serial run one after another; the others run side by side.
 */
public final class BackgroundTask {
    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(2);
    private static final Map<String, ScheduledExecutorService> SERIALS = new HashMap<>();

    private BackgroundTask() {
    }

    /** One piece of work: its id, how long to wait before it runs (ms), and its serial ("" for none). */
    public abstract static class Task implements Runnable {
        final String id;
        final long delay;
        final String serial;

        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
            this.serial = serial;
        }

        public abstract void doInBackground();

        @Override
        public void run() {
            doInBackground();
        }
    }

    public static synchronized void execute(Task task) {
        ScheduledExecutorService executor = POOL;
        if (task.serial != null && !task.serial.isEmpty()) {
            executor = SERIALS.get(task.serial);
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor();
                SERIALS.put(task.serial, executor);
            }
        }
        executor.schedule(task, Math.max(0, task.delay), TimeUnit.MILLISECONDS);
    }
}
