/*
 * Lists a room's members ten at a time with pull-to-refresh and load-more, shows the member count
 * passed in, and lets the creator or an admin manage members by long press. newInstance packs room
 * id, count, admin ids and creator id into the arguments, and onActivityCreated reads them back,
 * wires the list and fetches page 0. A long press picks menu items from the viewer's role and the
 * pressed member's status. The dialog's OK maps the chosen index to addAdmin, removeAdmin or
 * removeMember. Each of these shows loading, and on success updates the row at the same adapter
 * index.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.RoomMemberAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.Member;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.Arrays;
import java.util.List;

public class RoomMemberFragment extends BaseContainerFragment implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.room_member_amount)
    public TextView mRoomMemberAmount;

    @InjectView(R.id.member_view)
    public RecyclerView mMemberView;

    RoomMemberAdapter adapter;

    int offset = 0;
    boolean refreshing = false;

    private long roomId;
    private int memberAmount;
    private long creatorId;
    private long[] adminIds;
    private RecyclerOnScrollListener scrollListener;
    private static final int ORIENTATION_VERTICAL = 1;

    /**
     * onActivityCreated reads back every key set here, so the fragment must be created through
     * this method. adminIds may be null; the long-press listener treats null as no admins.
     */
    public static RoomMemberFragment newInstance(long roomId, long creatorId,
                                                 long[] adminIds, int memberAmount) {
        Bundle args = new Bundle();
        args.putLong("KEY_ROOM_ID", roomId);
        args.putInt("KEY_ROOM_MEMBER_AMOUNT", memberAmount);
        args.putLongArray("KEY_ROOM_ADMIN_ID", adminIds);
        args.putLong("KEY_ROOM_CREATOR_ID", creatorId);
        RoomMemberFragment fragment = new RoomMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        roomId = args.getLong("KEY_ROOM_ID");
        memberAmount = args.getInt("KEY_ROOM_MEMBER_AMOUNT");
        creatorId = args.getLong("KEY_ROOM_CREATOR_ID");
        adminIds = args.getLongArray("KEY_ROOM_ADMIN_ID");
        // The count shown is the value passed to newInstance, formatted into
        // R.string.member_amount.
        mRoomMemberAmount.setText(Res.getString(R.string.member_amount, memberAmount));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(ORIENTATION_VERTICAL);
        mMemberView.setLayoutManager(layoutManager);
        adapter = new RoomMemberAdapter();
        adapter.setOnItemClickListener(new MemberClickListener(this));
        mMemberView.setAdapter(adapter);
        mMemberView.addItemDecoration(new
                DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1,R.color.divider_profile));


        // The viewer's role is worked out once, here, from the creator and admin ids in the
        // arguments.
        adapter.setOnItemLongClickListener(new OnMemberLongClickListener(creatorId, adminIds));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        scrollListener = new MembersScrollListener(this);
        mMemberView.setOnScrollListener(scrollListener);


        loadMembers(offset);
    }


    /**
     * This is an inner class, so it reaches the enclosing fragment's adapter and
     * getFragmentManager directly.
     */
    class OnMemberLongClickListener implements HeaderFooterAdapter.OnItemLongClickListener {

        /**
         * Viewer roles. These are separate from the member status codes 1 to 3 that the menus
         * switch on.
         */
        public static final int ROLE_CREATOR = 0;
        public static final int ROLE_ADMIN = 1;
        public static final int ROLE_MEMBER = 2;

        // lets the dialog builder reach the enclosing fragment
        final RoomMemberFragment fragment = RoomMemberFragment.this;

        int viewerRole;
        /**
         * Member last long-pressed. The dialog builder reads it on OK, so it must still be the
         * member the dialog was opened for.
         */
        Member selectedMember;

        public OnMemberLongClickListener(long creatorId, long[] adminIds){
            long loggedUserId = StarsApplication.getInstance().getAccountManager().getUserId();
            // The creator check comes first, so a creator who also appears in adminIds is treated
            // as creator.
            if(creatorId == loggedUserId) {
                viewerRole = ROLE_CREATOR;
            }else if(adminIds == null || adminIds.length == 0){
                viewerRole = ROLE_MEMBER;
            }else {
                // Arrays.binarySearch needs adminIds sorted ascending; a negative result means the
                // id is absent. Example: with adminIds {3, 8, 15}, user 8 gives index 1, so
                // ROLE_ADMIN; user 9 gives a negative index, so ROLE_MEMBER.
                int position  = Arrays.binarySearch(adminIds, loggedUserId);
                if(position < 0){
                    viewerRole = ROLE_MEMBER;
                }else {
                    viewerRole = ROLE_ADMIN;
                }
            }
        }

        @Override
        public boolean onItemLongClick(final int i) {
            selectedMember = adapter.get(i);
            String[] items;
            // Example: a creator long-pressing an admin (status 2) gets remove-admin at index 0
            // and remove-member at index 1. The builder depends on exactly this order.
            switch (viewerRole) {
                case ROLE_CREATOR:
                    // status 1: creator, 2: admin, 3: member
                    switch (selectedMember.status) {
                        case 1:
                            // no options for the creator
                            return true;
                        case 2:
                            items = new String[2];
                            items[0] = Res.getString(R.string.dialog_item_delete_admin);
                            items[1] = Res.getString(R.string.dialog_item_delete_member);
                            break;
                        case 3:
                            items = new String[2];
                            items[0] = Res.getString(R.string.dialog_item_set_admin);
                            items[1] = Res.getString(R.string.dialog_item_delete_member);
                            break;
                        default:
                            items = null;
                            break;
                    }
                    break;
                case ROLE_ADMIN:
                    // Admins get only the remove-member item, whatever the pressed member's
                    // status.
                    items = new String[1];
                    items[0] = Res.getString(R.string.dialog_item_delete_member);
                    break;
                case ROLE_MEMBER:
                    // Ordinary members get no menu.
                    return true;
                default:
                    items = null;
                    break;
            }

            // The builder keeps this listener and the pressed index i, so OK acts on the same row.
            // items(items, 0) preselects the first entry.
            MemberOptionsDialogBuilder builder = new MemberOptionsDialogBuilder(this,
                    R.style.Material_App_Dialog_Light, i);
            builder.items(items, 0)
                    .title(Res.getString(R.string.dialog_title_member_setting))
                    .positiveAction(Res.getString(R.string.btn_ok))
                    .negativeAction(Res.getString(R.string.btn_cancel));
            // Shown through the enclosing fragment's manager, with no tag.
            DialogFragment.newInstance(builder).show(getFragmentManager(), null);
            return true;
        }

    }

    final void loadMembers(int position) {
        // Pages of 10 from position. The callback keeps position so a refresh's first page can be
        // recognised.
        TaskController.getInstance().getMembers(roomId, position,
                10, new RoomMembersCallback(this, position), this);

    }

    /**
     * Shows loading and runs the joinRoom task for this member. On success, AddAdminCallback sets
     * the row at index to status 2.
     */
    void addAdmin(long memberId, final int index) {
        showLoading();
        TaskController.getInstance().joinRoom(roomId, memberId, new AddAdminCallback(this, index), this);
    }

    /**
     * Shows loading and runs the leaveRoom task. On success, the row at index becomes status 3.
     */
    final void removeAdmin(long memberId, final int index) {
        showLoading();
        TaskController.getInstance().leaveRoom(roomId, memberId, new RemoveAdminCallback(this, index), this);
    }

    /**
     * Shows loading and runs the kickMember task. On success, the row at index is removed from the
     * adapter.
     */
    final void removeMember(long memberId, final int index) {
        showLoading();
        TaskController.getInstance().kickMember(roomId, memberId, new RemoveMemberCallback(this, index), this);

    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_room_member;
    }

    @Override
    public void onRefresh() {
        // Back to the first page. Its success replaces the list.
        offset = 0;
        refreshing = true;
        loadMembers(offset);
        scrollListener.resetState();
    }

    static class MemberClickListener implements HeaderFooterAdapter.OnItemClickListener {
        final RoomMemberFragment fragment;

        MemberClickListener(RoomMemberFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View view, int position) {
            Member member = fragment.adapter.get(position);
            // Opens the tapped member's profile by member id.
            UiUtil.startUserIntro(fragment.getActivity(), member.id);
        }
    }

    static class MembersScrollListener extends RecyclerOnScrollListener {
        final RoomMemberFragment fragment;

        MembersScrollListener(RoomMemberFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadMore() {
            // Example: successive load-mores request offsets 10, 20, 30.
            fragment.offset = fragment.offset + 10;
            fragment.loadMembers(fragment.offset);
        }

        @Override
        public void onTopChanged(boolean isTop) {
            // Pull-to-refresh works only while the list is at its top.
            fragment.mSwipeRefreshLayout.setEnabled(isTop);
        }
    }

    static class RoomMembersCallback extends TaskExecutor.TaskCallback<List<Member>> {
        final RoomMemberFragment fragment;
        final int offset;

        RoomMembersCallback(RoomMemberFragment fragment, int offset) {
            this.fragment = fragment;
            this.offset = offset;
        }

        @Override
        public void onSuccess(List<Member> members, Bundle extras, Object caller) {
            // Only the first page after onRefresh clears the list. Later pages append.
            if(fragment.refreshing && offset != 0) return;
            // Example: after a refresh, a late page-10 result is dropped above. Page 0 stops the
            // spinner, empties the adapter and refills it.
            if(fragment.refreshing) {
                fragment.mSwipeRefreshLayout.setRefreshing(false);
                fragment.adapter.clear();
                fragment.refreshing = false;
            }
            fragment.adapter.addAll(members);
        }

        @Override
        public void onFailure(Throwable throwable, Bundle extras) {
            // Only a failed first page after a refresh is reported. Failures of other pages, or of
            // page 0 outside a refresh, pass silently.
            if(fragment.refreshing && offset == 0) {
                fragment.mSwipeRefreshLayout.setRefreshing(false);
                fragment.showToast(throwable.getMessage());
                fragment.refreshing = false;
            }
        }
    }

    static class AddAdminCallback extends TaskExecutor.BooleanTaskCallback {
        final RoomMemberFragment fragment;
        final int position;

        AddAdminCallback(RoomMemberFragment fragment, int index) {
            this.fragment = fragment;
            this.position = index;
        }

        @Override
        public void onSuccess(Boolean success, Bundle extras, Object caller) {
            fragment.dismissLoading();
            fragment.showToast(R.string.toast_room_admin_add_success);
            // Edits the cached Member in place and rebinds that index. position was captured when
            // the dialog opened, so it must still point at the same row.
            Member member = fragment.adapter.get(position);
            // 2: admin
            member.status = 2;
            fragment.adapter.setItem(member, position);
        }

        @Override
        public void onFailure(Throwable throwable, Bundle extras) {
            fragment.dismissLoading();
            fragment.showToast(throwable.getMessage());
        }
    }

    static class RemoveAdminCallback extends TaskExecutor.BooleanTaskCallback {
        final RoomMemberFragment fragment;
        final int position;

        RemoveAdminCallback(RoomMemberFragment fragment, int index) {
            this.fragment = fragment;
            this.position = index;
        }

        @Override
        public void onSuccess(Boolean success, Bundle extras, Object caller) {
            fragment.dismissLoading();
            fragment.showToast(R.string.toast_room_admin_delete_success);
            // Same in-place update as adding an admin, with status 3 for an ordinary member.
            Member member = fragment.adapter.get(position);
            // 3: ordinary member
            member.status = 3;
            fragment.adapter.setItem(member, position);
        }

        @Override
        public void onFailure(Throwable throwable, Bundle extras) {
            fragment.dismissLoading();
            fragment.showToast(throwable.getMessage());
        }
    }

    static class RemoveMemberCallback extends TaskExecutor.BooleanTaskCallback {
        final RoomMemberFragment fragment;
        final int position;

        RemoveMemberCallback(RoomMemberFragment fragment, int index) {
            this.fragment = fragment;
            this.position = index;
        }

        @Override
        public void onSuccess(Boolean success, Bundle extras, Object caller) {
            fragment.dismissLoading();
            fragment.showToast(R.string.toast_room_member_delete_success);
            // Removes the row at the index captured when the dialog opened.
            fragment.adapter.removeAt(position);
        }

        @Override
        public void onFailure(Throwable throwable, Bundle extras) {
            fragment.dismissLoading();
            fragment.showToast(throwable.getMessage());
        }
    }

    /**
     * Carries the long-press listener and the row index. On OK it maps the selected item index to
     * a task, using the listener's role and the selected member's status, in the same item order
     * onItemLongClick built.
     */
    static class MemberOptionsDialogBuilder extends SimpleDialog.Builder {
        final RoomMemberFragment.OnMemberLongClickListener listener;
        final int position;

        MemberOptionsDialogBuilder(RoomMemberFragment.OnMemberLongClickListener listener, int style, int index) {
            super(style);
            this.listener = listener;
            this.position = index;
        }

        @Override
        public void onPositiveActionClicked(DialogFragment fragment) {
            int itemPosition = getSelectedIndex();
            // Example: a creator with a status-3 member who picks index 0 runs addAdmin, and index
            // 1 runs removeMember. An admin's only item, index 0, runs removeMember.
            switch(listener.viewerRole) {
            case RoomMemberFragment.OnMemberLongClickListener.ROLE_ADMIN:
                switch(itemPosition) {
                    case 0:
                        listener.fragment.removeMember(listener.selectedMember.id, position);
                        break;
                }
                break;
            case RoomMemberFragment.OnMemberLongClickListener.ROLE_CREATOR:
                switch(listener.selectedMember.status) {
                    // admin
                    case 2:
                        switch(itemPosition) {
                            case 0:
                                listener.fragment.removeAdmin(listener.selectedMember.id, position);
                                break;
                            case 1:
                                listener.fragment.removeMember(listener.selectedMember.id, position);
                                break;
                        }
                        break;
                    // ordinary member
                    case 3:
                        switch(itemPosition) {
                            case 0:
                                listener.fragment.addAdmin(listener.selectedMember.id, position);
                                break;
                            case 1:
                                listener.fragment.removeMember(listener.selectedMember.id, position);
                                break;
                        }
                        break;
                }
                break;
            }
            // Dismissed once any task has started, and also when no case matched.
            fragment.dismiss();
        }

        @Override
        public void onNegativeActionClicked(DialogFragment fragment) {
            // Cancel only closes the dialog and changes nothing.
            fragment.dismiss();
        }
    }
}
