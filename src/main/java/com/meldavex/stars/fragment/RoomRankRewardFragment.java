/*
 * Shows the reward ranking of one room, whose id is passed as an argument, in a vertical list
 * loaded ten entries at a time by offset. onActivityCreated reads the room id, wires the adapter,
 * divider, refresh and scroll listeners, then requests page 0. Load-more moves offset forward by
 * ten. A refresh returns it to 0 and sets refreshing, so the page-0 success replaces the list.
 * Tapping a row opens the profile of that reward's user.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.RankRewardAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.RankUserReward;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.List;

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
     * The room id is stored under KEY_ROOM_ID for onActivityCreated. Without this method,
     * getArguments returns null and reading the id fails.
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

        // Must be read before loadRewards below, which sends roomId.
        roomId = getArguments().getLong("KEY_ROOM_ID");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(ORIENTATION_VERTICAL);
        mRewardView.setLayoutManager(layoutManager);

        adapter = new RankRewardAdapter();
        adapter.setOnItemClickListener(new RewardUserClickListener(this));
        mRewardView.setAdapter(adapter);
        mRewardView.addItemDecoration(new
                        DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1, R.color
                        .divider_profile)
        );

        mSwipeRefreshLayout.setOnRefreshListener(this);
        scrollListener = new RewardsScrollListener(this);
        mRewardView.setOnScrollListener(scrollListener);
        // The initial load uses offset 0, since offset starts there.
        loadRewards(offset);

    }

    final void loadRewards(int position) {
        // Requests 10 rewards starting at position. The callback keeps position to tell the
        // refresh page apart.
        TaskController.getInstance().getUserRankRewards(roomId, position,
                10, new RankRewardsCallback(this, position), this);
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

    static class RewardUserClickListener implements HeaderFooterAdapter.OnItemClickListener {
        final RoomRankRewardFragment fragment;

        RewardUserClickListener(RoomRankRewardFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View view, int position) {
            RankUserReward reward = fragment.adapter.get(position);
            // Each reward's user must be non-null here. Its id opens that user's profile.
            UiUtil.startUserIntro(fragment.getActivity(), reward.user.id);
        }
    }

    static class RewardsScrollListener extends RecyclerOnScrollListener {
        final RoomRankRewardFragment fragment;

        RewardsScrollListener(RoomRankRewardFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadMore() {
            // Example: from offset 20, load-more requests 30.
            fragment.offset = fragment.offset + 10;
            fragment.loadRewards(fragment.offset);
        }

        @Override
        public void onTopChanged(boolean isTop) {
            // Enables pull-to-refresh only when the list is at its top.
            fragment.mSwipeRefreshLayout.setEnabled(isTop);
        }
    }

    static class RankRewardsCallback extends TaskExecutor.TaskCallback<List<RankUserReward>> {
        final RoomRankRewardFragment fragment;
        final int offset;

        RankRewardsCallback(RoomRankRewardFragment fragment, int offset) {
            this.fragment = fragment;
            this.offset = offset;
        }

        @Override
        public void onSuccess(List<RankUserReward> rankUserRewards, Bundle extras, Object caller) {
            // Only the first page after onRefresh clears the list. Later pages append.
            if(fragment.refreshing && offset != 0) return;
            // Example: after a refresh, a page-10 result that arrives first is dropped. The page-0
            // result stops the spinner, clears the list and adds its rewards.
            if(fragment.refreshing) {
                fragment.mSwipeRefreshLayout.setRefreshing(false);
                fragment.adapter.clear();
                fragment.refreshing = false;
            }
            fragment.adapter.addAll(rankUserRewards);
        }

        @Override
        public void onFailure(Throwable throwable, Bundle extras) {
            // Only a failed refresh page is shown to the user. Other failures leave the list and
            // flags as they are.
            if(fragment.refreshing && offset == 0) {
                fragment.mSwipeRefreshLayout.setRefreshing(false);
                fragment.showToast(throwable.getMessage());
                fragment.refreshing = false;
            }
        }
    }
}
