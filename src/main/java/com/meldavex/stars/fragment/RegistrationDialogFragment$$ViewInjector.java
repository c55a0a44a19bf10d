/*
 * Wires the cancel button of the registration dialog's view to the fragment: inject looks up the
 * required btn_cancel view in the source and attaches a debouncing listener whose click calls
 * onCancelClick on the target. reset does nothing, since no view fields are stored.
 */
package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class RegistrationDialogFragment$$ViewInjector<T extends RegistrationDialogFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted text labels this binding in the error that findRequiredView raises when the
        // id is absent from the view tree.
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'dismissDialog'");
        ((View) view).setOnClickListener(new CancelClickListener(this, target));
    }

    @Override
    public void reset(T target) {
    }

    static class CancelClickListener extends DebouncingOnClickListener {
        final RegistrationDialogFragment$$ViewInjector injector;
        final RegistrationDialogFragment target;

        CancelClickListener(RegistrationDialogFragment$$ViewInjector injector, RegistrationDialogFragment target)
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
}
