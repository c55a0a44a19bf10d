/*
 * ButterKnife binding for AddressAddFragment. inject looks up each of the four required EditText
 * views in source by id and casts it into the matching target field; findRequiredView fails with
 * the quoted field name if a view is absent. reset nulls the same four fields so the fragment
 * keeps no references to a destroyed view.
 */
package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class AddressAddFragment$$ViewInjector<T extends AddressAddFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.address_name, "field 'mAddressName'");
        target.mAddressName = finder.castView(view, R.id.address_name, "field 'mAddressName'");
        view = finder.findRequiredView(source, R.id.address_telephone, "field 'mAddressTelephone'");
        target.mAddressTelephone = finder.castView(view, R.id.address_telephone, "field 'mAddressTelephone'");
        view = finder.findRequiredView(source, R.id.address_city, "field 'mAddressCity'");
        target.mAddressCity = finder.castView(view, R.id.address_city, "field 'mAddressCity'");
        view = finder.findRequiredView(source, R.id.address_desc, "field 'mAddressDesc'");
        target.mAddressDesc = finder.castView(view, R.id.address_desc, "field 'mAddressDesc'");
    }

    @Override
    public void reset(T target) {
        // Mirrors inject field by field, so a field bound in inject also needs clearing here.
        target.mAddressName = null;
        target.mAddressTelephone = null;
        target.mAddressCity = null;
        target.mAddressDesc = null;
    }
}
