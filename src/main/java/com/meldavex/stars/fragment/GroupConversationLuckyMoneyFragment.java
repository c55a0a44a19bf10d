/*
 * Shows a lucky-money envelope dialog and opens the envelope on tap. The envelope id, amount text
 * and count arrive through the arguments and are read in onCreate; onCreateDialog shows the amount
 * and a count tip. A tap on the before view sends a TaskController request for the envelope, while
 * a fade-out followed by a fade-in swaps the before view for the after view. On success the dialog
 * may post a LuckMoneyOpenEvent configured through setOpenEvent, then shows a toast and adds the
 * amount to the stored account balance.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.LuckMoneyOpenEvent;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.Res;

public class GroupConversationLuckyMoneyFragment extends BaseDialogFragment {

    public static final String ARG_ENVELOP_ID = "KEY_ENVELOP_ID";
    public static final String ARG_AMOUNT = "KEY_AMOUNT";
    public static final String ARG_LIKE_COUNT = "KEY_LIKE_COUNT";

    /**
     * -1 when the arguments lack the key; stays 0 when there are no arguments at all.
     */
    private long envelopId;
    /**
     * Kept as text: it is shown as-is in mAmountView and parsed with Double.valueOf only after a
     * successful open.
     */
    String amount;
    private int likeCount;

    @InjectView(R.id.lucy_money_before)
    public View mLuckyMoneyBefore;

    @InjectView(R.id.lucy_money_after)
    public View mLuckyMoneyAfter;

    @InjectView(R.id.luck_money_tip)
    public TextView mLuckMoneyTip;

    @InjectView(R.id.reward_amount)
    public TextView mAmountView;



    /**
     * Set only through setOpenEvent and not kept in the arguments, so a recreated fragment falls
     * back to these defaults.
     */
    boolean shouldPostOpenEvent = false;
    int openEventValue = -1;

    /**
     * Creates a new instance for the given envelope.
     * @param envelopId: envelope to open
     * @param amount: amount shown in the dialog
     * @param likeCount: like count shown in the tip
     */
    public static GroupConversationLuckyMoneyFragment newInstance(long envelopId, String amount, int likeCount) {
        Bundle args = new Bundle();

        args.putLong(ARG_ENVELOP_ID, envelopId);
        args.putString(ARG_AMOUNT, amount);
        args.putInt(ARG_LIKE_COUNT, likeCount);

        GroupConversationLuckyMoneyFragment fragment = new GroupConversationLuckyMoneyFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.envelopId = bundle.getLong(ARG_ENVELOP_ID, -1);
            this.amount = bundle.getString(ARG_AMOUNT);
            this.likeCount = bundle.getInt(ARG_LIKE_COUNT);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_group_conversation_lucky_money, null);
        ButterKnife.inject(this, rootView);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mAmountView.setText(amount);
        mLuckMoneyTip.setText(Res.getString(R.string.chat_like_title, likeCount));

        dialog.setContentView(rootView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        return dialog;

    }

    /**
     * Must be called before the open request succeeds, because the success callback reads both
     * fields at that moment.
     */
    public void setOpenEvent(boolean shouldPostOpenEvent, int openEventValue) {
        this.shouldPostOpenEvent = shouldPostOpenEvent;
        this.openEventValue = openEventValue;
    }

    /**
     * The request is sent before the animation starts, and the views swap whatever the request's
     * outcome; a failure only shows a toast.
     */
    @OnClick(R.id.lucy_money_before)
    void luckyMoneyClick() {
        // Request to open lucky money
        requestOpenLuckyMoney();

        Animation fadeoutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.luck_money_fade_out);
        mLuckyMoneyBefore.startAnimation(fadeoutAnimation);

        // Adding the listener after startAnimation still works because the animation only begins
        // when the view next draws.
        fadeoutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The before view is removed from the layout first; then the after view fades in
                // and is made visible in the same callback.
                mLuckyMoneyBefore.setVisibility(View.GONE);

                Animation fadeinAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.luck_money_fade_in);
                mLuckyMoneyAfter.startAnimation(fadeinAnimation);
                mLuckyMoneyAfter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void requestOpenLuckyMoney() {
        // The envelope id is sent through setGroupAdmin. The success steps run in this order:
        // event, then toast, then balance update.
        TaskController.getInstance().setGroupAdmin(this.envelopId, new TaskExecutor.BooleanTaskCallback() {
            @Override
            public void onSuccess(Boolean result, Bundle params, Object actionTag) {

                // The event carries openEventValue, which is -1 unless setOpenEvent supplied
                // another value.
                if (shouldPostOpenEvent) {
                    EventBusUtils.post(new LuckMoneyOpenEvent(openEventValue));
                }

                showToast(R.string.toast_group_message_luck_money_receive_success);

                // Update account balance
                User user = StarsApplication.getInstance().getAccountManager().getUser();
                // For example, amount "5.5" with a balance of 10 stores 15.5; a null or
                // non-numeric amount throws here.
                double balance = Double.valueOf(amount);
                StarsApplication.getInstance().getAccountManager().setBalance(balance + user.balance);
            }

            @Override
            public void onFailure(Throwable error, Bundle params) {
                // The toast shows the error's message text. No views are restored, so the after
                // view stays shown.
                showToast(error.getMessage());
            }
        }, this);
    }

}
