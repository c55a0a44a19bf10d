/*
 * Shows the details of one room passed in as JSON and lets the user join it. onCreate reads the
 * intent extras and fills the header, balance, intro, creation time, status and up to three tags.
 * It also registers layout listeners that fill the member and reward rows with as many tiny
 * avatars as their measured width allows. joinRoom picks its flow from room.status: for status 1
 * the user answers a question, for status 2 the user confirms. On success it fetches the room,
 * posts a RoomChangedEvent, opens the room and finishes. Every handler reads the room field, which
 * onCreate sets.
 */
package com.meldavex.stars.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Button;
import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.RoomChangedEvent;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.Member;
import com.meldavex.stars.model.QuestionOption;
import com.meldavex.stars.model.RankUserReward;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;

import java.util.List;

public class RoomDescActivity extends BaseActivity2 {
    /**
     * Values expected in the KEY_TYPE extra; onCreate shows the join button only for TYPE_PRIVATE
     * and hides it for every other value, including the default.
     */
    public static final int TYPE_PRIVATE = 0; 
    public static final int TYPE_ANSWER = 1;
    @InjectView(R.id.room_avatar)
    public SimpleDraweeView mRoomAvatar;
    @InjectView(R.id.room_master_avatar)
    public SimpleDraweeView mRoomMasterAvatar;
    @InjectView(R.id.room_master_name)
    public TextView mRoomMasterName;
    @InjectView(R.id.room_name)
    public TextView mRoomName;
    @InjectView(R.id.room_tags)
    public LinearLayout mRoomTags;
    @InjectView(R.id.group_desc_name)
    public TextView mRoomBalance;
    @InjectView(R.id.room_desc_info)
    public TextView mRoomInfo;
    @InjectView(R.id.room_desc_create_time)
    public TextView mRoomCreateTime;
    @InjectView(R.id.room_desc_status)
    public TextView mRoomStatus;
    @InjectView(R.id.room_reward_group)
    public LinearLayout mRoomRewardGroup;    
    @InjectView(R.id.room_member_amount)
    public TextView mRoomMemberAmount;
    @InjectView(R.id.room_member_group)
    public LinearLayout mRoomMemberGroup;
    @InjectView(R.id.btn_join) 
    public Button mBtnJoin;
    
    /**
     * Parsed from the KEY_ROOM extra in onCreate and read by every click handler and callback
     * below.
     */
    Room room;    
    private int type = TYPE_ANSWER;
    /**
     * position and from are copied into the RoomChangedEvent as position and requestCode; both
     * stay -1 when the extras are missing.
     */
    int position = -1;
    int from = -1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_desc;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_room_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            room = JsonUtils.fromJson(intent.getStringExtra("KEY_ROOM"), Room.class);
            type = intent.getIntExtra("KEY_TYPE", TYPE_ANSWER);
            position = intent.getIntExtra("KEY_POSITION", -1);
            from = intent.getIntExtra("KEY_FROM", -1);
        }
        // Room image is sized to the configured screen width by 200dp.
        FrescoManager.loadUrlImage(room.avatarUrl, mRoomAvatar, ScreenManager.configWidth, ScreenManager.dpToPx(200));
        // Creator avatar gets 5px rounded corners and a 5px white border.
        RoundingParams roundingParams =  RoundingParams.fromCornersRadius(5);
        roundingParams.setBorder(Color.WHITE, 5);
        FrescoManager.loadRoundedImage(room.creator.avatar, mRoomMasterAvatar, roundingParams, 
                Res.getDimensionPixelSize(R.dimen.avatar_medium), 
                Res.getDimensionPixelSize(R.dimen.avatar_medium));
        mRoomMasterName.setText(room.creator.name);
        mRoomName.setText(room.name);
        // The formatted balance is inserted into a second format string, so goldBalance is a
        // substring of description.
        String goldBalance = Res.getString(R.string.balance, new Object[]{room.balance});
        String description = Res.getString(R.string.room_desc_balance_format, new Object[]{goldBalance});
        SpannableString spans = new SpannableString(description);
        // highlight the balance amount, which follows the first character of the text
        spans.setSpan(new ForegroundColorSpan(Color.parseColor("#e44573")), 1, goldBalance.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold uses the same range as the color. For example, a goldBalance of "250 gold" (8
        // characters) gives end index 9, so characters 1 to 8 are styled; this matches only if the
        // format puts exactly one character before the balance.
        spans.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, goldBalance.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRoomBalance.setText(spans);
        mRoomInfo.setText(room.intro);
        // Keeps the first ten characters of createTime; a shorter string throws
        // StringIndexOutOfBoundsException.
        mRoomCreateTime.setText(room.createTime.substring(0, 10));
        // Status codes 0, 1 and 2 set both the status text and the join button; joinRoom branches
        // on the same codes.
        switch (room.status) {
        case 0:
            mRoomStatus.setText(R.string.room_create_type_private);
            mBtnJoin.setText(R.string.room_create_type_private);
            mBtnJoin.setEnabled(false);
            break;

        case 1:
            mRoomStatus.setText(R.string.room_create_type_answer);
            mBtnJoin.setText(R.string.room_create_type_answer);
            mBtnJoin.setEnabled(true);
            break;
            
        case 2:
            mRoomStatus.setText(R.string.room_create_type_public);
            mBtnJoin.setText(R.string.room_create_type_public);
            mBtnJoin.setEnabled(true);
            break;

        // Any other status leaves the status text and button as the layout defines them.
        default:
            break;
        }
        // Counts added tags so that only the first three are shown; index takes values 0, 1 and 2
        // before the break.
        int index = 0;
        for (Tag tag : room.tags) {
            if (index > 2) {
                break;
            }
            TextView textView = new TextView(this);
            textView.setText(String.format("#%s", tag.name));
            textView.setBackgroundResource(R.drawable.shape_cb_tag);
            // Padding and margin are raw pixels and the text size is in sp.
            textView.setPadding(5,3,5,3);
            textView.setTextSize(10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 0, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            mRoomTags.addView(textView, params);  
            index++;
        }
        // The listener is never removed, so it runs on every layout pass. It fills the row only
        // while the row has no children, so a pass where the width is still 0 adds nothing and a
        // later pass retries.
        mRoomMemberGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mRoomMemberGroup.getChildCount() == 0) {
                    int groupWidth = mRoomMemberGroup.getWidth();                
                    int imgWidth = Res.getDimensionPixelSize(R.dimen.avatar_tiny);
                    int margin = Res.getDimensionPixelSize(R.dimen.margin_element);
                    // Counts how many avatars with their left margin fit. For example, a 600px row
                    // with 40px avatars and 10px margins gives 12 slots.
                    int totalImgWidth = groupWidth / (imgWidth + margin);
                    int userAmount = room.users.size();
                    // Takes the smaller of slots and users, so 12 slots with 5 users shows 5
                    // avatars and never indexes past room.users.
                    int visibleCount =  totalImgWidth > userAmount ? userAmount : totalImgWidth;
                    for (int i = 0; i < visibleCount; i++) {
                        Member member = room.users.get(i);
                        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(RoomDescActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                        params.setMargins(margin, 0, 0, 0);
                        FrescoManager.loadTinyAvatar(member.avatar, simpleDraweeView);
                        mRoomMemberGroup.addView(simpleDraweeView, params);
                    }
                }
            }
        });
        // Shows room.userAmount, which is independent of how many entries room.users holds.
        mRoomMemberAmount.setText(Res.getString(R.string.tip_number_amount, new Object[]{room.userAmount}));
        // Also stays registered; the rewardsLoaded flag limits the request to the first layout
        // pass and uses the width from that pass.
        mRoomRewardGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!rewardsLoaded) {
                    int groupWidth = mRoomRewardGroup.getWidth();
                    int imgWidth = Res.getDimensionPixelSize(R.dimen.avatar_tiny);
                    int margin = Res.getDimensionPixelSize(R.dimen.margin_element);
                    int totalRewardCount = groupWidth / (imgWidth + margin);
                    // Set before the request so later layout passes, which may run before the
                    // response arrives, don't start another load.
                    rewardsLoaded = true;
                    loadRankRewards(totalRewardCount);
                }
            }
        });
        if (type == TYPE_PRIVATE) {
            mBtnJoin.setVisibility(View.VISIBLE);
        } else {
            mBtnJoin.setVisibility(View.GONE);
        }
    }
    
    @OnClick(R.id.room_member_group_view)
    void showMembers() {
        // Passes the creator id, admin ids and member count along with the room id to the member
        // list.
        UiUtil.startRoomMembers(this, room.id, room.creator.id, room.adminUserIds, room.userAmount);
    }
    
    @OnClick(R.id.room_reward_group_view)
    void showRewards() {
        UiUtil.startRoomListForRoom(this, room.id);
    }

    @OnClick(R.id.room_desc_balance_view)
    void showRoomBalance() {
        // Opens the balance list only when room.isBlack is false and room.joined is true;
        // otherwise the click does nothing.
        if (!this.room.isBlack && this.room.joined) {
            UiUtil.startRoomListBalance(this, room.id, room.balance);
        }
    }
    
    @OnClick(R.id.btn_join)
    void joinRoom() {
        // Guards against a room that was not parsed from the intent.
        if (room == null) {
            showToast(R.string.toast_data_load_error);
        } else {
        switch (room.status) {
        case 0:
            showToast(R.string.toast_room_status_not_join);
            break;

        case 1:
            // Status 1 asks the room's question as a single-choice dialog; joining requires the
            // selected option's id.
            SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.Material_App_Dialog_Light) {
                @Override
                public void onPositiveActionClicked(final DialogFragment fragment) {
                    showLoadingDialog();
                    // The index from getSelectedIndex() selects from room.questionInfo.options. This relies
                    // on the options array below being built in the same order.
                    QuestionOption option = room.questionInfo.options.get(this.getSelectedIndex());
                    // Sends the room id, question id and chosen option id; the callback runs the
                    // same success and failure steps as the status 2 flow.
                    TaskController.getInstance().getRoomByIds(room.id, room.questionInfo.id, option.id, new TaskExecutor.TaskCallback<Room>() {
                        @Override
                        public void onSuccess(Room result, Bundle notice, Object source) {
                            hideLoadingDialog();
                            RoomChangedEvent event = new RoomChangedEvent();
                            event.position = position;
                            // Type 2 is the same value the status 2 path posts.
                            event.type = 2;
                            event.requestCode = from;
                            event.room = result;
                            EventBusUtils.post(event);
                            fragment.dismiss();
                            showToast(R.string.toast_room_joined_success);
                            // Opens the joined room and then finishes, so Back from the room skips
                            // this screen.
                            UiUtil.startRoom(RoomDescActivity.this, result);
                            finish();
                        }

                        @Override
                        public void onFailure(Throwable error, Bundle notice) {
                            // The dialog is not dismissed on failure, so the user can pick another
                            // option and try again.
                            hideLoadingDialog();
                            showToast(error.getMessage());
                            
                        }
                    }, this);
                }

                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    fragment.dismiss();
                }
            };
            // Without questionInfo no dialog is shown and the click has no visible effect.
            if (room.questionInfo != null) {
                int size = room.questionInfo.options.size();
                String[] options = new String[size];
                for (int i = 0; i < size; i++) {
                    options[i] = room.questionInfo.options.get(i).text;
                }
                // Preselects the first option, so pressing OK without a choice answers with index
                // 0.
                builder.items(options, 0).title(room.questionInfo.questionName)
                    .positiveAction(Res.getString(R.string.btn_ok))
                    .negativeAction(Res.getString(R.string.btn_cancel));
                DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
            }
            break;
            
        case 2:
            // Status 2 only asks for confirmation and then fetches the room by id alone.
            Dialog.Builder builderPublic = new SimpleDialog.Builder(R.style.Material_App_Dialog_Light) {
                @Override
                public void onPositiveActionClicked(final DialogFragment fragment) {
                    showLoadingDialog();
                    TaskController.getInstance().getRoom(room.id, new TaskExecutor.TaskCallback<Room>() {
                        @Override
                        public void onSuccess(Room result, Bundle notice, Object source) {
                            hideLoadingDialog();
                            RoomChangedEvent event = new RoomChangedEvent();
                            event.position = position;
                            event.type = 2;
                            event.requestCode = from;
                            event.room = result;
                            EventBusUtils.post(event);
                            fragment.dismiss();
                            showToast(R.string.toast_room_joined_success);
                            UiUtil.startRoom(RoomDescActivity.this, result);
                            finish();
                        }

                        @Override
                        public void onFailure(Throwable error, Bundle notice) {
                            hideLoadingDialog();
                            showToast(error.getMessage());
                            
                        }
                    }, this);
                }

                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    fragment.dismiss();
                }
            };
            builderPublic.title(Res.getString(R.string.tip_join_public)).positiveAction(Res.getString(R.string.btn_join)).negativeAction(Res.getString(R.string.btn_not_join));
            DialogFragment.newInstance(builderPublic).show(getSupportFragmentManager(), null);
            break;
        default:
            break;
        }
        }
    }
    
    /**
     * Set once by the reward row's layout listener so loadRankRewards runs at most once per
     * activity instance.
     */
    boolean rewardsLoaded = false;
    
    /**
     * Requests rewards starting at 0 for up to total entries and appends one tiny avatar per
     * returned entry to the reward row.
     */
    final void loadRankRewards(int total) {
        TaskController.getInstance().getUserRankRewards(room.id, 0, total, new TaskExecutor.TaskCallback<List<RankUserReward>>() {
            @Override
            public void onSuccess(List<RankUserReward> result, Bundle notice,
                    Object source) {
                // Adds every entry the response holds; nothing here caps the count at total.
                int userCount = result.size();
                int imgWidth = Res.getDimensionPixelSize(R.dimen.avatar_tiny);
                int margin = Res.getDimensionPixelSize(R.dimen.margin_element);
                for (int i = 0; i < userCount; i++) {
                    RankUserReward reward = result.get(i);
                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(RoomDescActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                    params.setMargins(margin, 0, 0, 0);
                    FrescoManager.loadTinyAvatar(reward.user.avatar, simpleDraweeView);
                    mRoomRewardGroup.addView(simpleDraweeView, params);
                    
                }
                
            }

            // Failures are ignored, leaving the reward row empty, and rewardsLoaded stays true, so
            // no retry happens.
            @Override
            public void onFailure(Throwable error, Bundle notice) {
            }
        }, this);
    }
}
