/*
 * Provides the shared shell for the app's screens: onCreate wraps the subclass layout from
 * getLayoutId inside a common base layout, binds mToolbar and, unless getTitleRes returns
 * NO_RESOURCE, makes the toolbar the action bar. The activity registers with the event bus in
 * onCreate and unregisters in onDestroy, so push events reach every live screen in between. Each
 * resume locks portrait, reports to analytics and, while the device is unregistered, requests
 * registration with the push client id. It also adds a two-press exit on login and main screens,
 * loading dialogs and keyboard dismissal on outside touches.
 */
package com.meldavex.stars.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.PushContentEvent;
import com.meldavex.stars.event.PushNoticeEvent;
import com.meldavex.stars.fragment.LoadingDialogFragment;
import com.meldavex.stars.manager.GeTuiManager;
import com.meldavex.stars.model.Device;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.UiUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity2 extends AppCompatActivity {

    /**
     * Value for getTitleRes meaning no title: the toolbar is then left unstyled and is not set as
     * the action bar.
     */
    public static final int NO_RESOURCE = -1;
    @InjectView(R.id.toolbar)
    protected Toolbar mToolbar;
    private LoadingDialogFragment loadingDialog;
    /**
     * Time in milliseconds of the last counted back press; -1 until the first press.
     */
    private long lastBackPressTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        LayoutInflater inflater = getLayoutInflater();
        // The base layout must be a LinearLayout that already holds at least one child, because
        // the subclass layout is inserted at index 1, after that first child, filling width and
        // height.
        LinearLayout contentLayout = (LinearLayout) inflater.inflate(R.layout.activity_base, null);
        contentLayout.addView(inflater.inflate(getLayoutId(), null), 1,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(contentLayout);
        // Injection runs after setContentView so the toolbar id can be found in the finished
        // hierarchy.
        ButterKnife.inject(this);

        if (NO_RESOURCE != getTitleRes()) {
            mToolbar.setTitle(getTitleRes());
            mToolbar.setTitleTextColor(Color.WHITE);
            mToolbar.setNavigationIcon(R.mipmap.ic_action_back);
            setSupportActionBar(mToolbar);
        }
    }

    protected abstract int getLayoutId();

    protected abstract int getTitleRes();

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, so each subclass is held in portrait without its own setting.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MobclickAgent.onResume(this);
        // Registration is requested again on each resume until the account manager reports the
        // device registered, and only when the push client id is non-empty.
        if (!StarsApplication.getInstance().getAccountManager().isDeviceRegistered()) {
            String deviceToken = GeTuiManager.getClientId(this);
            if (!PatternValidator.isEmpty(deviceToken)) {
                Logger.error("deviceToken = " + deviceToken);
                TaskController.getInstance().getDevice(deviceToken, new DeviceRegistrationCallback(this), this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onEvent(PushContentEvent event) {
        if (null != event.push) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Every registered activity receives this event; comparing the full class name with
            // the top activity of the current task leaves the action to the screen on top.
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            String className = cn.getClassName();
            // Only the activity on top of the task opens the pushed content
            if (getClass().getName().equals(className)) {
                UiUtil.startContent(this, event.push.roomId, event.push.contentId);
            }
        }
    }

    public void onEvent(PushNoticeEvent event) {
        String className = this.getClass().getSimpleName();
        // Every screen except the main navigation one closes itself, so only main navigation
        // screens stay open.
        if (!MainNavigationActivity.class.getSimpleName().equals(className)) {
            finish();
        }
    }

    // Login and main screens need a second back press within two seconds to exit
    @Override
    public void onBackPressed() {
        String className = this.getClass().getSimpleName();
        if (LoginActivity.class.getSimpleName().equals(className) || MainNavigationActivity.class.getSimpleName().equals(className)) {
            // A first press, or one more than 2000 ms after the last counted press, restarts the
            // window and only shows the exit toast; presses at 0 ms and 1500 ms exit, while
            // presses at 0 ms and 2500 ms show the toast twice.
            if (-1 == lastBackPressTime || System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                lastBackPressTime = System.currentTimeMillis();
                showToast(R.string.toast_exit);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops event delivery before the rest of teardown runs.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's navigation icon arrives as home and is handled like the back key,
            // including the two-press exit rule.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return false;
    }

    protected void showToast(int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call creates and adds a new dialog under the class-name tag and replaces loadingDialog,
     * so hideLoadingDialog acts on the most recent dialog only.
     */
    protected void showLoadingDialog() {
        loadingDialog = LoadingDialogFragment.newInstance(R.anim.logo_loading);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(loadingDialog, LoadingDialogFragment.class.getSimpleName());
        ft.commit();
    }

    protected void showLoadingDialog(int animRes) {
        loadingDialog = LoadingDialogFragment.newInstance(animRes);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(loadingDialog, LoadingDialogFragment.class.getSimpleName());
        ft.commit();
    }

    protected void hideLoadingDialog() {
        // Does nothing when no loading dialog has been shown yet.
        if (null != loadingDialog) {
            loadingDialog.dismissDialog();
        }
    }

    protected void showDialogFragment(DialogFragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(fragment, tag);
        ft.commit();
    }

    // Hides the soft keyboard when a touch starts outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean clearFocused = clearFocusIfTouchedOutside(v, event);
            if (clearFocused) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because clearFocusIfTouchedOutside returns true only for
                    // a focused EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        } else {
            // Other actions go to the window first and fall back to onTouchEvent when nothing
            // consumes them.
            if (getWindow().superDispatchTouchEvent(event)) {
                return true;
            }
            return onTouchEvent(event);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds, clearing that focus as a side effect.
     */
    private boolean clearFocusIfTouchedOutside(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict, so a touch on an edge counts as outside; an EditText at left 100
            // and width 200 keeps focus for x 150 but loses it for x 300.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                ((EditText) v).clearFocus();
                return true;
            }

        }
        return false;
    }

    /**
     * Callback passed to getDevice in onResume; it keeps a reference to the activity that made the
     * request.
     */
    static class DeviceRegistrationCallback extends TaskExecutor.TaskCallback<Device> {

        final BaseActivity2 activity;

        DeviceRegistrationCallback(BaseActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Device result, Bundle bundle, Object target) {

        }

        @Override
        public void onFailure(Throwable e, Bundle bundle) {

        }

    }
}
