/*
 * ButterKnife binding for AddressFragment. inject casts the address RecyclerView into mAddressView
 * and wires the add button to addAddress() through a debouncing listener that ignores rapid repeat
 * clicks. reset clears only mAddressView, and the listener stays on its view.
 */
package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class AddressFragment$$ViewInjector<T extends AddressFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.address_view, "field 'mAddressView'");
        target.mAddressView = finder.castView(view, R.id.address_view, "field 'mAddressView'");
        view = finder.findRequiredView(source, R.id.btn_add_address, "method 'addAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addAddress();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mAddressView = null;
    }
}
