/*
 * Binds the payment-password dialog's warning text, step text and grid password input to the
 * public fields of ResetPaymentPasswordFragment, failing if any id is missing or has the wrong
 * type. reset sets all three fields back to null. No click handlers are attached here, because the
 * fragment adds its own listeners.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meldavex.stars.R;
import com.meldavex.stars.view.password.GridPasswordView;

public class ResetPaymentPasswordFragment$$ViewInjector<T extends ResetPaymentPasswordFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tip_warm, "field 'mWarm'");
        target.mWarm = ((TextView) finder.castView(view, R.id.tip_warm, "field 'mWarm'"));
        view = (View) finder.findRequiredView(source, R.id.tip_step, "field 'mStep'");
        target.mStep = ((TextView) finder.castView(view, R.id.tip_step, "field 'mStep'"));
        view = (View) finder.findRequiredView(source, R.id.grid_password_view, "field 'mPasswordView'");
        target.mPasswordView = ((GridPasswordView) finder.castView(view, R.id.grid_password_view, "field 'mPasswordView'"));
    }

    @Override
    public void reset(T target) {
        target.mWarm = null;
        target.mStep = null;
        target.mPasswordView = null;
    }
}
