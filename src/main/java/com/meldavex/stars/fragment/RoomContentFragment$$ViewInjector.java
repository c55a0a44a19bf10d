/*
 * Binds RoomContentFragment's two view fields after the base class's bindings. inject looks up the
 * swipe layout and the list view by id in source and casts them into the target's fields, and
 * reset nulls the same fields after the base reset. Both lookups are required, so a layout lacking
 * either id fails during inject.
 */
package com.meldavex.stars.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class RoomContentFragment$$ViewInjector<T extends RoomContentFragment> extends BaseContainerFragment$$ViewInjector<T>
{
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source)
	{
		super.inject(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
		target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
		view = finder.findRequiredView(source, R.id.room_contents_view, "field 'mRoomContentsView'");
		target.mRoomContentsView = finder.castView(view, R.id.room_contents_view, "field 'mRoomContentsView'");
	}

	@Override
	public void reset(T target)
	{
		super.reset(target);
		target.mSwipeRefreshLayout = null;
		target.mRoomContentsView = null;
	}
}
