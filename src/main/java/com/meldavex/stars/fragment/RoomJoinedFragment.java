package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.RoomJoinedAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.view.RecyclerOnScrollListener;

/**
 * Lists the logged-in user's rooms ten at a time, with pull-to-refresh and load-more on scroll.
 */
public class RoomJoinedFragment extends BaseContainerFragment implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.rooms_view)
    public RecyclerView mRoomsView;

    RoomJoinedAdapter adapter;
    boolean refreshing = false;
    int offset = 0;
    /**
     * Read once when the fragment is constructed, so a later account change does not update it.
     */
    private long userId = StarsApplication.getInstance().getAccountManager().getUserId();
    private RecyclerOnScrollListener scrollListener;
    /**
     * Same value as LinearLayoutManager.VERTICAL.
     */
    private static final int ORIENTATION_VERTICAL = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(ORIENTATION_VERTICAL);
        mRoomsView.setLayoutManager(layoutManager);
        adapter = new RoomJoinedAdapter();
        adapter.setOnItemClickListener(new RoomJoinedFragment$1(this));
        mRoomsView.setAdapter(adapter);
        mRoomsView.addItemDecoration(new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1,R.color.divider_profile));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Load-more adds 10 to offset per page. Pull-to-refresh is enabled only while the list is
        // at the top.
        scrollListener = new RoomJoinedFragment$2(this);
        mRoomsView.setOnScrollListener(scrollListener);


        // Loads the first page at offset 0.
        loadRooms(offset);
    }

    final void loadRooms(int position) {
        // Page size 10 must match the step onLoadMore adds to offset, or pages overlap or skip
        // rows.
        TaskController.getInstance().getRoomsByOwner(userId, position, 10, new RoomJoinedFragment$3(this, position), this);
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
        // Called after the request is sent, so the scroll listener's paging restarts with offset
        // 0.
        scrollListener.resetState();
    }
}
