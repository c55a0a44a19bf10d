/*
 * Starts the app once per process: it publishes itself as a static singleton, then builds the
 * account and API managers and starts the file, task, HTTP, image, payment, share and messaging
 * helpers, passing this application as context where they take one. Other code reaches the
 * managers through getInstance(), which returns null until onCreate has run.
 */
package com.meldavex.stars;

import android.app.Application;

import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.manager.AccountManager;
import com.meldavex.stars.manager.ApiManager;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.OkhttpManager;
import com.meldavex.stars.manager.PaymentManager;
import com.meldavex.stars.manager.RongCloudManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.manager.ShareManager;

public class StarsApplication extends Application {

    private static StarsApplication instance;
    private AccountManager accountManager;
    private ApiManager apiManager;

    @Override
    public void onCreate() {
        super.onCreate();
        
        // Set before any helper starts, so getInstance() is non-null from here on.
        instance = this;

        ScreenManager.initDisplayMetrics(instance);
        accountManager = new AccountManager();
        accountManager.loadGroupNotifications();
        apiManager = new ApiManager();

        FileManager.init(instance);
        TaskController.getInstance().initApis();
        OkhttpManager.addLoggingInterceptor();

        FrescoManager.initialize(instance);
        PaymentManager.getInstance().registerWxApi(instance);
        ShareManager.getInstance().registerApp(instance);
        RongCloudManager.init(instance);
    }

    public static StarsApplication getInstance() {
        return instance;
    }
    
    public AccountManager getAccountManager() {
        return accountManager;
    }
    
    public ApiManager getApiManager() {
        return apiManager;
    }
}
