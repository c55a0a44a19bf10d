/*
 * Shows a dialog with no title and a transparent background that holds one image. The image's
 * background is the animation drawable whose id newInstance stored in the arguments. The animation
 * starts from a task posted to the image view, and dismissDialog closes the dialog built in
 * onCreateDialog.
 */
package com.meldavex.stars.fragment;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meldavex.stars.R;

public class LoadingDialogFragment extends BaseDialogFragment {

	public static final String KEY_RES_ID = "KEY_RES_ID";

	/**
	 * The id must name an animation drawable, because onCreateDialog casts the resulting
	 * background to AnimationDrawable.
	 */
	public static LoadingDialogFragment newInstance(int resId) {
		LoadingDialogFragment fragment = new LoadingDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_RES_ID, resId);
		fragment.setArguments(bundle);
		return fragment;
	}

	private Dialog dialog;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		// Without arguments the default dialog is returned and the dialog field stays null, so
		// dismissDialog then does nothing.
		if (null == arguments) {
			return super.onCreateDialog(savedInstanceState);
		}
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_loading, null);
		ImageView imageIv = (ImageView) view.findViewById(R.id.iv_loading);
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageIv.setBackgroundResource(arguments.getInt(KEY_RES_ID));
		animationDrawable = (AnimationDrawable) imageIv.getBackground();
		// Starting is posted to the view's queue so that it runs after the view is attached to the
		// dialog's window, not while the dialog is still being created.
		imageIv.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		dialog.setContentView(view);
		// Color 0 is fully transparent, so only the inflated layout is visible around the
		// animation.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		return dialog;
	}


	public void dismissDialog() {
		if (null != dialog) {
			dialog.dismiss();
		}
	}

	/**
	 * Set in onCreateDialog and read later by the posted task that starts it.
	 */
	AnimationDrawable animationDrawable;
}
