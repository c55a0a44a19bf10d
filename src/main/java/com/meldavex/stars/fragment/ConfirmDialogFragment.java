/*
 * Shows a title-less confirmation dialog whose message and two button labels are string resource
 * ids passed through newInstance into the fragment arguments. onCreateDialog inflates the layout,
 * binds the views, reads those ids back and builds the Dialog. It keeps the Dialog in a field so
 * the click handlers can hand it to the listeners. Callers register the OK and Cancel listeners
 * through the setters. With none set, OK does nothing and Cancel only dismisses.
 */
package com.meldavex.stars.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;

public class ConfirmDialogFragment extends BaseDialogFragment {

	/** The dialog. */
	private Dialog dialog;

	@InjectView(R.id.content)
	public TextView mContent;
	@InjectView(R.id.btn_ok)
	public Button mBtnOk;
	@InjectView(R.id.btn_cancel)
	public Button mBtnCancel;

	private static final String CONTENT_KEY = "KEY_CONTENT";
	private static final String BTN_OK_KEY = "KEY_BTN_OK";
	private static final String BTN_CANCEL_KEY = "KEY_BTN_CANCEL";

	private OnOkClickListener okListener;
	private OnCancelClickListener cancelListener;

	public static interface OnOkClickListener {
		public void onOk(Dialog dialog);
	}

	public static interface OnCancelClickListener {
		public void onCancel(Dialog dialog);
	}

	/**
	 * Each id is stored under its own key in the arguments, so the ids come back in onCreateDialog
	 * even when the framework recreates the fragment.
	 */
	public static ConfirmDialogFragment newInstance(final int contentResId,
			final int btnOkResId, int btnCancelResId) {
		Bundle bundle = new Bundle();
		bundle.putInt(CONTENT_KEY, contentResId);
		bundle.putInt(BTN_OK_KEY, btnOkResId);
		bundle.putInt(BTN_CANCEL_KEY, btnCancelResId);

		ConfirmDialogFragment fragment = new ConfirmDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View dialogView = layoutInflater.inflate(R.layout.dialog_confirm, null, false);
		// Binding must happen before the setText calls below, because it is what fills mContent,
		// mBtnOk and mBtnCancel.
		ButterKnife.inject(this, dialogView);

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle bundle = getArguments();

		int contentResId = bundle.getInt(CONTENT_KEY, -1);
		mContent.setText(contentResId);

		int okBtnResId = bundle.getInt(BTN_OK_KEY, -1);
		mBtnOk.setText(okBtnResId);

		int cancelBtnResId = bundle.getInt(BTN_CANCEL_KEY, -1);
		mBtnCancel.setText(cancelBtnResId);

		dialog.setContentView(dialogView);
		// A transparent window background lets the layout's own background show. The window's
		// attribute object is then set to full width, content height and centered.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutParams lParams = dialog.getWindow().getAttributes();
		lParams.width = LayoutParams.MATCH_PARENT;
		lParams.height = LayoutParams.WRAP_CONTENT;
		lParams.gravity = Gravity.CENTER;
		return dialog;
	}

	@OnClick(R.id.btn_ok)
	void ok() {
		if (okListener != null) {
			okListener.onOk(dialog);
		}
	}

	@OnClick(R.id.btn_cancel)
	void cancel() {
		// Cancel notifies the listener, if any, and then dismisses the dialog.
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
		dismiss();
	}

	public void setOnCancelClickListener(OnCancelClickListener lis) {
		cancelListener = lis;
	}

	public void setOnOkClickListener(OnOkClickListener lis) {
		okListener = lis;
	}
}
