package com.meldavex.stars.host;

import android.content.Intent;

import com.meldavex.stars.activity.SplashActivity;
import com.meldavex.stars.api.TApi;
import com.meldavex.stars.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the server from stubs/ on this machine, then the app as Android starts it
 * from its launcher, under Robolectric, printing each screen as it opens. The system property
 * stars.port picks the server's port (a free one by default); stars.seconds how long the app runs.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("stars.port", 0));
        System.setProperty(TApi.SERVER_PROPERTY, server.url());
        System.out.println("server: " + server.url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        new Host(true).start(SplashActivity.class, launcher, Integer.getInteger("stars.seconds", 10) * 1000L);
        server.stop();
    }
}
