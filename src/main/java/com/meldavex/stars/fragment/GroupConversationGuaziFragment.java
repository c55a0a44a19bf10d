/*
 * Shows a small centred dialog with no title, whose single text line is the
 * R.string.chat_like_title text formatted with a count. newInstance puts the count in the
 * arguments and onCreate reads it back. onCreateDialog inflates the layout, binds mTip via
 * ButterKnife and sets the text.
 */
package com.meldavex.stars.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.utils.Res;

public class GroupConversationGuaziFragment extends DialogFragment {
    public static final String ARG_LIKE_COUNT = "KEY_LIKE_COUNT";

    /**
     * 0 if the arguments are missing or lack the key.
     */
    private int likeCount;

    /**
     * Assigned by the generated $$ViewInjector, so it cannot be private; null before
     * onCreateDialog runs.
     */
    @InjectView(R.id.tip)
    public TextView mTip;

    /**
     * Creates a new instance with the like count as argument.
     * @param likeCount: like count shown in the tip
     */
    public static GroupConversationGuaziFragment newInstance(int likeCount) {
        Bundle args = new Bundle();

        args.putInt(ARG_LIKE_COUNT, likeCount);


        GroupConversationGuaziFragment fragment = new GroupConversationGuaziFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {

            this.likeCount = bundle.getInt(ARG_LIKE_COUNT);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_group_conversation_guazi, null);

        // Binding must happen before mTip.setText below.
        ButterKnife.inject(this, rootView);


        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Same string resource as the lucky-money dialog's tip, with the count as its only format
        // argument.
        mTip.setText(Res.getString(R.string.chat_like_title, likeCount));


        dialog.setContentView(rootView);
        // Transparent background so only the layout shows; the attributes below make the window
        // wrap its content and centre it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width =  WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity=  Gravity.CENTER;

        return dialog;
    }

}
