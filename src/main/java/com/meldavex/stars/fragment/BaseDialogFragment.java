/*
 * Gives dialog fragments short toasts and a loading dialog shown through the activity's support
 * fragment manager.
 */
package com.meldavex.stars.fragment;

import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.meldavex.stars.R;

/**
 * Base of the app's dialog fragments: the loading dialog and toast helpers that BaseFragment gives
 * plain fragments.
 */
public class BaseDialogFragment extends DialogFragment {

    private LoadingDialogFragment loadingDialog;

    public void showToast(int stringID) {
        // getActivity() must be non-null here, so these calls need the fragment attached.
        Toast.makeText(getActivity(), stringID, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLoading() {
        // Each call makes a new dialog and keeps only the latest one in loadingDialog. After two
        // calls, hideLoading dismisses only the second.
        loadingDialog = LoadingDialogFragment.newInstance(R.anim.logo_loading);
        loadingDialog.show(getActivity().getSupportFragmentManager(),
                LoadingDialogFragment.class.getSimpleName());
    }

    protected void hideLoading() {
        // loadingDialog stays null until showLoading has run once, so an earlier call does
        // nothing.
        if (loadingDialog != null)
            loadingDialog.dismissDialog();
    }
}
