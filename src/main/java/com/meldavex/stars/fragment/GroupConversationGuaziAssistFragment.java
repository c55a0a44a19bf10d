/*
 * Shows a small centred dialog with no title and one line of text built from a receiver name and a
 * count. newInstance stores both values in the arguments and onCreate copies them into fields.
 * onCreateDialog then inflates the layout, binds mTip through ButterKnife and formats the
 * R.string.chat_guazi_assist text with those values.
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

public class GroupConversationGuaziAssistFragment extends DialogFragment {

    public static final String ARG_RECEIVER_USER_NAME = "KEY_RECEIVER_USER_NAME";
    public static final String ARG_LIKE_COUNT = "KEY_LIKE_COUNT";

    private String receiverUserName;
    /**
     * Stays 0 when there are no arguments or the key is absent, since getInt defaults to 0.
     */
    private int likeCount;

    /**
     * Public so the generated $$ViewInjector can assign it directly; null until onCreateDialog
     * calls ButterKnife.inject.
     */
    @InjectView(R.id.assist_tip)
    public TextView mTip;

    /**
     * Creates a new instance with the receiver's name and the like count as arguments.
     * @param userName: user who received the Guazi
     * @param count: guazi like count
     */
    public static GroupConversationGuaziAssistFragment newInstance(String userName, int count) {
        Bundle args = new Bundle();

        args.putString(ARG_RECEIVER_USER_NAME, userName);
        args.putInt(ARG_LIKE_COUNT, count);

        GroupConversationGuaziAssistFragment fragment = new GroupConversationGuaziAssistFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.receiverUserName = bundle.getString(ARG_RECEIVER_USER_NAME);
            this.likeCount = bundle.getInt(ARG_LIKE_COUNT);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_group_conversation_guazi_assist, null);

        // Must run before mTip is used below, otherwise mTip is still null.
        ButterKnife.inject(this, rootView);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The name goes in as the first format argument and the count as the second, in that
        // order.
        mTip.setText(Res.getString(R.string.chat_guazi_assist, receiverUserName, likeCount));


        dialog.setContentView(rootView);
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The window's attribute object is edited in place to wrap the content and centre the
        // dialog.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width =  WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity=  Gravity.CENTER;

        return dialog;
    }
}
