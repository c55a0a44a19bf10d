/*
 * Extends the base container's view binding for the room balance screen. inject and reset first
 * delegate to the parent so its views are bound or cleared, then handle the balance list and the
 * amount label.
 */
package com.meldavex.stars.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class RoomBalanceFragment$$ViewInjector<T extends RoomBalanceFragment>
        extends BaseContainerFragment$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);
        target.mBalanceView = finder.castView((View) finder.findRequiredView(source, R.id.balance_view, "field 'mBalanceView'"), R.id.balance_view, "field 'mBalanceView'");
        target.mRoomBalanceAmount = finder.castView((View) finder.findRequiredView(source, R.id.room_balance_amount, "field 'mRoomBalanceAmount'"), R.id.room_balance_amount, "field 'mRoomBalanceAmount'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);
        // Clearing both fields after the parent's reset drops references to views of a destroyed
        // layout.
        target.mBalanceView = null;
        target.mRoomBalanceAmount = null;
    }
}
