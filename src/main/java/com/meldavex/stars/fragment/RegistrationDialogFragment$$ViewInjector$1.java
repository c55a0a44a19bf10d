package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegistrationDialogFragment$$ViewInjector$1 extends DebouncingOnClickListener {
    final RegistrationDialogFragment$$ViewInjector injector;
    final RegistrationDialogFragment target;

    RegistrationDialogFragment$$ViewInjector$1(RegistrationDialogFragment$$ViewInjector injector, RegistrationDialogFragment target)
    {
        this.injector = injector;
        this.target = target;
    }

    @Override
    public void doClick(View view)
    {
        this.target.onCancelClick();
    }
}
