package com.meldavex.stars.fragment;

import com.meldavex.stars.view.RecyclerOnScrollListener;

class BenefitsStatusFragment$1 extends RecyclerOnScrollListener {

    final BenefitsStatusFragment fragment;

    BenefitsStatusFragment$1(final BenefitsStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // The step of 10 equals the page size used by loadPage.
        fragment.offset += 10;
        fragment.loadPage(fragment.offset);
    }

    @Override
    public void onTopChanged(boolean isTop) {
        // Pull-to-refresh is enabled only at the list top, so the swipe does not compete with
        // scrolling.
        fragment.mSwipeRefreshLayout.setEnabled(isTop);
    }
}
