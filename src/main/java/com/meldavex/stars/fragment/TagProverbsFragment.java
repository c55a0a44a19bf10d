/*
 * Shows a form for writing a tag proverb, with a live width counter against a limit of 50 and
 * three notice lines whose first five characters are bold. onActivityCreated styles the notices
 * and installs the counter watcher, which only recolors the counter and never trims the text.
 * submit repeats the width check, sends the text through TaskController, and closes the activity
 * on success.
 */
package com.meldavex.stars.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.Utils;

public class TagProverbsFragment extends BaseFragment {
    @InjectView(R.id.tag_proverbs)
    public EditText mTagProverbs;
    @InjectView(R.id.tag_proverbs_counter)
    public TextView mCounter;
    @InjectView(R.id.tag_proverbs_notice_time)
    public TextView mTagProverbsNoticeTime;
    @InjectView(R.id.tag_proverbs_notice_message)
    public TextView mTagProverbsNoticeMessage;
    @InjectView(R.id.tag_proverbs_notice_show)
    public TextView mTagProverbsNoticeShow;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each notice string must be at least five characters long, since the bold span covers
        // indices 0 to 5 and setSpan throws on a shorter string.
        String time = Res.getString(R.string.tag_proverbs_notice_time);
        SpannableString styledTime = new SpannableString(time);
        styledTime.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTagProverbsNoticeTime.setText(styledTime);

        String message = Res.getString(R.string.tag_proverbs_notice_message);
        SpannableString styledMessage = new SpannableString(message);
        styledMessage.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTagProverbsNoticeMessage.setText(styledMessage);

        String show = Res.getString(R.string.tag_proverbs_notice_show);
        SpannableString styledShow = new SpannableString(show);
        styledShow.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTagProverbsNoticeShow.setText(styledShow);

        // The counter shows 0 of 50 before any typing; tip_counter takes the current width and the
        // limit.
        mCounter.setText(Res.getString(R.string.tip_counter, 0, 50));
        mTagProverbs.addTextChangedListener(new TextWatcher() {
            // Set in onTextChanged and read in afterTextChanged of the same edit, so the color
            // follows the latest text.
            private boolean counterOverLimit = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Width comes from Utils.countDisplayWidth rather than String.length, matching the
                // check in submit; for example, a width of 51 turns the counter red, and deleting
                // back to 50 turns it black.
                int curLength = Utils.countDisplayWidth(String.valueOf(s));
                counterOverLimit = curLength > 50;
                mCounter.setText(Res.getString(R.string.tip_counter, curLength, 50));
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (counterOverLimit) {
                    mCounter.setTextColor(Color.RED);
                } else {
                    mCounter.setTextColor(Color.BLACK);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tag_proverbs;
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        String tagProverbs = mTagProverbs.getText().toString();

        // Empty input is rejected first, then anything wider than 50; a width of exactly 50
        // passes.
        if (PatternValidator.isEmpty(tagProverbs)) {
            showToast(R.string.toast_tag_proverbs_null);
        } else if (Utils.countDisplayWidth(tagProverbs) > 50) {
            showToast(R.string.hint_tag_proverbs);
        } else {
            // Both callbacks dismiss the loading indicator, so it is cleared whether the request
            // succeeds or fails.
            showLoading();
            TaskController.getInstance().verifyCode(tagProverbs, new TaskExecutor.BooleanTaskCallback() {
                        @Override
                        public void onSuccess(Boolean data, Bundle bundle, Object extra) {
                            dismissLoading();
                            showToast(R.string.toast_tag_proverbs_success);
                            // Finishing the host activity closes the form once the server accepts
                            // the proverb.
                            getActivity().finish();
                        }

                        @Override
                        public void onFailure(Throwable e, Bundle bundle) {
                            dismissLoading();
                            showToast(e.getMessage());
                        }
                    },
                    this);
        }
    }
}
