/*
 * Binds a RoomMemberFragment's member list and its member-count text after the base class's
 * bindings, and nulls both on reset. Each required lookup carries its field name, so a missing id
 * in the layout fails with that name, and castView rejects a view of the wrong type.
 */
package com.meldavex.stars.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class RoomMemberFragment$$ViewInjector<T extends RoomMemberFragment> extends BaseContainerFragment$$ViewInjector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.member_view, "field 'mMemberView'");
        target.mMemberView = finder.castView(view, R.id.member_view, "field 'mMemberView'");
        view = finder.findRequiredView(source, R.id.room_member_amount, "field 'mRoomMemberAmount'");
        target.mRoomMemberAmount = finder.castView(view, R.id.room_member_amount, "field 'mRoomMemberAmount'");
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.mMemberView = null;
        target.mRoomMemberAmount = null;
    }
}
