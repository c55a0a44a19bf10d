package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class RegistrationDialogFragment$$ViewInjector<T extends RegistrationDialogFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'dismissDialog'");
        ((View) view).setOnClickListener(new RegistrationDialogFragment$$ViewInjector$1(this, target));
    }

    @Override
    public void reset(T target) {
    }
}
