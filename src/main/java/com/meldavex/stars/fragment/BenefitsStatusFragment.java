/*
 * Shows a benefit's status records as a paged list under pull-to-refresh. onActivityCreated reads
 * the arguments written by newInstance, sets up the list and listeners and loads the first page;
 * LoadMoreScrollListener asks for the next page and onRefresh restarts at offset 0. Each request
 * carries a BenefitsStatusPageCallback that remembers its own offset, and the shared offset and
 * refreshing fields decide whether a reply is appended, replaces the list or is dropped.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.BenefitsStatusAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.BenefitsStatus;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.List;

public class BenefitsStatusFragment extends BaseContainerFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final int DEFAULT_ORIENTATION = LinearLayoutManager.VERTICAL;

    @InjectView(R.id.benefits_status_amount)
    public TextView mBenefitsRobAmount;

    @InjectView(R.id.benefits_status_view)
    public RecyclerView mBenefitsStatusView;

    BenefitsStatusAdapter adapter;

    private RecyclerOnScrollListener scrollListener;

    /**
     * Offset of the latest page requested; moves in steps of 10, the page size loadPage asks for.
     */
    int offset = 0;
    /**
     * True from onRefresh until the offset-0 reply succeeds or fails; while set, successful
     * replies for other offsets are dropped.
     */
    boolean refreshing = false;

    private long benefitsId;

    public static BenefitsStatusFragment newInstance(long benefitsId,
                                                     int robAmount,
                                                     long master,
                                                     long[] admins) {
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_BENEFITS_ID", benefitsId);
        bundle.putInt("KEY_AMOUNT", robAmount);
        bundle.putLong("KEY_MASTER", master);
        bundle.putLongArray("KEY_ADMINS", admins);
        BenefitsStatusFragment fragment = new BenefitsStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keys read here must match those written in newInstance; a fragment made without
        // arguments gets null here.
        Bundle bundle = getArguments();
        benefitsId = bundle.getLong("KEY_BENEFITS_ID");
        int robAmount = bundle.getInt("KEY_AMOUNT");
        long master = bundle.getLong("KEY_MASTER");
        long[] admins = bundle.getLongArray("KEY_ADMINS");

        mBenefitsRobAmount.setText(Res.getString(R.string.benefits_status_amount, robAmount));

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(DEFAULT_ORIENTATION);
        mBenefitsStatusView.setLayoutManager(manager);
        adapter = new BenefitsStatusAdapter(master, admins);
        mBenefitsStatusView.setAdapter(adapter);
        mBenefitsStatusView.addItemDecoration(
                new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1, R.color.divider_profile));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        scrollListener = new LoadMoreScrollListener(this);

        mBenefitsStatusView.setOnScrollListener(scrollListener);

        // offset is 0 and refreshing is false here, so the first page's reply is appended to the
        // empty adapter.
        loadPage(offset);
    }

    final void loadPage(int offset) {
        // page size 10
        TaskController.getInstance().getBenefitsStatus(
                benefitsId,
                offset,
                10,
                new BenefitsStatusPageCallback(this, offset),
                this);
    }

    @Override
    public void onRefresh() {
        offset = 0;
        refreshing = true;
        loadPage(offset);
        scrollListener.resetState();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_benefits_status;
    }

    /**
     * Holds the fragment explicitly and reads and writes its offset and swipe layout directly.
     */
    static class LoadMoreScrollListener extends RecyclerOnScrollListener {

        final BenefitsStatusFragment fragment;

        LoadMoreScrollListener(final BenefitsStatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadMore() {
            // Advances before the request: from 10 to 20, say, so rows 20 to 29 are fetched next.
            fragment.offset += 10;
            fragment.loadPage(fragment.offset);
        }

        @Override
        public void onTopChanged(boolean isTop) {
            // Pull-to-refresh is allowed only while isTop is true.
            fragment.mSwipeRefreshLayout.setEnabled(isTop);
        }
    }

    static class BenefitsStatusPageCallback extends TaskExecutor.TaskCallback<List<BenefitsStatus>> {

        final BenefitsStatusFragment fragment;
        final int offset;

        BenefitsStatusPageCallback(BenefitsStatusFragment fragment, int offset) {
            this.fragment = fragment;
            this.offset = offset;
        }

        @Override
        public void onSuccess(List<BenefitsStatus> result, Bundle args, Object tag) {
            // Example: a load-more for offset 20 is in flight when onRefresh sets offset 0 and
            // refreshing; that page's reply arrives with offset 20 and is dropped, and only the
            // offset-0 reply clears the list and refills it.
            if (fragment.refreshing && offset != 0) return;
            if (fragment.refreshing) {
                fragment.mSwipeRefreshLayout.setRefreshing(false);
                fragment.adapter.clear();
                fragment.refreshing = false;
            }
            fragment.adapter.addAll(result);
        }

        @Override
        public void onFailure(Throwable throwable, Bundle args) {
            // Only a failed refresh request stops the spinner, shows the error message and clears
            // the flag; other failures change nothing here.
            if (fragment.refreshing && offset == 0) {
                fragment.mSwipeRefreshLayout.setRefreshing(false);
                fragment.showToast(throwable.getMessage());
                fragment.refreshing = false;
            }
        }
    }

}
