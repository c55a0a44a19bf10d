/*
 * Common base for the app's fragments: onCreateView inflates the layout named by getLayoutId and
 * binds annotated fields, or defers to Fragment's own onCreateView when the subclass returns
 * NO_LAYOUT_ID. onResume and onPause report page start and end to Umeng's MobclickAgent under the
 * class's simple name, so each visible period gives one matching pair. Helpers show short toasts
 * and a loading dialog, all through getActivity(), so they need the fragment attached.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.meldavex.stars.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    /**
     * Value for getLayoutId meaning nothing is inflated or bound here.
     */
    public static final int NO_LAYOUT_ID = -1;

    protected LayoutInflater inflater;
    /**
     * Only the most recent dialog from showLoading is kept, and dismissLoading acts on that one.
     */
    private LoadingDialogFragment loadingDialog;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = null;
        // getLayoutId is called again on the inflate path, so it must return the same id each
        // time.
        if (NO_LAYOUT_ID == getLayoutId()) {
            view = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            view = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.inject(this, view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * show toast
     *
     * @see {@link #showToast(String)}
     */
    public void showToast(int stringID) {
        Toast.makeText(getActivity(), stringID, Toast.LENGTH_SHORT).show();
    }

    /**
     * toast
     */
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * show loading dialog
     */
    protected void showLoading() {
        loadingDialog = LoadingDialogFragment.newInstance(R.anim.logo_loading);
        loadingDialog.show(getActivity().getSupportFragmentManager(),
                LoadingDialogFragment.class.getSimpleName());
    }

    protected void showLoading(int animResId) {
        loadingDialog = LoadingDialogFragment.newInstance(animResId);
        loadingDialog.show(getActivity().getSupportFragmentManager(),
                LoadingDialogFragment.class.getSimpleName());
    }

    /**
     * dismiss loading dialog
     */
    protected void dismissLoading() {
        // Does nothing if showLoading was never called.
        if (loadingDialog != null)
            loadingDialog.dismissDialog();
    }

    /**
     * show dialog fragment
     */
    protected void showDialog(DialogFragment dialog, String simpleName) {
        // simpleName is the tag under which the dialog is added to the activity's support
        // FragmentManager.
        dialog.show(getActivity().getSupportFragmentManager(), simpleName);
    }
}
