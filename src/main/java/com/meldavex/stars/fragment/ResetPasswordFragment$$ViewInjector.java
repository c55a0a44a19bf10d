/*
 * Binds the reset-password dialog's views to ResetPasswordFragment. inject looks up five required
 * views by id, casts each one to its widget type and stores it in the fragment's public fields. It
 * then hooks the cancel and done buttons to debouncing listeners that call onCancelClick and
 * onDoneClick. reset sets those five fields back to null, so the fragment holds no references to a
 * discarded view. inject must run before the fragment touches any of these fields.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class ResetPasswordFragment$$ViewInjector<T extends ResetPasswordFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each pair of calls first fails if the id is absent, then castView checks that the view
        // has the expected type; the field name is reported in either error.
        view = (View) finder.findRequiredView(source, R.id.tip_telephone, "field 'mTelephone'");
        target.mTelephone = ((EditText) finder.castView(view, R.id.tip_telephone, "field 'mTelephone'"));
        view = (View) finder.findRequiredView(source, R.id.et_verify_code, "field 'mVerifyCode'");
        target.mVerifyCode = ((EditText) finder.castView(view, R.id.et_verify_code, "field 'mVerifyCode'"));
        view = (View) finder.findRequiredView(source, R.id.btn_send_verify_code, "field 'mBtnSendVerifyCode'");
        target.mBtnSendVerifyCode = ((Button) finder.castView(view, R.id.btn_send_verify_code, "field 'mBtnSendVerifyCode'"));
        view = (View) finder.findRequiredView(source, R.id.et_password, "field 'mPsw'");
        target.mPsw = ((EditText) finder.castView(view, R.id.et_password, "field 'mPsw'"));
        view = (View) finder.findRequiredView(source, R.id.et_verify_password, "field 'mVerifyPsw'");
        target.mVerifyPsw = ((EditText) finder.castView(view, R.id.et_verify_password, "field 'mVerifyPsw'"));
        // The two buttons are not kept in fields, only given click listeners, so reset has nothing
        // to clear for them.
        view = (View) finder.findRequiredView(source, R.id.btn_cancel, "method 'dismissDialog'");
        ((View) view).setOnClickListener(new CancelClickListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_done, "method 'done'");
        ((View) view).setOnClickListener(new DoneClickListener(this, target));
    }

    @Override
    public void reset(T target) {
        target.mTelephone = null;
        target.mVerifyCode = null;
        target.mBtnSendVerifyCode = null;
        target.mPsw = null;
        target.mVerifyPsw = null;
    }

    /**
     * Extending DebouncingOnClickListener collapses rapid repeated taps, so they lead to a single
     * doClick call.
     */
    static class CancelClickListener extends DebouncingOnClickListener {
        final ResetPasswordFragment$$ViewInjector injector;
        final ResetPasswordFragment target;

        CancelClickListener(ResetPasswordFragment$$ViewInjector injector, ResetPasswordFragment target)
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

    static class DoneClickListener extends DebouncingOnClickListener {
        final ResetPasswordFragment$$ViewInjector injector;
        final ResetPasswordFragment target;

        DoneClickListener(ResetPasswordFragment$$ViewInjector injector, ResetPasswordFragment target)
        {
            this.injector = injector;
            this.target = target;
        }

        @Override
        public void doClick(View view)
        {
            this.target.onDoneClick();
        }
    }
}
