/*
 * Binds eight views of the payment dialog layout onto the fragment's public fields and wires its
 * two buttons to the fragment's doPay and doDismiss methods. inject must run before the fragment
 * touches any of those fields, and reset clears them again. Each lookup is required, so a layout
 * missing one of these ids fails inside the finder rather than leaving a field null.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;
import com.meldavex.stars.view.password.GridPasswordView;

public class PaymentDialogFragment$$ViewInjector<T extends PaymentDialogFragment>
    extends
      Object
    implements
      ButterKnife.Injector<T>
{
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    // A single View variable is reused: each id is found, cast by the finder, then cast again to
    // the field's concrete widget type before assignment.
    View view;
    // The quoted field name is passed only so the finder can name the field in its error message
    // if the id is absent or has the wrong type.
    view = finder.castView((View)finder.findRequiredView(source, R.id.cb_pay_balance, 
    "field 'mPayBalanceCheckBox'"), R.id.cb_pay_balance, "field 'mPayBalanceCheckBox'");
    target.mPayBalanceCheckBox = (CheckBox)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.room_fee, 
    "field 'mRoomFee'"), R.id.room_fee, "field 'mRoomFee'");
    target.mRoomFee = (TextView)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.payment_cost, 
    "field 'mPayCost'"), R.id.payment_cost, "field 'mPayCost'");
    target.mPayCost = (TextView)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.grid_password_view, 
    "field 'mPasswordView'"), R.id.grid_password_view, "field 'mPasswordView'");
    target.mPasswordView = (GridPasswordView)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.pay_spinner, 
    "field 'mPaySpinner'"), R.id.pay_spinner, "field 'mPaySpinner'");
    target.mPaySpinner = (Spinner)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.pay_balance_0, 
    "field 'mPayTip0'"), R.id.pay_balance_0, "field 'mPayTip0'");
    target.mPayTip0 = (TextView)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.pay_balance_1, 
    "field 'mPayTip1'"), R.id.pay_balance_1, "field 'mPayTip1'");
    target.mPayTip1 = (TextView)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.balance, 
    "field 'mBalance'"), R.id.balance, "field 'mBalance'");
    target.mBalance = (TextView)view;
    // Button lookups skip castView because only setOnClickListener, available on any View, is
    // needed.
    view = finder.findRequiredView(source, R.id.btn_done, 
    "method 'doPay'");
    // DebouncingOnClickListener routes clicks through doClick, so repeated taps in quick
    // succession do not start several payments.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
            target.doPay();
          }
      });
    view = finder.findRequiredView(source, R.id.btn_cancel, 
    "method 'doDismiss'");
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
            target.doDismiss();
          }
      });
  }

  /**
   * Only the view fields are nulled; the click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mPayBalanceCheckBox = null;
    target.mRoomFee = null;
    target.mPayCost = null;
    target.mPasswordView = null;
    target.mPaySpinner = null;
    target.mPayTip0 = null;
    target.mPayTip1 = null;
    target.mBalance = null;
  }
}
