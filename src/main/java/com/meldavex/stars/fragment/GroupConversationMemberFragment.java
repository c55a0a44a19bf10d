/*
 * Shows a group's members in a grid, loaded 40 at a time through TaskController.getGroupUsers,
 * with pull-to-refresh and load-more on scroll. The group arrives as JSON in the arguments and is
 * parsed in onCreate, which must run before onActivityCreated builds the adapter from
 * group.creator. The offset and refreshing fields are shared by the scroll listener, onRefresh and
 * the load callback, which uses them to decide whether to append a page or replace the list. Only
 * the group's creator gets a long-press dialog. Confirming it calls muteGroupUser; on success the
 * row is dropped, userAmount is decremented and a GroupChangedEvent is posted.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.InjectView;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.GroupMemberAdapter;
import com.meldavex.stars.adapter.base.DividerGridItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.GroupChangedEvent;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.Group;
import com.meldavex.stars.model.GroupUser;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.List;

public class GroupConversationMemberFragment extends BaseContainerFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.members_view)
    public RecyclerView mMemberView;

    GroupMemberAdapter adapter;
    Group group;
    /**
     * Index supplied by the caller and sent back in GroupChangedEvent.position; it is separate
     * from the adapter positions used by the long-press handler.
     */
    int position;

    /**
     * Offset of the last requested page. It grows by 40 on each load-more and goes back to 0 on
     * refresh.
     */
    int offset = 0;

    /**
     * Set by onRefresh and cleared when the offset-0 response arrives, whether it succeeds or
     * fails; while it is set, pages past the first are ignored.
     */
    boolean refreshing = false;

    private RecyclerOnScrollListener scrollListener;

    /**
     * The group JSON and the caller's position go into the arguments, so they are available again
     * when the fragment is re-created.
     */
    public static GroupConversationMemberFragment newInstance(String json,int position) {
        Bundle args = new Bundle();
        args.putString("KEY_GROUP", json);
        args.putInt("KEY_POSITION",position);

        GroupConversationMemberFragment fragment = new GroupConversationMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        String json = bundle.getString("KEY_GROUP");
        position = bundle.getInt("KEY_POSITION");
        group = JsonUtils.fromJson(json, Group.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int margin = Res.getDimensionPixelSize(R.dimen.margin);
        int headerMargin = Res.getDimensionPixelSize(R.dimen.margin_element);
        // Example for the column count below: width 1080, margin 16, headerMargin 8, headerWidth
        // 96 gives (1080 - 48 - 8) / 104 = 1024 / 104, which is 9 after integer division.
        int headerWidth = Res.getDimensionPixelSize(R.dimen.avatar_medium);
        // number of avatar columns that fit into the screen width after the margins
        int spanCount = (ScreenManager.configWidth - (margin * 3) - headerMargin) / (headerWidth + headerMargin);

        mMemberView.addItemDecoration(new DividerGridItemDecoration(headerMargin, android.R.color.transparent));
        mMemberView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        mMemberView.setLayoutManager(layoutManager);

        adapter = new GroupMemberAdapter(group.creator.userId);
        adapter.setOnItemLongClickListener(new HeaderFooterAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final int position) {
                // Only the group's creator sees the remove dialog. For everyone else the long
                // press is still consumed, because the handler returns true.
                if (StarsApplication.getInstance().getAccountManager().getUserId() == group.creator.userId) {
                    Dialog.Builder builder = new Dialog.Builder(R.style.Material_App_Dialog_Light) {
                        @Override
                        public void onPositiveActionClicked(DialogFragment fragment) {
                            // The member is looked up when OK is pressed, using the adapter
                            // position captured when the row was long-pressed.
                            GroupUser groupUser = adapter.get(position);
                            removeMember(groupUser.userId, position);
                            fragment.dismiss();
                        }

                        @Override
                        public void onNegativeActionClicked(DialogFragment fragment) {
                            fragment.dismiss();
                        }
                    };
                    String title = Res.getString(R.string.group_member_remove);
                    builder.title(title)
                            .positiveAction(Res.getString(R.string.btn_ok))
                            .negativeAction(Res.getString(R.string.btn_cancel));

                    DialogFragment fragment = DialogFragment.newInstance(builder);
                    fragment.show(getFragmentManager(), null);
                }
                return true;
            }
        });

        mMemberView.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        scrollListener = new RecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // The offset advances before the load, for example 0, then 40, then 80, so each
                // call asks for the next 40 members.
                offset += 40;
                loadMembers(offset);
            }

            @Override
            public void onTopChanged(boolean onTop) {
                // Pull-to-refresh is enabled only while the list is at its top, so a drag in the
                // middle of the list scrolls it instead.
                mSwipeRefreshLayout.setEnabled(onTop);
            }
        };
        mMemberView.setOnScrollListener(scrollListener);

        loadMembers(offset);
    }

    final void loadMembers(final int offset) {
        // The callback reads the offset parameter rather than the field, so each response knows
        // which page it answers even after the field has moved on.
        TaskController.getInstance().getGroupUsers(group.groupId, offset, 40, new TaskExecutor.TaskCallback<List<GroupUser>>() {
            @Override
            public void onSuccess(List<GroupUser> result, Bundle responseHeader, Object tag) {
                // A later page that arrives while a refresh is pending is dropped. For example, if
                // the offset-40 result comes after onRefresh set refreshing, it is ignored and the
                // offset-0 response rebuilds the list.
                if (refreshing && offset != 0) return;
                // The refresh response clears the old rows before adding its own, so the list
                // restarts from the fresh first page.
                if (refreshing) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    adapter.clear();
                    refreshing = false;
                }
                adapter.addAll(result);
            }

            @Override
            public void onFailure(Throwable throwable, Bundle responseHeader) {
                // refreshing is cleared after a failure, so a later load-more appends to the list.
                if (refreshing && offset == 0) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    refreshing = false;
                }
            }
        }, this);
    }

    private void removeMember(long userId,final int position) {
        // The loading indicator is dismissed in both callbacks, on success and on failure.
        showLoading();
        TaskController.getInstance().muteGroupUser(group.groupId, userId, new TaskExecutor.BooleanTaskCallback() {
            @Override
            public void onSuccess(Boolean result, Bundle responseHeader, Object tag) {
                dismissLoading();
                // The row is removed by the position from the long press. userAmount is
                // decremented as well, so receivers of the event get the lowered count.
                adapter.removeAt(position);
                group.userAmount--;

                GroupChangedEvent event = new GroupChangedEvent();
                event.group = group;
                // The name is qualified because the position parameter shadows the field; the
                // event carries the caller's index from the arguments, not the adapter row.
                event.position = GroupConversationMemberFragment.this.position;
                event.type = 0;
                EventBusUtils.post(event);

                showToast(R.string.toast_group_member_remove_success);
            }

            @Override
            public void onFailure(Throwable throwable, Bundle responseHeader) {
                dismissLoading();
                showToast(throwable.getMessage());
            }
        }, this);

    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_chat_group_member;
    }

    @Override
    public void onRefresh() {
        // Paging is reset here, so the first load-more after a refresh asks for offset 40 again.
        offset = 0;
        refreshing = true;
        loadMembers(offset);
        scrollListener.resetState();
    }
}
