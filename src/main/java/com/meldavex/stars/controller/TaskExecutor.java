package com.meldavex.stars.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the controllers' callables on a worker thread, one after another in the order they were
 * submitted, and hands each result or error to its callback on the main thread in that order (a
 * screen that asks for two pages at once gets them in the order it asked). Tasks are kept with their caller and id, so a screen that goes away can cancel what
 * it started: a cancelled task's callback is never called.
 */
public class TaskExecutor {

    private static final class SingletonHolder {
        static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ExecutorService pool = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new LinkedHashMap<String, Task>();

    private static final class Task {
        final Object caller;
        Future<?> future;
        volatile boolean cancelled;

        Task(Object caller) {
            this.caller = caller;
        }
    }

    /**
     * Returns the task's id, which cancelByTag takes. The callback may be null.
     */
    public <T> String submit(final Callable<T> callable, final TaskCallback<T> callback, Object caller) {
        final String id = UUID.randomUUID().toString();
        final Task task = new Task(caller);
        synchronized (tasks) {
            tasks.put(id, task);
            if (pool.isShutdown()) {
                pool = Executors.newSingleThreadExecutor();
            }
            task.future = pool.submit(new Runnable() {
                @Override
                public void run() {
                    T result = null;
                    Throwable error = null;
                    try {
                        result = callable.call();
                    } catch (Throwable t) {
                        error = t;
                    }
                    deliver(id, task, callback, result, error);
                }
            });
        }
        return id;
    }

    private <T> void deliver(final String id, final Task task, final TaskCallback<T> callback,
            final T result, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (tasks) {
                    tasks.remove(id);
                }
                if (task.cancelled || callback == null) {
                    return;
                }
                if (error != null) {
                    callback.onFailure(error, new Bundle());
                } else {
                    callback.onSuccess(result, new Bundle(), task.caller);
                }
            }
        });
    }

    public void cancelAll() {
        synchronized (tasks) {
            for (Task task : tasks.values()) {
                cancel(task);
            }
            tasks.clear();
        }
    }

    public void cancel(Object caller) {
        synchronized (tasks) {
            Iterator<Task> it = tasks.values().iterator();
            while (it.hasNext()) {
                Task task = it.next();
                if (task.caller == caller) {
                    cancel(task);
                    it.remove();
                }
            }
        }
    }

    public void cancelByTag(String tag) {
        synchronized (tasks) {
            Task task = tasks.remove(tag);
            if (task != null) {
                cancel(task);
            }
        }
    }

    public void shutdown() {
        cancelAll();
        pool.shutdown();
    }

    private static void cancel(Task task) {
        task.cancelled = true;
        task.future.cancel(true);
    }

    /**
     * What a task hands back, on the main thread: its result with the caller it was started for,
     * or the error it failed with. Both do nothing unless overridden.
     */
    public static class TaskCallback<T> {
        public void onSuccess(T result, Bundle extras, Object caller) {
        }

        public void onFailure(Throwable throwable, Bundle extras) {
        }
    }

    public static class BooleanTaskCallback extends TaskCallback<Boolean> {
    }

    public static class StringTaskCallback extends TaskCallback<String> {
    }

    /**
     * Also told, on the downloading thread, how much of the file has been read.
     */
    public static class DownloadTaskCallback<T> extends TaskCallback<T> {
        public void onProgress(long current, long total) {
        }
    }
}
