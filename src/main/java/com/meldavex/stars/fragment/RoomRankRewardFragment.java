package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.RankRewardAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.view.RecyclerOnScrollListener;

/**
 * Lists a room's rank rewards ten per page, with pull-to-refresh and load-more.
 */
public class RoomRankRewardFragment extends BaseContainerFragment implements SwipeRefreshLayout.OnRefreshListener {


    @InjectView(R.id.reward_view)
    public RecyclerView mRewardView;

    private long roomId;
    private RecyclerOnScrollListener scrollListener;
    RankRewardAdapter adapter;

    int offset = 0;
    boolean refreshing = false;

    private static final int ORIENTATION_VERTICAL = 1;

    /**
     * Build the fragment through this factory. onActivityCreated reads KEY_ROOM_ID from the
     * arguments.
     */
    public static RoomRankRewardFragment newInstance(long roomId) {
        Bundle args = new Bundle();
        args.putLong("KEY_ROOM_ID", roomId);
        RoomRankRewardFragment fragment = new RoomRankRewardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A missing key reads as 0.
        roomId = getArguments().getLong("KEY_ROOM_ID");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(ORIENTATION_VERTICAL);
        mRewardView.setLayoutManager(layoutManager);

        adapter = new RankRewardAdapter();
        adapter.setOnItemClickListener(new RoomRankRewardFragment$1(this));
        mRewardView.setAdapter(adapter);
        mRewardView.addItemDecoration(new
                        DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1, R.color
                        .divider_profile)
        );

        mSwipeRefreshLayout.setOnRefreshListener(this);
        scrollListener = new RoomRankRewardFragment$2(this);
        mRewardView.setOnScrollListener(scrollListener);
        // Loads the first page at offset 0.
        loadRewards(offset);

    }

    final void loadRewards(int position) {
        // Page size 10 matches the step onLoadMore adds to offset.
        TaskController.getInstance().getUserRankRewards(roomId, position,
                10, new RoomRankRewardFragment$3(this, position), this);
    }

    @Override
    public void onRefresh() {
        // Back to the first page. Setting refreshing makes that page's success replace the list.
        offset = 0;
        refreshing = true;
        loadRewards(offset);
        scrollListener.resetState();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_room_reward;
    }

}
