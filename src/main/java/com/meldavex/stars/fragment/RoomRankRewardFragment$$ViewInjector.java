/*
 * Binds RoomRankRewardFragment's reward list after the base class's bindings, and clears it on
 * reset. findRequiredView fails, naming mRewardView, if R.id.reward_view is absent from the
 * layout.
 */
package com.meldavex.stars.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class RoomRankRewardFragment$$ViewInjector<T extends RoomRankRewardFragment> extends BaseContainerFragment$$ViewInjector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.reward_view, "field 'mRewardView'");
        target.mRewardView = finder.castView(view, R.id.reward_view, "field 'mRewardView'");
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.mRewardView = null;
    }
}
