/*
 * Robolectric builds the application before the test runs, and the test checks three things after
 * that start: the application registered itself as the instance `getInstance` returns, it made an
 * account manager, and it initialised Fresco. `assertSame` then checks that each api field of the
 * controller singleton is the very object the api manager returns for its numeric key, not a
 * separate copy.
 */
package com.meldavex.stars.controller;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.meldavex.stars.StarsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1, its first half: the application starts whole, with every manager it creates and the
 * controller holding all eight apis.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startCreatesManagersAndApis() {
        StarsApplication app = (StarsApplication) RuntimeEnvironment.getApplication();
        assertSame(app, StarsApplication.getInstance());
        assertNotNull(app.getAccountManager());
        // Fresco hands out its image pipeline only once it has been initialised, so this passes
        // only if application startup ran that initialisation.
        assertNotNull(Fresco.getImagePipeline());

        TaskController controller = TaskController.getInstance();
        // The keys 1, 2, 4, 8, 22, 50, 100 and 296 are used exactly as the api manager takes them.
        assertSame(app.getApiManager().getApi(1), controller.userApi);
        assertSame(app.getApiManager().getApi(2), controller.tagApi);
        assertSame(app.getApiManager().getApi(4), controller.roomApi);
        assertSame(app.getApiManager().getApi(8), controller.contentApi);
        assertSame(app.getApiManager().getApi(22), controller.orderApi);
        assertSame(app.getApiManager().getApi(50), controller.qiniuApi);
        assertSame(app.getApiManager().getApi(100), controller.rankApi);
        assertSame(app.getApiManager().getApi(296), controller.rongYunApi);
    }
}
