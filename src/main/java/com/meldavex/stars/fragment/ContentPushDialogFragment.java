/*
 * Lets the user push a piece of content to a room with a short title. newInstance puts the room
 * and content ids into the arguments. onCreateDialog reads them into fields, builds the dialog and
 * limits the title's display width. submit later sends roomId, contentId and the title through
 * TaskController, so it relies on onCreateDialog having loaded the ids.
 */
package com.meldavex.stars.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.Utils;

public class ContentPushDialogFragment extends BaseDialogFragment {

	private Dialog dialog;

	/**
	 * This limit is compared against Utils.countDisplayWidth of the title, not against its
	 * character count.
	 */
	private static final int MAX_TITLE_LENGTH = 30;

	@InjectView(R.id.title)
	public EditText mTitle;

	@InjectView(R.id.tip_push)
	public TextView mTipPush;

	@InjectView(R.id.tip_title_length)
	public TextView mTitleLength;

	private static final String HIGHLIGHT_COLOR = "#FF0000";

	private long roomId;
	private long contentId;

	public static ContentPushDialogFragment newInstance(long room_id, long content_id) {
		Bundle bundle = new Bundle();
		bundle.putLong("room_id", room_id);
		bundle.putLong("content_id", content_id);
		ContentPushDialogFragment fragment = new ContentPushDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();

		roomId = bundle.getLong("room_id", -1);
		contentId = bundle.getLong("content_id", -1);

		// -1 is the default when a key is absent. In that case an error toast is shown and the
		// base dialog is returned without inflating or binding this layout, so the view fields
		// stay null.
		if (roomId == -1 || contentId == -1) {
			showToast(R.string.toast_data_load_error);
			return super.onCreateDialog(savedInstanceState);
		}

		LayoutInflater layoutInflater = getActivity().getLayoutInflater();

		View dialogView = layoutInflater.inflate(R.layout.dialog_content_push, null, false);

		ButterKnife.inject(this, dialogView);

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Each tip gets a leading asterisk in HIGHLIGHT_COLOR, and the tip text is appended after
		// it.
		mTipPush.setText(Html.fromHtml("<font color=" + HIGHLIGHT_COLOR + ">* </font>"));
		mTipPush.append(Res.getString(R.string.tip_push));

		mTitleLength.setText(Html.fromHtml("<font color=" + HIGHLIGHT_COLOR + ">* </font>"));
		mTitleLength.append(Res.getString(R.string.tip_title_length));

		// Rejects any edit that makes the title too wide. beforeTextChanged saves the text as it
		// was, onTextChanged measures the new text, and afterTextChanged puts the saved text back
		// and shows a toast. For example, if an edit takes the width from 29 to 31, then 31 > 30,
		// so the text reverts to the 29-wide version.
		mTitle.addTextChangedListener(new TextWatcher() {
			boolean overLength = false;
			String previousText;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				previousText = String.valueOf(s);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				overLength = Utils.countDisplayWidth(String.valueOf(s)) > MAX_TITLE_LENGTH;
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (overLength) {
					// This replace fires the watcher again. The nested pass measures the restored
					// text, which was within the limit, so it leaves the text alone.
					s.replace(0, s.length(), previousText);
					overLength = false;
					showToast(R.string.toast_content_push_title_too_long);
				}
			}
		});

		dialog.setContentView(dialogView);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutParams lParams = dialog.getWindow().getAttributes();
		lParams.width = LayoutParams.MATCH_PARENT;
		lParams.height = LayoutParams.WRAP_CONTENT;
		lParams.gravity = Gravity.CENTER;
		return dialog;
	}

	@OnClick(R.id.btn_submit)
	void submit() {
		String title = mTitle.getText().toString();

		// An empty title only produces a toast and keeps the dialog open.
		if (PatternValidator.isEmpty(title)) {
			showToast(R.string.toast_content_push_title_null);
		} else {
			TaskController.getInstance().sendMessage(roomId, contentId, title,
					new TaskExecutor.BooleanTaskCallback() {
						@Override
						public void onSuccess(Boolean result, Bundle bundle, Object passBack) {
							showToast(R.string.toast_content_push_success);
							dismiss();
						}

						@Override
						public void onFailure(Throwable e, Bundle bundle) {
							// On failure the dialog stays open with the typed title and shows the
							// exception's message.
							showToast(e.getMessage());
						}
					}, this);
		}
	}

	@OnClick(R.id.btn_cancel)
	void dismissDialog() {
		dismiss();
	}

}
