package com.meldavex.stars.fragment;

import android.os.Bundle;

import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.BenefitsStatus;

import java.util.List;

class BenefitsStatusFragment$2 extends TaskExecutor.TaskCallback<List<BenefitsStatus>> {

    final BenefitsStatusFragment fragment;
    final int offset;

    BenefitsStatusFragment$2(BenefitsStatusFragment fragment, int offset) {
        this.fragment = fragment;
        this.offset = offset;
    }

    @Override
    public void onSuccess(List<BenefitsStatus> result, Bundle args, Object tag) {
        // A refreshed first page replaces the list; otherwise results are appended.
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
        // The spinner stops and a toast shows only for failures during a refresh.
        if (fragment.refreshing && offset == 0) {
            fragment.mSwipeRefreshLayout.setRefreshing(false);
            fragment.showToast(throwable.getMessage());
            fragment.refreshing = false;
        }
    }
}
