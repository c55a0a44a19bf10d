/*
 * Shows an untitled, full-screen dialog whose layout depends on a type passed through the
 * arguments bundle. newInstance stores the type under KEY_TYPE, onCreate reads it back, and
 * onCreateDialog inflates the matching layout, binds it with ButterKnife and sizes the window. The
 * cancel button, hooked up by the view injector, dismisses the dialog. onCreate must run before
 * onCreateDialog so that the type is already set.
 */
package com.meldavex.stars.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldavex.stars.R;

public class RegistrationDialogFragment extends com.meldavex.stars.fragment.BaseDialogFragment {

    public static final int TYPE_REGISTRATION = 0;
    public static final int TYPE_CREATION = 1;

    public static RegistrationDialogFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("KEY_TYPE", type);
        RegistrationDialogFragment fragment = new RegistrationDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on newInstance having set the arguments; a missing KEY_TYPE reads as 0, which
        // selects the registration layout.
        type = getArguments().getInt("KEY_TYPE");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = null;
        switch (type) {
            case TYPE_REGISTRATION:
                view = getActivity().getLayoutInflater().inflate(R.layout.dialog_registration, null);
                break;
            case TYPE_CREATION:
                view = getActivity().getLayoutInflater().inflate(R.layout.dialog_createration, null);
                break;
        }
        // Any type other than 0 or 1 leaves view null, so no dialog is built for an unknown type.
        if (view == null)
            throw new NullPointerException("view can not be null");

        ButterKnife.inject(this, view);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        // The transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width and height are both MATCH_PARENT, so the window covers the screen instead of
        // wrapping its content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        return dialog;
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        dismiss();
    }
}
