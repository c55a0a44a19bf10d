/*
 * Base for screens that share a toolbar, event-bus registration, analytics session calls, a device
 * registration on resume, push-event handling, a loading dialog and hiding the keyboard on outside
 * taps. Subclasses supply the layout and the title through two abstract methods that onCreate
 * calls before views are bound. The event bus is registered in onCreate and unregistered in
 * onDestroy, so push events reach each instance between those two calls.
 */
package com.meldavex.stars.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Returned by getTitleResId to leave the toolbar title untouched.
     */
    public static final int NO_RES_ID = -1;

    protected LayoutInflater layoutInflater;

    /**
     * Holds only the most recently shown loading dialog, because each show call overwrites it.
     */
    private LoadingDialogFragment loadingDialog;

    @InjectView(R.id.toolbar)
    protected Toolbar mToolbar;

    /**
     * Time of the previous back press in milliseconds, or -1 before the first one.
     */
    private long lastBackPressTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBusUtils.register(this);
        layoutInflater = LayoutInflater.from(this);
        // The content view must be set before injection, because ButterKnife looks the views up in
        // it.
        setContentView(getLayoutResId());
        ButterKnife.inject(this);

        // Layouts without R.id.toolbar leave mToolbar null and skip the action bar setup.
        if (mToolbar != null) {
            if (NO_RES_ID != getTitleResId()) {
                mToolbar.setTitle(getTitleResId());
            }
            mToolbar.setNavigationIcon(R.mipmap.ic_action_back);
            setSupportActionBar(mToolbar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Applied again on every resume, so screens return to portrait each time they come back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        MobclickAgent.onResume(this);

        // The device call runs only when the account manager is not paused and a client id exists;
        // its success and failure callbacks are both empty, so the result is ignored.
        if (!StarsApplication.getInstance().getAccountManager().isPaused()) {
            final String clientId = GeTuiManager.getClientId(this);
            if(!PatternValidator.isEmpty(clientId) ){
                Logger.error("deviceToken = " + clientId);
                TaskController.getInstance().getDevice(clientId, new TaskExecutor.TaskCallback<Device>() {
                    @Override
                    public void onTaskSuccess(Device device, Bundle extras, Object tag) {
                    }

                    @Override
                    public void onTaskFailure(Throwable error, Bundle extras) {

                    }
                }
                        , this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    public void onEvent(PushContentEvent event) {
        if (event.push != null) {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Only an activity whose class matches the top activity of the task opens the pushed
            // content; instances of other classes ignore the event.
            String cls = manager.getRunningTasks(1).get(0).topActivity.getClassName();
            if (getClass().getName().equals(cls)) {
                UiUtil.startContent(this, event.push.contentId, event.push.userId);
            }
        }
    }

    public void onEvent(PushNoticeEvent event) {
        // Every screen except MainNavigationActivity closes itself, matched by simple class name.
        if (!MainNavigationActivity.class.getSimpleName().equals(getClass().getSimpleName())) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        boolean doubleBackQuitOk = false;
        String cls = getClass().getSimpleName();
        // Login and main screens need two presses within 2000 ms: a press at 10000 ms stores the
        // time and shows a toast; a second press at 11500 ms (1500 elapsed) exits, while one at
        // 12500 ms (2500 elapsed) stores the new time and shows the toast again.
        if (LoginActivity.class.getSimpleName().equals(cls) || MainNavigationActivity.class.getSimpleName().equals(cls)) {
            if (lastBackPressTime == -1 || System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                showToast(R.string.toast_exit);
            } else {
                doubleBackQuitOk = true;
            }
        } else {
            doubleBackQuitOk = true;
        }

        if (doubleBackQuitOk) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches the activity while it is being
        // torn down.
        EventBusUtils.unregister(this);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar back arrow goes through onBackPressed, so the double-press rule
                // above applies to it too.
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    protected abstract int getLayoutResId();

    protected abstract int getTitleResId();

    protected void showToast(int messageResId) {
        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showLoadingDialog() {
        // Added as a tagged fragment with no container and the default logo animation; the
        // overload below takes any animation resource.
        loadingDialog = LoadingDialogFragment.newInstance(R.anim.logo_loading);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(loadingDialog, LoadingDialogFragment.class.getSimpleName());
        transaction.commit();
    }

    protected void showLoadingDialog(int animationsResId) {
        loadingDialog = LoadingDialogFragment.newInstance(animationsResId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(loadingDialog, LoadingDialogFragment.class.getSimpleName());
        transaction.commit();
    }

    protected void dismissLoadingDialog() {
        // Does nothing if no loading dialog has been shown yet.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    protected void showDialogFragment(DialogFragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragment, tag);
        transaction.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = false;
        // On a press, a focused EditText touched outside its bounds loses focus and the soft
        // keyboard is hidden before normal dispatch; v is non-null whenever the helper returns
        // true.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (clearFocusIfTouchedOutside(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            handled = super.dispatchTouchEvent(event);
        } else {
            // Other actions skip the superclass and send the event to the window first, then to
            // onTouchEvent if the window did not handle it.
            handled = getWindow().superDispatchTouchEvent(event) ? true : onTouchEvent(event);
        }
        return handled;
    }

    private boolean clearFocusIfTouchedOutside(View v, MotionEvent event) {
        boolean cleared = false;
        // Bounds come from the view's location in the window and are compared with strict
        // inequalities: for an EditText at left 100, top 200, 300 wide and 50 tall, a touch at
        // (250, 220) counts as inside, while (50, 220), or (100, 220) on its edge, clears focus.
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // clicked on edit text
            } else {
                // touched outside edit text
                ((EditText) v).clearFocus();
                cleared = true;
            }
        }
        return cleared;
    }
}
