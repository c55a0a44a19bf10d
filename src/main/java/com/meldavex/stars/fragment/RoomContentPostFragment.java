/*
 * Lets a user compose a text post for a room and open the room's other posting options. The room
 * arrives as JSON in the fragment arguments and is parsed into the room field in
 * onActivityCreated. Every click handler then reads that field's id, and benefits also reads its
 * balance. onEvent stays registered from onCreate to onDestroy and lowers that balance when
 * benefits are created for the room. PostTextLimitWatcher caps typing, and post goes through
 * TaskController, with CreateContentCallback clearing the field and announcing the change on
 * success.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.RoomContentBenefitsCreateEvent;
import com.meldavex.stars.event.RoomContentChangedEvent;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.utils.Utils;

import java.util.Arrays;

public class RoomContentPostFragment extends BaseFragment {

    @InjectView(R.id.post_layout) public View mPostLayout;
    @InjectView(R.id.et_post_text) public EditText mPostText;
    @InjectView(R.id.option_benefits) public View mOptionBenefits;

    private Room room;

    /**
     * Stores the room as JSON rather than as the object, so onActivityCreated works on its own
     * parsed copy and balance changes never reach the caller's instance.
     */
    public static RoomContentPostFragment newInstance(Room room) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ROOM", JsonUtils.toJson(room));
        RoomContentPostFragment fragment = new RoomContentPostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_content_post;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    /**
     * Only events whose benefitsId matches this room change the balance, and benefits later hands
     * the reduced balance to the creation screen.
     */
    public void onEvent(RoomContentBenefitsCreateEvent event) {
        if (event.benefitsId == room.id) {
            room.balance -= event.amount;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        room = JsonUtils.fromJson(getArguments().getString("KEY_ROOM"), Room.class);
        long accountId = StarsApplication.getInstance().getAccountManager().getUserId();
        long[] admins = null;
        // Admin ids are copied into a sorted array because Arrays.binarySearch needs ascending
        // order. For admins [42, 7, 19] the array becomes [7, 19, 42], and user 19 is found at
        // index 1, so the check below passes. A null or empty list leaves admins null.
        if (room.adminUserIds != null && room.adminUserIds.size() != 0) {
            admins = new long[room.adminUserIds.size()];
            for (int i = 0; i < admins.length; i++) {
                admins[i] = room.adminUserIds.get(i);
            }
            Arrays.sort(admins);
        }
        // The benefits option is only shown to the room creator and the listed admins
        if (room.creator.id.equals(accountId)) {
            mOptionBenefits.setVisibility(View.VISIBLE);
        } else if (admins != null && admins.length != 0 && Arrays.binarySearch(admins, accountId) >= 0) {
            mOptionBenefits.setVisibility(View.VISIBLE);
        } else {
            mOptionBenefits.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mPostText.addTextChangedListener(new PostTextLimitWatcher(this));
    }

    @OnClick(R.id.btn_post_option)
    void switchPostLayout() {
        // GONE becomes VISIBLE, while VISIBLE or INVISIBLE becomes GONE.
        mPostLayout.setVisibility(View.GONE == mPostLayout.getVisibility() ?
                                  View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btn_post)
    void post() {
        String content = mPostText.getText().toString();
        // Empty text sends nothing and shows no loading. Otherwise the loading indicator stays
        // until CreateContentCallback dismisses it on success or failure.
        if (!PatternValidator.isEmpty(content)) {
            showLoading();
            TaskController.getInstance().createContent(room.id, content, null, new CreateContentCallback(this), this);
        }
    }

    @OnClick(R.id.option_gallery)
    void gallery() {
        RoomContentPostImgsDialogFragment dialog = RoomContentPostImgsDialogFragment.newInstance(room.id);
        showDialog(dialog, RoomContentPostImgsDialogFragment.class.getSimpleName());
        hidePostLayout();
    }

    @OnClick(R.id.option_camera)
    void camera() {
    }

    @OnClick(R.id.option_vote)
    void vote() {
        UiUtil.startVote(getActivity(), room.id);
        hidePostLayout();
    }

    @OnClick(R.id.option_benefits)
    void benefits() {
        UiUtil.startBenefitsCreate(getActivity(), room.id, room.balance);
        hidePostLayout();
    }


    /**
     * Hides only a visible layout; an INVISIBLE one is left as it is.
     */
    public void hidePostLayout() {
        if (mPostLayout.getVisibility() == View.VISIBLE) {
            mPostLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reverts the text to its previous value when it grows past the length limit.
     */
    static class PostTextLimitWatcher
        implements TextWatcher
    {
        private String textBefore;
        final RoomContentPostFragment fragment;
        private boolean overLimit;

        PostTextLimitWatcher(RoomContentPostFragment fragment)
        {
            this.fragment = fragment;
            this.overLimit = false;
        }

        /**
         * Replacing the whole editable calls this watcher again from inside replace. The nested
         * pass snapshots the rejected text and recomputes the flag from the restored text, and
         * then this outer pass clears the flag and shows the toast. For example, at width 300 one
         * more character gives 301, which exceeds 300, so the edit is undone.
         */
        @Override
        public void afterTextChanged(Editable editable)
        {
            if (this.overLimit)
            {
                editable.replace(0, editable.length(), this.textBefore);
                this.overLimit = false;
                this.fragment.showToast(R.string.toast_content_post_text_limit);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            this.textBefore = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Width comes from Utils.countDisplayWidth over the whole new text, not from its
            // character count, and a width of exactly 300 is still allowed.
            this.overLimit = Utils.countDisplayWidth(String.valueOf(s)) > 300;
        }
    }

    static class CreateContentCallback
        extends TaskExecutor.TaskCallback<Content>
    {
        final RoomContentPostFragment fragment;

        CreateContentCallback(RoomContentPostFragment fragment)
        {
            this.fragment = fragment;
        }

        /**
         * Shows the exception's message as the toast text.
         */
        @Override
        public void onFailure(Throwable e, Bundle bundle)
        {
            this.fragment.dismissLoading();
            this.fragment.showToast(e.getMessage());
        }

        /**
         * Posts RoomContentChangedEvent for other subscribers, then empties the input and
         * collapses the options panel so a new post can start.
         */
        @Override
        public void onSuccess(Content content, Bundle bundle, Object tag)
        {
            this.fragment.dismissLoading();
            this.fragment.showToast(R.string.toast_content_post_success);
            EventBusUtils.post(new RoomContentChangedEvent());
            this.fragment.mPostText.setText("");
            this.fragment.hidePostLayout();
        }
    }

}
