/*
 * ButterKnife binding for AddressChooseFragment. inject fetches the address RecyclerView and the
 * submit and add-address layouts, then wires the submit button to rob() and the add button to
 * add() through DebouncingOnClickListener, which drops rapid repeat clicks. target is final so the
 * anonymous listeners can capture it. reset nulls only the three view fields; the click listeners
 * remain attached to their views.
 */
package com.meldavex.stars.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class AddressChooseFragment$$ViewInjector<T extends AddressChooseFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.address_view, "field 'mAddressView'");
        target.mAddressView = finder.castView(view, R.id.address_view, "field 'mAddressView'");
        view = finder.findRequiredView(source, R.id.submit_layout, "field 'mSubmitLayout'");
        // The layouts are stored as plain View, so no cast is needed.
        target.mSubmitLayout = view;
        view = finder.findRequiredView(source, R.id.add_address_layout, "field 'mAddAddressLayout'");
        target.mAddAddressLayout = view;
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'rob'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rob();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_add_address, "method 'add'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.add();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mAddressView = null;
        target.mSubmitLayout = null;
        target.mAddAddressLayout = null;
    }
}
