/*
 * Shows the current account's rooms in a vertical list, fetched by owner id in pages of ten, with
 * pull-to-refresh and load-more on scroll. onActivityCreated wires the list and requests page 0.
 * The scroll listener moves offset forward by ten for each load-more, and each callback keeps the
 * offset it was issued for. A refresh sets offset back to 0 and sets refreshing, so the page-0
 * success clears the adapter before it appends. Tapping a row opens that room.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.RoomJoinedAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.List;

public class RoomJoinedFragment extends BaseContainerFragment implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.rooms_view)
    public RecyclerView mRoomsView;

    RoomJoinedAdapter adapter;
    boolean refreshing = false;
    /**
     * Start index of the latest requested page. It grows by 10 per load-more and returns to 0 on
     * refresh.
     */
    int offset = 0;
    /**
     * Read once, when the fragment is constructed. This instance keeps that id from then on.
     */
    private long userId = StarsApplication.getInstance().getAccountManager().getUserId();
    private RecyclerOnScrollListener scrollListener;
    /**
     * Passed to setOrientation. 1 is LinearLayoutManager's vertical orientation value.
     */
    private static final int ORIENTATION_VERTICAL = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(ORIENTATION_VERTICAL);
        mRoomsView.setLayoutManager(layoutManager);
        adapter = new RoomJoinedAdapter();
        adapter.setOnItemClickListener(new RoomClickListener(this));
        mRoomsView.setAdapter(adapter);
        mRoomsView.addItemDecoration(new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1,R.color.divider_profile));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        scrollListener = new RoomsScrollListener(this);
        mRoomsView.setOnScrollListener(scrollListener);


        loadRooms(offset);
    }

    final void loadRooms(int position) {
        // Asks for 10 rooms starting at position. The callback keeps position so that a refresh's
        // first page can be told apart from later pages. This fragment is passed as the caller.
        TaskController.getInstance().getRoomsByOwner(userId, position, 10, new JoinedRoomsCallback(this, position), this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_room_joined;
    }

    @Override
    public void onRefresh() {
        // Back to the first page. Setting refreshing makes that page's success clear the old rows
        // before adding the new ones.
        offset = 0;
        refreshing = true;
        loadRooms(offset);
        scrollListener.resetState();
    }

    static class RoomClickListener implements HeaderFooterAdapter.OnItemClickListener {
        final RoomJoinedFragment fragment;

        RoomClickListener(RoomJoinedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View view, int position) {
            // Looks up the room at the clicked position and opens it from the fragment's activity.
            Room room = fragment.adapter.get(position);
            UiUtil.startRoom(fragment.getActivity(), room);
        }
    }

    static class RoomsScrollListener extends RecyclerOnScrollListener {
        final RoomJoinedFragment fragment;

        RoomsScrollListener(RoomJoinedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadMore() {
            // Example: after pages at 0 and 10 have been requested, the next load-more asks for
            // offset 20.
            fragment.offset = fragment.offset + 10;
            fragment.loadRooms(fragment.offset);
        }

        @Override
        public void onTopChanged(boolean isTop) {
            // Pull-to-refresh is enabled only while the list is at its top.
            fragment.mSwipeRefreshLayout.setEnabled(isTop);
        }
    }

    static class JoinedRoomsCallback extends TaskExecutor.TaskCallback<List<Room>> {
        final RoomJoinedFragment fragment;
        final int offset;

        JoinedRoomsCallback(RoomJoinedFragment fragment, int offset) {
            this.fragment = fragment;
            this.offset = offset;
        }

        @Override
        public void onSuccess(List<Room> rooms, Bundle extras, Object caller) {
            // Only the first page after onRefresh clears the list. Later pages just append.
            if(fragment.refreshing && offset != 0) return;
            // Example: after a refresh, a late page-20 result returns above. The page-0 result
            // then stops the spinner, empties the adapter and adds its rooms.
            if(fragment.refreshing) {
                fragment.mSwipeRefreshLayout.setRefreshing(false);
                fragment.adapter.clear();
                fragment.refreshing = false;
            }
            fragment.adapter.addAll(rooms);
        }

        @Override
        public void onFailure(Throwable throwable, Bundle extras) {
            // A failed first page after a refresh still stops the spinner and clears the flag, so
            // later results append normally. Every failure shows its message.
            if(fragment.refreshing && offset == 0) {
                fragment.mSwipeRefreshLayout.setRefreshing(false);
                fragment.refreshing = false;
            }
            fragment.showToast(throwable.getMessage());
        }
    }
}
