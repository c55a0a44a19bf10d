/*
 * Shows one user's profile from a user id read off the launching intent. Once the views are set
 * up, onCreate starts loading the user and the first page of rooms that user owns, both through
 * TaskController callbacks. A loaded user fills the avatar, the name and up to four tags, then
 * triggers the background image request. Further room pages of ten are appended as the list
 * scrolls, with roomOffset tracking the next page. Tapping a room opens it, opens its description
 * or shows a toast, and a matching RoomChangedEvent replaces that row in place.
 */
package com.meldavex.stars.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.adapter.RoomJoinedAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.RoomChangedEvent;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.List;

public class UserIntroActivity extends BaseActivity2 {
    private static final int requestCode = 1;
    @InjectView(R.id.user_background)
    public SimpleDraweeView mUserBg;
    @InjectView(R.id.user_avatar)
    public SimpleDraweeView mUserAvatar;
    @InjectView(R.id.user_name)
    public TextView mUserName;
    @InjectView(R.id.tag_group)
    public LinearLayout mTagGroup;
    @InjectView(R.id.search_view)
    public RecyclerView mRooms;

    RoomJoinedAdapter adapter;

    private long userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_intro;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_user_intro;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 marks a missing extra; with no id nothing can be loaded, so the activity finishes
        // before any view setup, and the return keeps onCreate from using unset state.
        userId = getIntent().getLongExtra("user_id", -1L);
        if (userId == -1) {
            showToast(R.string.toast_data_load_error);
            finish();
            return;
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRooms.setLayoutManager(layoutManager);
        adapter = new RoomJoinedAdapter();
        scrollListener = new RecyclerOnScrollListener() {
            @Override
            public void onTopChanged(boolean top) {

            }

            @Override
            public void onLoadMore() {
                // Advances by the page size of 10 passed to getRoomsByOwner, so offsets run 0, 10,
                // 20; it moves before the request whether or not the previous page succeeded.
                roomOffset += 10;
                loadRooms(roomOffset);
            }
        };
        mRooms.setOnScrollListener(scrollListener);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Room room = (Room) adapter.get(position);
                // Blocked rooms never open. Owners and members enter the room directly, and anyone
                // else gets the description screen with the tapped position and request code 50.
                if(room.isBlack){
                    showToast(R.string.toast_room_join_black);
                }else if (room.owner || room.joined) {
                    UiUtil.startRoom(UserIntroActivity.this, room);
                } else {
                    UiUtil.startRoomDescAtPosition(UserIntroActivity.this, room, position, 50);
                }
            }
        });
        mRooms.setAdapter(adapter);
        mRooms.addItemDecoration(new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1, R.color.global_background_dark));//分割线
        loadUser();
        loadRooms(roomOffset);
    }

    public void onEvent(RoomChangedEvent event) {
        // Only type 2 changes carrying request code 50, the code used when opening a description,
        // replace the row at event.position.
        if (event != null && 2 == event.type && 50 == event.requestCode) {
            adapter.setItem(event.room, event.position);
        }
    }

    private void loadUser() {
        showLoadingDialog();
        // The loading dialog is hidden on both outcomes; a failure shows the error message as a
        // toast.
        TaskController.getInstance().getUser(userId, new TaskExecutor.TaskCallback<User>() {
            @Override
            public void onSuccess(User data, Bundle params, Object callTag) {
                hideLoadingDialog();
                bindUser(data);
            }

            @Override
            public void onFailure(Throwable error, Bundle params) {
                hideLoadingDialog();
                showToast(error.getMessage());
            }
        }, this);
    }

    private void bindUser(User user) {
        FrescoManager.loadLargeAvatar(user.avatar, mUserAvatar);
        mUserName.setText(user.name);
        showTags(user.tags);
        // Uses the id from the loaded user, so the background request starts only after the user
        // request succeeds.
        loadBackground(user.id);
    }


    //标签
    private void showTags(List<Tag> tagList) {
        // Old tags are removed first so a repeated bind doesn't stack them.
        mTagGroup.removeAllViews();
        int count = 0;
        final int padding = Res.getDimensionPixelSize(R.dimen.padding_element);
        final int paddingtb = Res.getDimensionPixelSize(R.dimen.margin);
        for (Tag tag : tagList) {
            // count is 0 to 3 for the added tags, so the loop stops after four.
            if (count > 3) break;
            TextView textView = new TextView(this);
            textView.setText(String.format("#%s", tag.name));
            textView.setBackgroundResource(R.drawable.shape_cb_tag);
            // Horizontal padding uses the margin dimension and vertical padding uses
            // padding_element.
            textView.setPadding(paddingtb, padding, paddingtb, padding);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(padding, padding, 0, padding);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            mTagGroup.addView(textView, layoutParams);
            count++;
        }
    }

    private void loadBackground(long id) {
        TaskController.getInstance().getUserToken(id, new TaskExecutor.StringTaskCallback() {
            @Override
            public void onSuccess(String data, Bundle params, Object callTag) {
                // An empty result falls back to the bundled bg_user drawable; otherwise the string
                // is loaded as an image URL sized to the screen width by 200 dp. A failure leaves
                // the view unchanged.
                if (PatternValidator.isEmpty(data)) {
                    mUserBg.setImageResource(R.drawable.bg_user);
                } else {
                    FrescoManager.loadUrlImage(data, mUserBg, ScreenManager.configWidth, ScreenManager.dpToPx(200.0F));
                }
            }

            @Override
            public void onFailure(Throwable error, Bundle params) {

            }
        }, this);
    }

    /**
     * Offset of the latest requested room page: 0 at start, raised by 10 in onLoadMore.
     */
    int roomOffset = 0;
    private RecyclerOnScrollListener scrollListener;

    final void loadRooms(final int offset) {
        TaskController.getInstance().getRoomsByOwner(userId, offset, 10, new TaskExecutor.TaskCallback<List<Room>>() {
            @Override
            public void onSuccess(List<Room> data, Bundle params, Object callTag) {
                // A null page adds nothing; other pages are appended, so rows accumulate across
                // pages.
                if (data != null) {
                    adapter.addAll(data);
                }
            }

            @Override
            public void onFailure(Throwable error, Bundle params) {

            }
        }, this);
    }

}
