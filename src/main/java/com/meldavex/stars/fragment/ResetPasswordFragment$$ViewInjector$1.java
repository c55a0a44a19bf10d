package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ResetPasswordFragment$$ViewInjector$1 extends DebouncingOnClickListener {
    final ResetPasswordFragment$$ViewInjector injector;
    final ResetPasswordFragment target;

    ResetPasswordFragment$$ViewInjector$1(ResetPasswordFragment$$ViewInjector injector, ResetPasswordFragment target)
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
