/*
 * Shows footprint entries in a paged vertical list with pull-to-refresh. Pages of 10 are fetched
 * through TaskController using an offset: scrolling to the end advances it by 10, and a refresh
 * sets it back to 0. The refreshing flag, shared by onRefresh and the load callbacks, decides
 * whether a reply replaces the list or is appended to it. Tapping an item opens its content by
 * room id and footprint id.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.FootprintAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.List;

public class FootprintFragment extends BaseContainerFragment implements SwipeRefreshLayout.OnRefreshListener {

	@InjectView(R.id.footprint_view)
	public RecyclerView mFootprintView;

	FootprintAdapter adapter;

	int offset = 0;

	boolean refreshing = false;

	private RecyclerOnScrollListener scrollListener;

	/**
	 * Same value as LinearLayoutManager.VERTICAL.
	 */
	private static final int ORIENTATION_VERTICAL = 1;

	@Override
	protected int getContentLayout() {
		return R.layout.fragment_footprint;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(ORIENTATION_VERTICAL);
		mFootprintView.setLayoutManager(layoutManager);
		adapter = new FootprintAdapter();
		adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				com.meldavex.stars.model.Footprint footprint = (com.meldavex.stars.model.Footprint) adapter
						.get(position);
				UiUtil.startContent(getActivity(), footprint.roomId, footprint.id);
			}
		});
		mFootprintView.setAdapter(adapter);
		mFootprintView.addItemDecoration(new DividerLinearItemDecoration(
				DividerLinearItemDecoration.VERTICAL, 1, R.color.divider_profile));

		mSwipeRefreshLayout.setOnRefreshListener(this);

		scrollListener = new RecyclerOnScrollListener() {
			@Override
			public void onLoadMore() {
				offset += 10;
				loadFootprints(offset);
			}

			@Override
			public void onTopChanged(boolean isTop) {
				// Pull-to-refresh is enabled only while the list is scrolled to the top.
				mSwipeRefreshLayout.setEnabled(isTop);
			}
		};

		mFootprintView.setOnScrollListener(scrollListener);

		loadFootprints(offset);
	}

	@Override
	public void onRefresh() {
		offset = 0;
		refreshing = true;
		loadFootprints(offset);
		scrollListener.resetState();
	}

	/**
	 * The offset parameter shadows the field, so each callback checks the offset of its own
	 * request rather than the current one.
	 */
	final void loadFootprints(final int offset) {
		TaskController.getInstance().getFootprints(offset, 10,
				new TaskExecutor.TaskCallback<List<com.meldavex.stars.model.Footprint>>() {
					@Override
					public void onSuccess(List<com.meldavex.stars.model.Footprint> result,
							Bundle bundle, Object passBack) {
						// While a refresh is pending, replies for later pages are dropped. If the
						// list is at offset 20 when the user pulls to refresh, a late reply for
						// offset 20 is ignored. Only the offset 0 reply clears the list and stops
						// the spinner.
						if (refreshing && offset != 0) return;
						if (refreshing) {
							mSwipeRefreshLayout.setRefreshing(false);
							adapter.clear();
							refreshing = false;
						}
						adapter.addAll(result);
					}

					@Override
					public void onFailure(Throwable e, Bundle bundle) {
						// Only a failed refresh is reported. Failures of other loads produce no
						// message and leave refreshing unchanged.
						if (refreshing && offset == 0) {
							mSwipeRefreshLayout.setRefreshing(false);
							showToast(e.getMessage());
							refreshing = false;
						}
					}

				}, this);
	}
}
