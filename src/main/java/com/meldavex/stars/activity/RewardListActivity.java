/*
 * Shows a paged list of rewards for the room and content ids given in the intent, ten per request.
 * loadPage fetches a page and appends it to the adapter. The scroll listener calls loadPage with
 * the next page number when more is needed. Pull-to-refresh, enabled only while the list is at the
 * top, reloads page 0 and replaces the rows. The page counter and refreshing flag are shared by
 * the scroll listener, onRefresh and loadPage's callback.
 */
package com.meldavex.stars.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.RewardAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.Reward;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.List;

public class RewardListActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.rewards_view)
    public RecyclerView mRewardsView;
    @InjectView(R.id.swipe_layout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    RewardAdapter adapter;
    private RecyclerOnScrollListener scrollListener;
    private static final int FIRST_PAGE = 1;
    /**
     * Set by onRefresh and cleared when page 0 answers. While it is set, answers for other pages
     * are ignored.
     */
    boolean refreshing = false;
    /**
     * Last page requested. 0 is the first page, and each load-more increments before loading,
     * giving 1, 2 and so on.
     */
    int page = 0;
    private long roomId = -1;
    private long contentId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        roomId = intent.getLongExtra("room_id", -1);
        contentId = intent.getLongExtra("content_id", -1);
        // If either id is missing, only a toast is shown; no list setup or load happens.
        if (roomId == -1 || contentId == -1) {
            showToast(R.string.toast_data_load_error);
        } else {
            // 初始化刷新器
            mSwipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_dark, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_green_light);
            LinearLayoutManager lm = new LinearLayoutManager(this);
            lm.setOrientation(LinearLayoutManager.VERTICAL);
            mRewardsView.setLayoutManager(lm);
            adapter = new RewardAdapter();
            mRewardsView.setAdapter(adapter);
            mRewardsView.addItemDecoration(new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1,
                    R.color.stroke));
            mSwipeRefreshLayout.setOnRefreshListener(this);

            scrollListener = new RecyclerOnScrollListener() {
                @Override
                public void onLoadMore() {
                    loadPage(++page);
                }

                @Override
                public void onTopChanged(boolean atTop) {
                    mSwipeRefreshLayout.setEnabled(atTop);
                }
            };
            mRewardsView.setOnScrollListener(scrollListener);
            loadPage(page);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rewards;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_rewards;
    }

    final void loadPage(final int pageIndex) {
        TaskController.getInstance().getRewards(roomId, contentId, pageIndex, 10, new TaskExecutor.TaskCallback<List<Reward>>() {
            @Override
            public void onSuccess(List<Reward> rewards, Bundle headers, Object data) {
                // A load-more answer arriving during a refresh is dropped. Page 0 then clears the
                // old rows before adding its own, so the list holds only fresh data.
                if (refreshing && pageIndex != 0) return;
                if (refreshing) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    adapter.clear();
                    refreshing = false;
                }
                adapter.addAll(rewards);
            }

            @Override
            public void onFailure(Throwable e, Bundle headers) {
                // Errors are shown, on a refresh and on a load-more alike.
                if (refreshing && pageIndex == 0) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    refreshing = false;
                }
                showToast(e.getMessage());
            }
        }, this);
    }


    @Override
    public void onRefresh() {
        // Resetting page to 0 makes the next load-more ask for page 1 again after the refreshed
        // first page.
        page = 0;
        refreshing = true;
        loadPage(page);
        scrollListener.resetState();
    }
}
