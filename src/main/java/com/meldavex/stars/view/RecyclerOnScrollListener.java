package com.meldavex.stars.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once for each growth of the item count as the list nears its end. Any layout
 * manager other than LinearLayoutManager fails the cast.
 */
public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 3; // The minimum amount of items to have below your current scroll position before loading more.
    int firstVisibleItem, visibleItemCount, totalItemCount;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        boolean isTop = layoutManager.findFirstVisibleItemPosition() == 0;
        // This runs on every scroll callback, not only on change. It is true only while
        // findFirstVisibleItemPosition() returns 0.
        onTopChanged(isTop);


        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // Starts true with previousTotal 0, so the first non-empty count only arms the trigger. A
        // load that adds no items leaves it disarmed until resetState.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // For example, total 20, visible 5 and first 12 give 15 <= 15, so more is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached

            onLoadMore();

            loading = true;
        }
    }

    public abstract void onTopChanged(boolean top);

    public abstract void onLoadMore();

	public void resetState() {
        previousTotal = 0; // The total number of items in the dataset after the last load
		loading = true; // True if we are still waiting for the last set of data to load.
	}
}
