/*
 * Shows the signed-in user's header: the name, the background, a framed avatar, styled balance and
 * joined-rooms counts, and up to four tags. refreshUserInfo reads all of these from the account
 * manager. The fragment listens on the event bus between onCreate and onDestroy and redraws on
 * each UserInfoChangedEvent. Most taps open other screens, but two go through
 * startActivityForResult: picking tags and picking a background. Each updates the view first and
 * then calls TaskController; on failure it restores the previous tags or reloads the stored
 * background.
 */
package com.meldavex.stars.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.meldavex.stars.api.QiniuApi;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.activity.MultiImagePickerActivity;
import com.meldavex.stars.activity.TagsActivity;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.UserInfoChangedEvent;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.utils.Utils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so the bus holds this fragment for exactly its
		// created lifetime.
		EventBusUtils.register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
	}

	/**
	 * Any user info change redraws the whole header from the account manager, on the main thread:
	 * the controller's tasks store the user, and so post this, on their worker thread.
	 */
	public void onEventMainThread(UserInfoChangedEvent event) {
		refreshUserInfo();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_me;
	}

	@InjectView(R.id.user_background)
	public SimpleDraweeView mUserBg;
	@InjectView(R.id.user_avatar)
	public SimpleDraweeView mUserAvatar;
	@InjectView(R.id.user_name)
	public TextView mUserName;
	@InjectView(R.id.user_validate_status)
	public TextView mUserValidateStatus;
	@InjectView(R.id.user_rewarded)
	public TextView mUserRewarded;
	@InjectView(R.id.user_rooms_joined)
	public TextView mUserRoomsJoined;
	@InjectView(R.id.tag_group)
	public LinearLayout mTagGroup;

	/**
	 * Guards the first refresh, so a repeated onActivityCreated on the same instance does not
	 * redraw; later changes arrive through the event bus.
	 */
	private boolean loaded = false;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!loaded) {
			refreshUserInfo();
			loaded = true;
		}
	}

	/**
	 * Cached by refreshUserInfo and read by the click handlers and onActivityResult; it stays null
	 * while the account manager has no user.
	 */
	private User user;
	/**
	 * The tag list in place before the last tag edit, kept so that a failed update can put it
	 * back.
	 */
	private List<Tag> tagsBeforeUpdate;

	private void refreshUserInfo() {
		user = StarsApplication.getInstance().getAccountManager().getUser();
		// With no user only a toast is shown, and every view keeps what it showed before.
		if (null == user) {
			showToast(R.string.toast_user_null);
			return;
		}
		mUserName.setText(user.name);
		// The background arrives through an asynchronous call, so it may appear after the rest of
		// the header.
		loadBackground();
		// An empty avatar string leaves the avatar view untouched.
		if (!PatternValidator.isEmpty(user.avatar)) {
			RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
			roundingParams.setBorder(Color.GRAY, 5f);
			FrescoManager.loadRoundedImage(user.avatar, mUserAvatar, roundingParams,
					Res.getDimensionPixelSize(R.dimen.avatar_medium),
					Res.getDimensionPixelSize(R.dimen.avatar_medium));
		}
		// The view is cleared first because the lines below append, and without that each refresh
		// would add another copy.
		mUserRewarded.setText("");
		String rewardedStr = Res.getString(R.string.balance, user.receiveRewardAmount);
		SpannableString rewardedSpan = new SpannableString(rewardedStr);
		// The spans cover only the count line: 26 pixels, since AbsoluteSizeSpan defaults to
		// pixels, dark grey and bold. The label after the newline keeps the view's own style.
		rewardedSpan.setSpan(new AbsoluteSizeSpan(26),
				0, rewardedStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		rewardedSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
				0, rewardedStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		rewardedSpan.setSpan(new StyleSpan(Typeface.BOLD),
				0, rewardedStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mUserRewarded.append(rewardedSpan);
		mUserRewarded.append("\n");
		mUserRewarded.append(Res.getString(R.string.s_user_rewarded));
		// Same two-line layout as the balance: the styled count, a newline, then the plain label.
		mUserRoomsJoined.setText("");
		String roomsJoinedStr = Res.getString(R.string.s_user_joined, user.joinRoomsCount);
		SpannableString roomsJoinedSpan = new SpannableString(roomsJoinedStr);
		roomsJoinedSpan.setSpan(new AbsoluteSizeSpan(26),
				0, roomsJoinedStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		roomsJoinedSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
				0, roomsJoinedStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		roomsJoinedSpan.setSpan(new StyleSpan(Typeface.BOLD),
				0, roomsJoinedStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mUserRoomsJoined.append(roomsJoinedSpan);
		mUserRoomsJoined.append("\n");
		mUserRoomsJoined.append(Res.getString(R.string.s_user_joined_all));

		showTags(user.tags);
	}

	private void showTags(List<Tag> tags) {
		// Old tag views are removed first, so each call replaces the row instead of adding to it.
		mTagGroup.removeAllViews();
		int paddingSmall = Res.getDimensionPixelSize(R.dimen.padding_element);
		int padding = Res.getDimensionPixelSize(R.dimen.margin);
		int i = 0;
		for (Tag tag : tags) {
			// i counts the views already added, so the loop stops after indices 0 to 3. For
			// example, a list of six tags shows only the first four.
			if (i > 3) {
				break;
			}
			TextView textView = new TextView(getActivity());
			textView.setText(String.format("#%s", tag.name));
			textView.setBackgroundResource(R.drawable.shape_cb_tag);
			textView.setPadding(padding, paddingSmall, padding, paddingSmall);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each tag gets the small spacing on its left, top and bottom, and none on its right.
			lp.setMargins(paddingSmall, paddingSmall, 0, paddingSmall);
			lp.gravity = Gravity.CENTER_VERTICAL;

			mTagGroup.addView(textView, lp);
			i++;
		}
	}

	@OnClick(R.id.user_background)
	void pickBackground() {
		Intent intent = new Intent(getActivity(), MultiImagePickerActivity.class);
		// whether show camera
		intent.putExtra("show_camera", true);

		intent.putExtra("select_count_mode", 0);

		// The chosen path comes back in onActivityResult under REQUEST_PICK_IMAGE.
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	@OnClick(R.id.user_avatar)
	void openProfile() {
		UiUtil.startMyProfile(getActivity());
	}

	/**
	 * The two request codes let onActivityResult tell the tag result from the image result.
	 */
	private static final int REQUEST_SELECT_TAGS = 1;
	private static final int REQUEST_PICK_IMAGE = 2;

	@OnClick(R.id.user_rewarded)
	void openBalance() {
		// user stays null until refreshUserInfo finds one, so this handler and pickTags check it
		// before use.
		if (null == user) {
			showToast(R.string.toast_user_null);
			return;
		}
		UiUtil.startMyRewarded(getActivity(), user.receiveRewardAmount);
	}

	@OnClick(R.id.btn_user_tag)
	void pickTags() {
		if (null == user) {
			showToast(R.string.toast_user_null);
			return;
		}
		Intent intent = new Intent(getActivity(), TagsActivity.class);
		// The current tags travel as JSON and come back, edited, under the same extra key.
		intent.putExtra("KEY_TAGS_SELECTED", JsonUtils.toJson(user.tags));
		startActivityForResult(intent, REQUEST_SELECT_TAGS);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result, or one without data, is ignored, but super is still called.
		if (Activity.RESULT_OK == resultCode && null != data) {
			switch (requestCode) {
				case REQUEST_SELECT_TAGS:
					String tagsSelectedStr = data.getStringExtra("KEY_TAGS_SELECTED");
					List<Tag> tags = JsonUtils.fromJson(tagsSelectedStr, new TypeToken<List<Tag>>() {
					}.getType());
					// The old list is saved before the new one is shown, so updateTags has
					// something to fall back to.
					tagsBeforeUpdate = user.tags;
					user.tags = tags;
					showTags(tags);
					// Only the ids are sent. For example, Arrays.toString turns ids 3, 7 and 12
					// into the string "[3, 7, 12]".
					final long[] tagIds = new long[tags.size()];
					for (int i = 0; i < tagIds.length; i++) {
						tagIds[i] = tags.get(i).getId();
					}
					updateTags(Arrays.toString(tagIds));
					break;
				case REQUEST_PICK_IMAGE:
					ArrayList<String> select = data.getStringArrayListExtra("select_result");
					// Only the first selected path is used.
					final String path = select.get(0);
					// The local file is shown at once, at screen width and 200 dp high (the size
					// loadBackground also uses), before the upload finishes.
					FrescoManager.loadFileImage(path, mUserBg, null,
							ScreenManager.configWidth, ScreenManager.dpToPx(200));
					uploadBackground(path);
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick(R.id.user_rooms_joined)
	void openRoomsJoined() {
		UiUtil.startRoomListAll(getActivity());
	}

	@OnClick(R.id.btn_user_footprint)
	void openFootprint() {
		UiUtil.startUserAccountFragment(getActivity(), "TYPE_FRAGMENT_FOOTPRINT");
	}

	@OnClick(R.id.btn_user_address)
	void openAddress() {
		UiUtil.startAddress(getActivity());
	}

	/**
	 * Sends the id list to getTagsByKeyword and stores the returned tags in the account manager. A
	 * failure restores the previous tags and shows a toast.
	 */
	private void updateTags(String ids) {
		TaskController.getInstance().getTagsByKeyword(ids, new TaskExecutor.TaskCallback<List<Tag>>() {
			@Override
			public void onSuccess(@Nullable List<Tag> tags,
			              @Nullable Bundle data, @Nullable Object token) {
				// The account manager keeps the list returned by the call, not the one chosen
				// locally.
				StarsApplication.getInstance().getAccountManager().setTags(tags);
			}

			@Override
			public void onFailure(Throwable throwable, @Nullable Bundle data) {
				// The toast appears on every failure, but the old tags come back only when both a
				// user and a saved list exist.
				if (null != user && null != tagsBeforeUpdate) {
					user.tags = tagsBeforeUpdate;
					showTags(tagsBeforeUpdate);
				}
				showToast(throwable.getMessage());
			}
		}, this);
	}

	private void loadBackground() {
		// The string that getUserToken yields for the current user id is used as the image URL,
		// and an empty one means no custom background.
		TaskController.getInstance().getUserToken(
				StarsApplication.getInstance().getAccountManager().getUserId(),
				new TaskExecutor.StringTaskCallback() {
					@Override
					public void onSuccess(@Nullable String key,
					              @Nullable Bundle data, @Nullable Object token) {
						if (PatternValidator.isEmpty(key)) {
							// An empty key falls back to the bundled bg_user drawable.
							mUserBg.setImageResource(R.drawable.bg_user);
						} else {
							FrescoManager.loadUrlImage(key, mUserBg,
									ScreenManager.configWidth, ScreenManager.dpToPx(200));
						}
					}

					// A failure leaves the view unchanged, so a local preview set by
					// onActivityResult stays visible.
					@Override
					public void onFailure(Throwable throwable, @Nullable Bundle data) {

					}
				}, this);
	}

	/**
	 * Chain: the string from getAppVersion is passed to UploadManager.put with a new image path.
	 * When info.isOK() holds, the returned key goes to sendSmsCode, and on its success the temp dir
	 * is cleaned.
	 */
	private void uploadBackground(final String path) {
		TaskController.getInstance().getAppVersion(new TaskExecutor.StringTaskCallback() {
			@Override
			public void onSuccess(@Nullable String key, @Nullable Bundle data, @Nullable Object token) {
				// Qiniu's put takes the file, object key, token, handler and options in that
				// order. So the string from getAppVersion serves as the upload token, and
				// Utils.buildImagePath() names the stored object.
				UploadManager uploadManager = new UploadManager(QiniuApi.uploadConfiguration());
				uploadManager.put(new File(path), Utils.buildImagePath(),
						key, new UpCompletionHandler() {
							@Override
							public void complete(String key, ResponseInfo info, JSONObject response) {
								if (info.isOK()) {
									TaskController.getInstance().sendSmsCode(key, new TaskExecutor.BooleanTaskCallback() {
										@Override
										public void onSuccess(@Nullable Boolean key,
										              @Nullable Bundle data, @Nullable Object token) {
											// Temp files are cleaned only after the server call
											// that stores the key succeeds.
											new FileManager.CleanTempDirTask().execute();
										}

										@Override
										public void onFailure(Throwable throwable, @Nullable Bundle data) {
											// Reloading the stored background replaces the local
											// preview shown before the upload.
											loadBackground();
											showToast(throwable.getMessage());
										}
									}, this);
								} else {
									// A failed upload also replaces the preview with the stored
									// background before showing the upload's error text.
									loadBackground();
									showToast(info.error);
								}
							}
						}, null);
			}

			@Override
			public void onFailure(Throwable throwable, @Nullable Bundle data) {
				// Only a getAppVersion failure dismisses the loading dialog; later steps reload
				// the saved background and show a toast.
				dismissLoading();
				showToast(throwable.getMessage());
			}
		}, this);
	}

	@OnClick(R.id.btn_user_wallet)
	void openWallet() {
		UiUtil.startUserAccountFragment(getActivity(), "TYPE_FRAGMENT_WALLET");
	}
}
