/*
 * Full-screen dialog that pages through a list of image URLs, starting at a given index, and saves
 * the shown image to the albums directory. newInstance stores the list and index in the arguments.
 * onCreateDialog reads them into fields and sets up the pager. save later reads images and the
 * pager's current page, so it depends on onCreateDialog having run.
 */
package com.meldavex.stars.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.ContentCommentFullImgsAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.utils.Res;

import java.io.File;
import java.util.ArrayList;

public class FullImageDialogFragment extends BaseDialogFragment {

	private Dialog dialog;

	@InjectView(R.id.full_images)
	public ViewPager mViewPager;

	private ArrayList<String> images;
	private int position;

	public static FullImageDialogFragment newInstance(ArrayList<String> images, int position) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("images", images);
		bundle.putInt("KEY_POSITION", position);
		FullImageDialogFragment fragment = new FullImageDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View dialogView = layoutInflater.inflate(R.layout.dialog_full_image, null, false);
		ButterKnife.inject(this, dialogView);

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle bundle = getArguments();

		images = bundle.getStringArrayList("images");
		// A missing position reads as 0, the first image.
		position = bundle.getInt("KEY_POSITION");

		// Tapping any image closes the whole dialog.
		ContentCommentFullImgsAdapter adapter = new ContentCommentFullImgsAdapter(images) {
			@Override
			public void onImageClick() {
				dismiss();
			}
		};

		mViewPager.setAdapter(adapter);

		mViewPager.setCurrentItem(position);

		dialog.setContentView(dialogView);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutParams lParams = dialog.getWindow().getAttributes();
		lParams.width = LayoutParams.MATCH_PARENT;
		// Both dimensions are MATCH_PARENT here, unlike the other dialogs, so the pager fills the
		// screen.
		lParams.height = LayoutParams.MATCH_PARENT;
		lParams.gravity = Gravity.CENTER;
		return dialog;
	}

	@OnClick(R.id.btn_save)
	void save() {
		String url = images.get(mViewPager.getCurrentItem());
		// Only a URL ending in .gif keeps that extension; anything else is saved as .jpg. With a
		// current time of 12345 ms, a GIF goes to albumsDir + "12345.gif". The name is appended to
		// albumsDir as is, with no separator added here.
		String extend = url.endsWith(".gif") ? ".gif" : ".jpg";
		String filePath = FileManager.albumsDir
				+ String.format("%s%s", System.currentTimeMillis(), extend);

		TaskController.getInstance().downloadFile(url, filePath,
				new TaskExecutor.DownloadTaskCallback<File>() {

					@Override
					public void onProgress(long progress, long max) {
					}

					@Override
					public void onSuccess(File file, Bundle bundle, Object passBack) {
						// The toast shows the absolute path of the saved file. Progress and
						// failure produce no message.
						showToast(Res.getString(R.string.toast_save_to_album,
								new Object[]{file.getAbsolutePath()}));
					}

					@Override
					public void onFailure(Throwable e, Bundle bundle) {
					}
				}, this);
	}

}
