package com.meldavex.stars.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.TestServer;
import com.meldavex.stars.controller.TaskExecutor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does what Android does with the app's activities under Robolectric: starts an activity, runs
 * the main looper with the clock moving, and starts each activity that an open one asks for.
 * Every screen that opens is listed, and printed when asked, with the fragments that it shows.
 */
public final class Host {
    private final List<Activity> opened = new ArrayList<Activity>();
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
    private final boolean print;
    private final Map<Activity, Intent> requests = new HashMap<Activity, Intent>();

    public Host(boolean print) {
        this.print = print;
        // ButterKnife's click debouncer turns clicks back on from a runnable posted to the main
        // looper; Robolectric drops what is still queued between tests, so each test starts with
        // clicks on.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Calls an earlier test's screens left in flight answer no screen of this one.
        TaskExecutor.getInstance().cancelAll();
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                opened.add(activity);
                if (Host.this.print) {
                    System.out.println("screen: " + activity.getClass().getSimpleName());
                    if (activity instanceof FragmentActivity) {
                        ((FragmentActivity) activity).getSupportFragmentManager()
                                .registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                                    @Override
                                    public void onFragmentViewCreated(FragmentManager manager, Fragment fragment,
                                            View view, Bundle state) {
                                        System.out.println("  shows: " + fragment.getClass().getSimpleName());
                                    }
                                }, true);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Starts the activity and follows where the app goes for the given time.
     */
    public <T extends Activity> T start(Class<T> type, Intent intent, long millis) {
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), type));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        T activity = controller.get();
        run(millis);
        return activity;
    }

    /**
     * Runs the main looper for the given time, 50 ms at a time, starting the activities asked for.
     */
    @SuppressWarnings("unchecked")
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                try {
                    Class<? extends Activity> type = (Class<? extends Activity>)
                            Class.forName(next.getComponent().getClassName());
                    controllers.add(Robolectric.buildActivity(type, next).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Runs as run does until the condition holds (the server answering on its own threads), for
     * 20 seconds at most.
     */
    public void runUntil(TestServer.Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            run(50);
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

    /**
     * Starts the activity that the screen asked for with startActivityForResult, as Android would.
     */
    public <T extends Activity> T startForResult(Activity from, Class<T> type) {
        Intent request = lastRequest(from, type);
        ActivityController<T> controller = Robolectric.buildActivity(type, request).setup();
        controllers.add(controller);
        T activity = controller.get();
        requests.put(activity, request);
        return activity;
    }

    /**
     * The last activity of the given type that a screen asked for with startActivityForResult.
     */
    public Intent lastRequest(Activity from, Class<? extends Activity> type) {
        Intent request = null;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (type.getName().equals(next.intent.getComponent().getClassName())) {
                request = next.intent;
            }
        }
        if (request == null) {
            throw new AssertionError(type.getSimpleName() + " was not asked for");
        }
        return request;
    }

    /**
     * Hands the result that a screen set when it finished back to the screen that asked for it.
     */
    public void returnResult(Activity from, Activity finished) {
        returnResult(from, requests.remove(finished), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /**
     * Hands a screen the result of the activity it asked for, as Android does when that one returns.
     */
    public void returnResult(Activity from, Intent request, int resultCode, Intent data) {
        shadowOf(from).receiveResult(request, resultCode, data);
        run(200);
    }

    /**
     * Destroys the activities still open, newest first, as Android does when their task ends, so
     * nothing they registered outlives the test.
     */
    public void closeAll() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                controllers.get(i).pause().stop().destroy();
            }
        }
        controllers.clear();
    }

    public List<Activity> opened() {
        return opened;
    }

    public Activity last() {
        return opened.get(opened.size() - 1);
    }
}
