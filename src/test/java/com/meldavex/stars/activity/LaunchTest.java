package com.meldavex.stars.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.manager.AccountManager;
import com.meldavex.stars.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 1: the launcher's splash routes a first launch to the welcome screen, a signed-in user to
 * the main screen with the push it was started with, and anyone else to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private AccountManager account;
    private Host host;

    @Before
    public void setUp() {
        TestServer.get();
        // The stored preferences outlive one test's application: start from a fresh install.
        SharedPreferences stored = ReflectionHelpers.getStaticField(SharedPreferencesUtils.class, "preferences");
        stored.edit().clear().commit();
        account = new AccountManager();
        ReflectionHelpers.setField(StarsApplication.getInstance(), "accountManager", account);
        host = new Host(false);
    }

    /** The app's preferences outlive the test's app in this JVM: leave them as a fresh install has them. */
    @After
    public void tearDown() {
        account.logout();
        SharedPreferencesUtils.remove("SP_KEY_FIRST");
    }

    private Activity launch(String push) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (push != null) {
            intent.putExtra("KEY_PUSH_DATA", push);
        }
        host.start(SplashActivity.class, intent, 4000);
        return host.last();
    }

    @Test
    public void splashRoutesByFirstLaunchAndSession() {
        assertTrue(account.isFirstLaunch());
        assertEquals(WelcomeActivity.class, launch(null).getClass());

        account.markFirstLaunchDone();
        assertEquals(LoginActivity.class, launch(null).getClass());

        account.saveSession("{\"id\":7,\"name\":\"Ann\"}", "token");
        Activity main = launch("{\"type\":1}");
        assertEquals(MainNavigationActivity.class, main.getClass());
        assertEquals("{\"type\":1}", main.getIntent().getStringExtra("KEY_PUSH_DATA"));
    }
}
