/*
 * Shows one room's posts as a paged, pull-to-refresh list and gives each post an action menu that
 * depends on the user's role. onActivityCreated rebuilds the room from the JSON argument written
 * by newInstance, decides whether the current user is owner, admin or member, wires the adapter
 * and the scroll and refresh listeners, then requests the first page. loadContents fetches pages
 * of 10 starting at the field offset, which onLoadMore advances and onRefresh resets; firstLoad
 * decides whether a reply replaces the list or extends it. Bus events, registered for the
 * fragment's whole lifetime, update single rows or the room, or trigger a full refresh. Menu
 * choices open confirm dialogs whose server tasks, on success, may remove a row and pull offset
 * back by one.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.RoomContentAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.BenefitsRobEvent;
import com.meldavex.stars.event.ContentChangedEvent;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.RoomChangedEvent;
import com.meldavex.stars.event.RoomContentBenefitsCreateEvent;
import com.meldavex.stars.event.RoomContentChangedEvent;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.Arrays;
import java.util.List;

public class RoomContentFragment extends BaseContainerFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Role codes held in role; onMoreClick switches on them both to build the menu items and to
     * act on the chosen one.
     */
    public static final int ROLE_OWNER = 0;
    public static final int ROLE_ADMIN = 1;
    public static final int ROLE_MEMBER = 2;
    /**
     * Passed to DividerLinearItemDecoration as the divider size between rows.
     */
    private static final int DIVIDER_SIZE = 9;

    /**
     * Start index of the most recently requested page. It moves in steps of 10 through onLoadMore,
     * drops by one for each removed row, and returns to 0 on refresh.
     */
    int offset = 0;
    Room room;
    /**
     * Read once, when the fragment object is built, from the application's account manager. It is
     * compared with the creator's id and with post authors' ids to decide the role and the menu
     * entries.
     */
    long selfUserId = StarsApplication.getInstance().getAccountManager()
            .getUserId();
    RoomContentAdapter adapter;
    /**
     * One of ROLE_OWNER, ROLE_ADMIN or ROLE_MEMBER, set in onActivityCreated.
     */
    int role;

    @InjectView(R.id.swipe_layout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.room_contents_view)
    public RecyclerView mRoomContentsView;

    private RecyclerOnScrollListener scrollListener;
    /**
     * Sorted admin ids, or null when the room lists none. Every check against it tests for null
     * and for length before calling binarySearch.
     */
    long[] adminIds = null;
    /**
     * While true, the first page's response replaces the list instead of appending to it.
     */
    boolean firstLoad = true;

    /**
     * The room travels as JSON under KEY_ROOM, so the fragment works on its own parsed copy rather
     * than on the caller's object.
     */
    public static RoomContentFragment newInstance(Room room) {

        Bundle args = new Bundle();
        String roomJson = JsonUtils.toJson(room);
        args.putString("KEY_ROOM", roomJson);
        RoomContentFragment fragment = new RoomContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events can arrive while no view
        // exists.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Any change to room content reloads the list from the first page.
     */
    public void onEvent(RoomContentChangedEvent changedEvent) {
        onRefresh();
    }

    public void onEvent(RoomContentBenefitsCreateEvent robedEvent) {
        // When the event's benefitsId equals this room's id, the room balance drops by amount; for
        // example, 500 minus 120 leaves 380. The list reloads either way.
        if (robedEvent.benefitsId == room.id.longValue()) {
            room.balance -= robedEvent.amount;
        }
        onRefresh();
    }

    public void onEvent(RoomChangedEvent changedEvent) {
        if (changedEvent != null) {
            // Only type 8 replaces the room. Both the field and the adapter's copy are swapped so
            // the header and later lookups agree. role and adminIds keep the values computed in
            // onActivityCreated.
            if (8 == changedEvent.type) {
                room = changedEvent.room;
                adapter.setRoom(changedEvent.room);
            }
        }
    }

    public void onEvent(ContentChangedEvent changedEvent) {
        // The content arrives as JSON and is parsed into a new object before it reaches the
        // adapter. A position whose row holds another post, as in another room's feed, is ignored.
        Content content = JsonUtils.fromJson(changedEvent.content, Content.class);
        if (changedEvent.contentPosition >= adapter.getItems().size()
                || !adapter.get(changedEvent.contentPosition).id.equals(content.id)) return;
        adapter.setItem(content, changedEvent.contentPosition);
    }

    /**
     * Marks the first row whose id equals benefitsId as robbed, raises its robbed count by one and
     * rebinds that row. If no row matches, nothing changes.
     */
    public void onEvent(BenefitsRobEvent robEvent) {
        int itemCount = adapter.getItems().size();
        for (int i = 0; i < itemCount; i++) {
            Content content = adapter.get(i);
            if (content.id.equals(robEvent.benefitsId)) {
                content.hasRobed = true;
                content.robbedUserAmount++;
                adapter.setItem(content, i);
                // Ids are treated as unique, so the scan stops at the first hit.
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Precondition: the arguments come from newInstance, which stores the room under KEY_ROOM.
        final String roomJson = getArguments().getString("KEY_ROOM");
        room = JsonUtils.fromJson(roomJson, Room.class);
        long ownerUserId = room.creator.id.longValue();

        if (room.adminUserIds != null) {
            int size = room.adminUserIds.size();
            // An empty admin list leaves adminIds null, the same as a missing one.
            if (size != 0) {
                adminIds = new long[size];
                for (int i = 0; i < size; i++) {
                    adminIds[i] = room.adminUserIds.get(i).longValue();
                }
                // sorted so that binarySearch can be used
                Arrays.sort(adminIds);
            }
        }

        // Owner wins over admin: a creator who is also listed as an admin gets ROLE_OWNER.
        if (ownerUserId == selfUserId) {
            role = ROLE_OWNER;
        } else if ((adminIds != null)
                && (adminIds.length != 0)
                && (Arrays.binarySearch(adminIds, selfUserId) >= 0)) {
            role = ROLE_ADMIN;
        } else {
            role = ROLE_MEMBER;
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRoomContentsView.setLayoutManager(layoutManager);

        // The adapter is subclassed inline so its callbacks can reach role, room and this
        // fragment's dialog helpers.
        adapter = new RoomContentAdapter(room) {
            @Override
            public void setScrolling(boolean isScrolling) {
                // The swipe layout's enabled state follows the adapter's flag directly.
                // onTopChanged below also writes it, so whichever reports last decides.
                mSwipeRefreshLayout.setEnabled(isScrolling);
            }

            @Override
            public void onContentClick(int position) {
                Content content = adapter.get(position);
                // Opens the post screen with the post's list position, the room id and the post as
                // JSON. The ContentChangedEvent handler above looks rows up by such a position and
                // checks the id.
                UiUtil.startContentAtPosition(getActivity(), position,
                        room.id.longValue(),
                        JsonUtils.toJson(content));
            }

            @Override
            public void onMoreClick(final int position, final long contentId,
                                    final long targetUserId) {
                // Each role and target case below must list its actions in the same order as the
                // items array built after this builder, because only the selected index links the
                // two. For example, an admin opening another admin's post sees hide, push and
                // report, so index 2 calls showMemberInfo.
                SimpleDialog.Builder builder = new SimpleDialog.Builder(
                        R.style.Material_App_Dialog_Light) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment dialogFragment) {
                        int selectedIndex = getSelectedIndex();
                        switch (role) {
                            case ROLE_OWNER:
                                // The owner's own post offers push and delete. Anyone else's post
                                // offers hide, push, remove member, silent and report.
                                if (targetUserId == selfUserId) {
                                    switch (selectedIndex) {
                                        case 0:
                                            showPushDialog(contentId);
                                            break;
                                        case 1:
                                            showDeleteContentDialog(position, contentId);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    switch (selectedIndex) {
                                        case 0:
                                            showHideDialog(position, contentId);
                                            break;
                                        case 1:
                                            showPushDialog(contentId);
                                            break;
                                        case 2:
                                            showRemoveMemberDialog(targetUserId);
                                            break;
                                        case 3:
                                            showSilentDialog(targetUserId);
                                            break;
                                        case 4:
                                            showMemberInfo(contentId);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            case ROLE_ADMIN:
                                // The cases are checked in this order: the creator's post, the
                                // admin's own post, another admin's post, then an ordinary
                                // member's post. An admin gets no remove or silent entries against
                                // the creator or another admin.
                                if (targetUserId == room.creator.id.longValue()) {
                                    switch (selectedIndex) {
                                        case 0:
                                            showPushDialog(contentId);
                                            break;
                                        case 1:
                                            showMemberInfo(contentId);
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (targetUserId == selfUserId) {
                                    switch (selectedIndex) {
                                        case 0:
                                            showPushDialog(contentId);
                                            break;
                                        case 1:
                                            showDeleteContentDialog(position, contentId);
                                            break;
                                        default:
                                            break;
                                    }
                                } else if ((adminIds != null)
                                        && (adminIds.length != 0)
                                        && Arrays.binarySearch(adminIds, targetUserId) >= 0) {
                                    switch (selectedIndex) {
                                        case 0:
                                            showHideDialog(position, contentId);
                                            break;
                                        case 1:
                                            showPushDialog(contentId);
                                            break;
                                        case 2:
                                            showMemberInfo(contentId);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    switch (selectedIndex) {
                                        case 0:
                                            showHideDialog(position, contentId);
                                            break;
                                        case 1:
                                            showPushDialog(contentId);
                                            break;
                                        case 2:
                                            showRemoveMemberDialog(targetUserId);
                                            break;
                                        case 3:
                                            showSilentDialog(targetUserId);
                                            break;
                                        case 4:
                                            showMemberInfo(contentId);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            case ROLE_MEMBER:
                                // Members get a single entry, so selectedIndex is not consulted:
                                // their own posts go to delete, and other posts go to
                                // showMemberInfo.
                                if (targetUserId == selfUserId) {
                                    showDeleteContentDialog(position, contentId);
                                } else {
                                    showMemberInfo(contentId);
                                }
                                break;
                            default:
                                break;
                        }
                        // The menu closes after any choice, including one that opens a further
                        // dialog.
                        dialogFragment.dismiss();
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                };

                // items stays null only if role is outside the three codes, and onActivityCreated
                // assigns none but those.
                String[] items = null;
                switch (role) {
                    case ROLE_OWNER:
                        if (targetUserId == selfUserId) {
                            items = new String[]{DIALOG_ITEMS[1], DIALOG_ITEMS[5]};
                        } else {
                            items = new String[]{DIALOG_ITEMS[0], DIALOG_ITEMS[1], DIALOG_ITEMS[2],
                                    DIALOG_ITEMS[3], DIALOG_ITEMS[4]};
                        }
                        break;
                    case ROLE_ADMIN:
                        if (targetUserId == room.creator.id.longValue()) {
                            items = new String[]{DIALOG_ITEMS[1], DIALOG_ITEMS[4]};
                        } else if (targetUserId == selfUserId) {
                            items = new String[]{DIALOG_ITEMS[1], DIALOG_ITEMS[5]};
                        } else if ((adminIds != null)
                                && (adminIds.length != 0)
                                && (Arrays.binarySearch(adminIds, targetUserId) >= 0)) {
                            items = new String[]{DIALOG_ITEMS[0], DIALOG_ITEMS[1], DIALOG_ITEMS[4]};
                        } else {
                            items = new String[]{DIALOG_ITEMS[0], DIALOG_ITEMS[1], DIALOG_ITEMS[2],
                                    DIALOG_ITEMS[3], DIALOG_ITEMS[4]};
                        }
                        break;
                    case ROLE_MEMBER:
                        if (targetUserId == selfUserId) {
                            items = new String[]{DIALOG_ITEMS[5]};
                        } else {
                            items = new String[]{DIALOG_ITEMS[4]};
                        }
                        break;
                    default:
                        break;
                }
                // Index 0 is preselected, so pressing OK without choosing runs the first listed
                // action.
                builder.items(items, 0)
                        .title(Res.getString(R.string.dialog_title_option))
                        .positiveAction(Res.getString(R.string.btn_ok))
                        .negativeAction(Res.getString(R.string.btn_cancel));
                DialogFragment.newInstance(builder).show(
                        getFragmentManager(), null);
            }

            @Override
            public void onHeaderClick() {
                UiUtil.startRoomDesc(getActivity(), room);
            }
        };

        // Row clicks take the same path as onContentClick.
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                Content content = adapter.get(position);
                UiUtil.startContentAtPosition(getActivity(), position,
                        room.id.longValue(),
                        JsonUtils.toJson(content));
            }
        });
        mRoomContentsView.setAdapter(adapter);
        mRoomContentsView.addItemDecoration(new DividerLinearItemDecoration(
                DividerLinearItemDecoration.VERTICAL, DIVIDER_SIZE, R.color.divider));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Paging and the refresh gate both come from scrolling. Each onLoadMore asks for the next
        // block of 10, at offsets 0, 10, 20 and so on. onTopChanged allows pull-to-refresh only
        // while the list is at its top.
        scrollListener = new RecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                offset += 10;
                loadContents(offset);
            }

            @Override
            public void onTopChanged(boolean isTop) {
                mSwipeRefreshLayout.setEnabled(isTop);
            }
        };

        // setOnScrollListener replaces any earlier scroll listener on this view rather than adding
        // another one.
        mRoomContentsView.setOnScrollListener(scrollListener);

        // The first request uses offset 0 while firstLoad is true, so its result replaces whatever
        // the adapter holds.
        loadContents(offset);
    }

    /**
     * After confirmation, calls updateRoomStatus with this id, the room id and 0. The menu passes
     * the post id as this method's second argument.
     */
    private void showHideDialog(final int position, final long targetUserId) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(
                R.style.Material_App_Dialog_Light) {
            @Override
            public void onPositiveActionClicked(final DialogFragment dialogFragment) {
                showLoading();
                TaskController.getInstance().updateRoomStatus(targetUserId, room.id.longValue(), 0,
                        new TaskExecutor.BooleanTaskCallback() {
                            @Override
                            public void onSuccess(Boolean result,
                                                  Bundle configure, Object tag) {
                                dismissLoading();
                                showToast(R.string.toast_room_content_hide_success);
                                // Removes by the position captured when the menu opened. The
                                // server's later posts move up one, so the next page starts one
                                // earlier.
                                adapter.removeAt(position);
                                offset--;
                                dialogFragment.dismiss();
                            }

                            @Override
                            public void onFailure(Throwable error,
                                                  Bundle configure) {
                                // On failure only the spinner and a toast change; the confirm
                                // dialog stays open.
                                dismissLoading();
                                showToast(error.getMessage());
                            }
                        }, this);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }
        };

        builder.title(Res.getString(R.string.dialog_hide_content))
                .positiveAction(Res.getString(R.string.btn_confirm_hide))
                .negativeAction(Res.getString(R.string.btn_not_hide));
        DialogFragment.newInstance(builder).show(
                getFragmentManager(), null);
    }

    /**
     * Opens the push dialog for this room and post, using the class's simple name as the fragment
     * tag.
     */
    private void showPushDialog(long contentId) {
        showDialog(
                ContentPushDialogFragment.newInstance(this.room.id
                        .longValue(), contentId), ContentPushDialogFragment.class.getSimpleName());
    }

    /**
     * On success only a toast appears. No rows are removed, so the member's posts stay in the list
     * until the next refresh.
     */
    private void showRemoveMemberDialog(final long targetUserId) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(
                R.style.Material_App_Dialog_Light) {
            @Override
            public void onPositiveActionClicked(final DialogFragment dialogFragment) {
                showLoading();
                TaskController.getInstance().kickMember(room.id.longValue(), targetUserId,
                        new TaskExecutor.BooleanTaskCallback() {
                            @Override
                            public void onSuccess(Boolean result,
                                                  Bundle configure, Object tag) {
                                dismissLoading();
                                showToast(R.string.toast_room_member_delete_success);
                                dialogFragment.dismiss();
                            }

                            @Override
                            public void onFailure(Throwable error,
                                                  Bundle configure) {
                                dismissLoading();
                                showToast(error.getMessage());
                            }
                        }, this);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }
        };

        builder.title(Res.getString(R.string.remove_user_title))
                .positiveAction(Res.getString(R.string.btn_ok))
                .negativeAction(Res.getString(R.string.btn_cancel));
        DialogFragment.newInstance(builder).show(
                getFragmentManager(), null);
    }

    /**
     * After confirmation, calls acceptInvite with the room id and the target user. Success shows
     * the silenced toast and leaves the list as it is.
     */
    private void showSilentDialog(final long targetUserId) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(
                R.style.Material_App_Dialog_Light) {
            @Override
            public void onPositiveActionClicked(final DialogFragment dialogFragment) {
                showLoading();
                TaskController.getInstance().acceptInvite(room.id.longValue(), targetUserId,
                        new TaskExecutor.BooleanTaskCallback() {
                            @Override
                            public void onSuccess(Boolean result,
                                                  Bundle configure, Object tag) {
                                dismissLoading();
                                showToast(R.string.toast_room_member_silent_success);
                                dialogFragment.dismiss();
                            }

                            @Override
                            public void onFailure(Throwable error,
                                                  Bundle configure) {
                                dismissLoading();
                                showToast(error.getMessage());
                            }
                        }, this);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }
        };
        builder.title(Res.getString(R.string.silent_user_title))
                .positiveAction(Res.getString(R.string.btn_ok))
                .negativeAction(Res.getString(R.string.btn_cancel));

        DialogFragment.newInstance(builder).show(
                getFragmentManager(), null);
    }

    /**
     * Opens the room content list screen for this room and the given id; the menu passes a post id
     * here.
     */
    final void showMemberInfo(long targetUserId) {
        UiUtil.startRoomListContent(getActivity(), room.id.longValue(),
                targetUserId);
    }

    /**
     * After confirmation, calls rejectInvite with the post id and the room id. On success the row
     * at the position captured when the menu opened is removed, and offset drops by one as in
     * showHideDialog.
     */
    final void showDeleteContentDialog(final int position,
                                       final long contentId) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(
                R.style.Material_App_Dialog_Light) {
            @Override
            public void onPositiveActionClicked(final DialogFragment dialogFragment) {
                showLoading();
                TaskController.getInstance().rejectInvite(contentId, room.id.longValue(),
                        new TaskExecutor.BooleanTaskCallback() {
                            @Override
                            public void onSuccess(Boolean result,
                                                  Bundle configure, Object tag) {
                                dismissLoading();
                                showToast(R.string.toast_room_content_delete_suuess);
                                adapter.removeAt(position);
                                offset--;
                                dialogFragment.dismiss();
                            }

                            @Override
                            public void onFailure(Throwable error,
                                                  Bundle configure) {
                                dismissLoading();
                                showToast(error.getMessage());
                            }
                        }, this);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }
        };
        builder.title(Res.getString(R.string.delete_title))
                .positiveAction(Res.getString(R.string.btn_ok))
                .negativeAction(Res.getString(R.string.btn_cancel));
        DialogFragment.newInstance(builder).show(
                getFragmentManager(), null);
    }

    /**
     * The parameter shadows the field, so each callback checks the offset its own request used,
     * not the current one.
     */
    private void loadContents(final int offset) {
        TaskController.getInstance().getContents(room.id.longValue(), offset, 10,
                new TaskExecutor.TaskCallback<List<Content>>() {
                    @Override
                    public void onSuccess(List<Content> result,
                                          Bundle configure, Object tag) {
                        // During a refresh only the page at offset 0 counts. If the user had paged
                        // to 20 and then pulled down, a late reply for offset 20 is dropped, and
                        // the reply for offset 0 clears the list before adding.
                        if (firstLoad && offset != 0) return;
                        if (firstLoad) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Clearing before adding means a refresh never shows old and new rows
                            // together.
                            adapter.clear();
                            firstLoad = false;
                        }
                        // Later pages are appended in the order their replies arrive; nothing here
                        // reorders them.
                        adapter.addAll(result);
                    }

                    @Override
                    public void onFailure(Throwable error,
                                          Bundle configure) {
                        // Only a failed first page stops the spinner. Every failure shows a toast.
                        if (firstLoad && offset == 0) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            firstLoad = false;
                        }
                        showToast(error.getMessage());
                    }
                }, this);
    }


    @Override
    protected int getContentLayout() {
        // This layout must contain swipe_layout and room_contents_view, because the injector
        // requires both.
        return R.layout.fragment_room_content;
    }

    /**
     * Menu labels in a fixed index order: 0 hide, 1 push, 2 remove member, 3 silent, 4 report, 5
     * delete. The strings are read once, when the class initialises, and onMoreClick picks entries
     * by these indices.
     */
    static final String[] DIALOG_ITEMS = new String[]{
            Res.getString(R.string.dialog_item_hide),
            Res.getString(R.string.dialog_item_push),
            Res.getString(R.string.dialog_item_remove_member),
            Res.getString(R.string.dialog_item_silent),
            Res.getString(R.string.dialog_item_report),
            Res.getString(R.string.dialog_item_delete)};


    @Override
    public void onRefresh() {
        // Resets paging to the first page and sets firstLoad so the reply replaces the list.
        // resetState then clears the scroll listener's own state. The content events above also
        // come through here.
        offset = 0;
        firstLoad = true;
        loadContents(offset);
        scrollListener.resetState();
    }
}
