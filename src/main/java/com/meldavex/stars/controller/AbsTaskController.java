/*
 * Forwards task submission and cancellation to the single TaskExecutor instance, so all subclasses
 * share one executor. submitRunnable validates its arguments, adapts the Runnable into a Callable
 * returning true, and submits it with a null callback.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

public abstract class AbsTaskController {
	private static final boolean ENABLE_LOGGING = false;

	public <T> String submitCallable(Callable<T> callable,
			TaskExecutor.TaskCallback<T> callback, Object caller) {
		return TaskExecutor.getInstance().submit(callable, callback, caller);
	}

	public String submitRunnable(Runnable runnable, Object caller) {
		// A null runnable or caller is rejected here, before reaching the executor.
		requireNonNull("caller and runnable cann't be null", runnable, caller);
		// Wraps the runnable so it can be submitted as a task
		return TaskExecutor.getInstance().submit(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				runnable.run();
				return true;
			}
		}, null, caller);
	}

	/**
	 * Throws IllegalArgumentException on the first null; an empty argument list passes.
	 */
	public void requireNonNull(String msg, Object... objects) {
		for (Object obj : objects) {
			if (obj == null) {
				throw new IllegalArgumentException(msg);
			}
		}
	}

	public void cancelAll() {
		TaskExecutor.getInstance().cancelAll();
	}

	public void cancel(Object caller) {
		TaskExecutor.getInstance().cancel(caller);
	}

	public void cancelByTag(String tag) {
		TaskExecutor.getInstance().cancelByTag(tag);
	}

	public void shutdown() {
		TaskExecutor.getInstance().shutdown();
	}

	public void stop() {
		shutdown();
	}
}
