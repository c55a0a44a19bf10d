/*
 * Binds the activity's layout views to its public fields and wires its click handlers: inject runs
 * once the layout exists, and reset clears the same fields afterwards. Each lookup goes through
 * the finder, which fails with the quoted description when a required id is missing. Fields typed
 * as widget subclasses are cast, while plain View fields take the found view directly. The delete,
 * submit and two upload buttons send their clicks to the matching activity methods through
 * debouncing listeners.
 */
package com.meldavex.stars.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;

// Generated code from Butter Knife. Do not modify!

public class ValidateActivity$$ViewInjector<T extends ValidateActivity> extends BaseActivity2$$ViewInjector<T> {
  /**
   * Base-class views are bound first through super, then this activity's views. Every id here is
   * required, so a layout lacking any of them stops injection with that field's description.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = (View) finder.findRequiredView(source, R.id.telephone, "field 'mTelephone'");
    target.mTelephone = finder.castView(view, R.id.telephone, "field 'mTelephone'");
    target.mVerifyCodeLayout = finder.findRequiredView(source, R.id.verify_code_layout, "field 'mVerifyCodeLayout'");
    view = (View) finder.findRequiredView(source, R.id.verify_code, "field 'mVerifyCode'");
    target.mVerifyCode = finder.castView(view, R.id.verify_code, "field 'mVerifyCode'");
    view = (View) finder.findRequiredView(source, R.id.btn_send_verify_code, "field 'mSendVerifyCode'");
    target.mSendVerifyCode = finder.castView(view, R.id.btn_send_verify_code, "field 'mSendVerifyCode'");
    view = (View) finder.findRequiredView(source, R.id.id, "field 'mId'");
    target.mId = finder.castView(view, R.id.id, "field 'mId'");
    view = (View) finder.findRequiredView(source, R.id.id_0, "field 'mId0'");
    target.mId0 = finder.castView(view, R.id.id_0, "field 'mId0'");
    view = (View) finder.findRequiredView(source, R.id.btn_id_0_delete, "field 'mId0delete' and method 'onId0Delete'");
    target.mId0delete = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap on the delete
    // button reaches onId0Delete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onId0Delete();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.id_1, "field 'mId1'");
    target.mId1 = finder.castView(view, R.id.id_1, "field 'mId1'");
    view = (View) finder.findRequiredView(source, R.id.btn_id_1_delete, "field 'mId1delete' and method 'onId1Delete'");
    target.mId1delete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onId1Delete();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.submit();
      }
    });
    // The upload buttons get click handlers but no fields, which is why reset has nothing of
    // theirs to clear.
    view = (View) finder.findRequiredView(source, R.id.btn_upload_id_0, "method 'onUploadId0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onUploadId0();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_upload_id_1, "method 'onUploadId1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onUploadId1();
      }
    });
  }

  /**
   * Clears every field that inject set, after the base class clears its own, so the activity stops
   * holding these views. The click listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.mName = null;
    target.mTelephone = null;
    target.mVerifyCodeLayout = null;
    target.mVerifyCode = null;
    target.mSendVerifyCode = null;
    target.mId = null;
    target.mId0 = null;
    target.mId0delete = null;
    target.mId1 = null;
    target.mId1delete = null;
    target.mBtnSubmit = null;
  }
}
