package com.meldavex.stars;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.meldavex.stars.api.TApi;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.server.StubServer;

import java.io.IOException;

/**
 * The server from stubs/, started once in the test JVM on a free loopback port, with the app
 * pointed at it; and answers that a test waits for while the main looper runs.
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(TApi.SERVER_PROPERTY, server.url());
        return server;
    }

    /**
     * A server of its own for a test that reads what the whole server holds, such as rankings.
     */
    public static synchronized StubServer fresh() {
        if (server != null) {
            server.stop();
            server = null;
        }
        return get();
    }

    /**
     * Runs the main looper until the condition holds, for 20 seconds at most.
     */
    public static void idleUntil(Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public interface Condition {
        boolean holds();
    }

    /**
     * What a task answered, through one of the callbacks below.
     */
    public static class Answer<T> implements Condition {
        volatile boolean done;
        T value;
        Throwable error;

        @Override
        public boolean holds() {
            return done;
        }

        public void succeed(T result) {
            value = result;
            done = true;
        }

        public void fail(Throwable throwable) {
            error = throwable;
            done = true;
        }

        public T await() {
            idleUntil(this);
            if (error != null) {
                throw new AssertionError(error);
            }
            return value;
        }

        public String awaitError() {
            idleUntil(this);
            if (error == null) {
                throw new AssertionError("expected a failure, got " + value);
            }
            return error.getMessage();
        }

        public TaskExecutor.TaskCallback<T> callback() {
            return new TaskExecutor.TaskCallback<T>() {
                @Override
                public void onSuccess(T result, Bundle extras, Object caller) {
                    succeed(result);
                }

                @Override
                public void onFailure(Throwable throwable, Bundle extras) {
                    fail(throwable);
                }
            };
        }
    }

    public static TaskExecutor.BooleanTaskCallback booleans(final Answer<Boolean> answer) {
        return new TaskExecutor.BooleanTaskCallback() {
            @Override
            public void onSuccess(Boolean result, Bundle extras, Object caller) {
                answer.succeed(result);
            }

            @Override
            public void onFailure(Throwable throwable, Bundle extras) {
                answer.fail(throwable);
            }
        };
    }

    public static TaskExecutor.StringTaskCallback strings(final Answer<String> answer) {
        return new TaskExecutor.StringTaskCallback() {
            @Override
            public void onSuccess(String result, Bundle extras, Object caller) {
                answer.succeed(result);
            }

            @Override
            public void onFailure(Throwable throwable, Bundle extras) {
                answer.fail(throwable);
            }
        };
    }
}
