/*
 * Binds the rooms list of a RoomJoinedFragment after the base class binds its own views, and nulls
 * that field on reset. The lookup fails, naming mRoomsView, if the layout lacks R.id.rooms_view.
 */
package com.meldavex.stars.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class RoomJoinedFragment$$ViewInjector<T extends RoomJoinedFragment> extends BaseContainerFragment$$ViewInjector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.rooms_view, "field 'mRoomsView'");
        target.mRoomsView = finder.castView(view, R.id.rooms_view, "field 'mRoomsView'");
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.mRoomsView = null;
    }
}
