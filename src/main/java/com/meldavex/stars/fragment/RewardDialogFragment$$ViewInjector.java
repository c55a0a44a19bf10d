/*
 * Binds the reward dialog's layout to its fragment. inject looks up the random-value label and the
 * reward input by id and stores them in the fragment's fields, then wires the confirm and cancel
 * buttons to the fragment's click handlers through debouncing listeners. reset clears only the two
 * view fields.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class RewardDialogFragment$$ViewInjector<T extends RewardDialogFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description in its message when the id is absent,
        // so a layout missing any of these four views fails at inject time rather than later.
        target.mRandom = finder.castView((View) finder.findRequiredView(source, R.id.reward_random,
                "field 'mRandom'"), R.id.reward_random, "field 'mRandom'");
        target.mReward = finder.castView((View) finder.findRequiredView(source, R.id.reward,
                "field 'mReward'"), R.id.reward, "field 'mReward'");
        ((View) finder.findRequiredView(source, R.id.btn_reward, "method 'reward'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onConfirmClick();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onCancelClick();
                    }
                });
    }

    @Override public void reset(T target) {
        target.mRandom = null;
        target.mReward = null;
    }
}
