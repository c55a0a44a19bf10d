/*
 * Shows the rewards a user has received: the total comes from the starting intent and is
 * highlighted, and a paged list fills from TaskController ten rows at a time. The scroll listener
 * raises the offset by 10 and fetches the next page, and a pull-to-refresh resets the offset to 0.
 * isRefreshing, shared by onRefresh and the load callbacks, decides whether a result replaces the
 * list, is appended, or is dropped. The swipe gesture is only enabled while the list is at its
 * top.
 */
package com.meldavex.stars.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.MyRewardedAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.RewardMe;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.List;

public class MyRewardedActivity extends BaseActivity2
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Passed to the divider decoration in onCreate; being static and non-final, a change here
     * affects every later instance.
     */
    public static int DIVIDER_ORIENTATION = 1;

    @InjectView(R.id.swipe_layout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.rewards_view)
    public RecyclerView mRewardsView;

    @InjectView(R.id.user_rewarded_amount)
    public TextView mRewardedAmount;

    MyRewardedAdapter adapter;
    private RecyclerOnScrollListener scrollListener;

    /**
     * Set only by onRefresh and cleared once a page-0 response arrives, whether it succeeds or
     * fails.
     */
    boolean isRefreshing = false;
    /**
     * Item offset of the next page; it moves in steps of the page size 10 used in loadRewards.
     */
    int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        // A missing extra gives -1, which is still formatted and highlighted like a real amount.
        double amount = intent.getDoubleExtra("amount", -1);
        int length = String.valueOf(amount).length();
        Spannable wordToSpan = new SpannableString(Res.getString(R.string.s_user_rewarded_amount, new Object[]{Double.valueOf(amount)}));
        // The span starts at index 3 and covers length+1 characters; for 12.5 the text 12.5 has
        // length 4, so indices 3 to 7 are styled. This relies on the formatted amount starting at
        // index 3 of the string resource.
        wordToSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#e44573")), 3, 3 + length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), 3, 3 + length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRewardedAmount.setText(wordToSpan);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_green_light);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(1);// 纵向列表
        mRewardsView.setLayoutManager(layoutManager);
        adapter = new MyRewardedAdapter();
        mRewardsView.setAdapter(adapter);
        mRewardsView.addItemDecoration(new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, DIVIDER_ORIENTATION, R.color.stroke));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // 滑动监听
        scrollListener = new RecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Advances before loading, so the first scroll-triggered load asks for offset 10
                // after the initial load at 0.
                offset += 10;
                loadRewards(offset);
            }

            @Override
            public void onTopChanged(boolean isEnable) {
                // Keeps pull-to-refresh from firing while the list is scrolled away from its top.
                mSwipeRefreshLayout.setEnabled(isEnable);
            }
        };
        mRewardsView.setOnScrollListener(scrollListener);
        loadRewards(offset);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rewarded;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_my_rewarded;
    }

    /**
     * The offset parameter hides the field, so each callback checks the offset its own request
     * used, not the current field value.
     */
    final void loadRewards(final int offset){
        TaskController.getInstance().getRewardsReceived(offset, 10, new TaskExecutor.TaskCallback<List<RewardMe>>() {
            @Override
            public void onSuccess(List<RewardMe> result, Bundle data, Object info) {
                // While a refresh is pending, a page requested for a non-zero offset is dropped,
                // so it cannot be appended to the list that is about to be replaced.
                if(isRefreshing && offset != 0) return;
                if(isRefreshing){
                    mSwipeRefreshLayout.setRefreshing(false);
                    // The page-0 response replaces the list: old rows are cleared first, then the
                    // fresh results are added below.
                    adapter.clear();
                    isRefreshing = false;
                }
                adapter.addAll(result);
            }

            @Override
            public void onFailure(Throwable error, Bundle data) {
                // A failed refresh stops the spinner and clears isRefreshing; the existing rows
                // stay.
                if(isRefreshing && offset == 0){
                    mSwipeRefreshLayout.setRefreshing(false);
                    isRefreshing = false;
                }
            }
        }, this);
    }

    @Override
    public void onRefresh() {
        // Both offset and isRefreshing are set before the request so its callback sees the refresh
        // state.
        offset = 0;
        isRefreshing = true;
        loadRewards(offset);
        // Resets the scroll listener's state so load-more can trigger again on the rebuilt list.
        scrollListener.resetState();
    }
}
