/*
 * Shows a paged list of notices of one type in a RecyclerView, with pull-to-refresh and load-more.
 * newInstance stores the type in the arguments, and onActivityCreated reads it, builds the adapter
 * and listeners, and loads the first page. Pages of ten come from TaskController.getNotifies. The
 * scroll listener, onRefresh and the task callbacks share the offset, the refreshing flag and the
 * refresh generation. An event from the bus marks a pending envelope as opened.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.NoticeDetailAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.LuckMoneyOpenEvent;
import com.meldavex.stars.model.Envelope;
import com.meldavex.stars.model.Notify;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.List;

public class NoticeDetailFragment extends BaseContainerFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	@InjectView(R.id.member_view)
	public RecyclerView mMemberView;

	private static final int VERTICAL = LinearLayoutManager.VERTICAL;
	private RecyclerOnScrollListener scrollListener;

	NoticeDetailAdapter adapter;

	String type;
	int offset = 0;

	boolean refreshing = false;

	/**
	 * Raised on each refresh and captured by every request, so that callbacks from requests sent
	 * before the latest refresh can tell they are stale.
	 */
	int refreshGeneration = 0;

	public static NoticeDetailFragment newInstance(String type) {
		Bundle args = new Bundle();
		args.putString("KEY_TYPE", type);
		NoticeDetailFragment notice = new NoticeDetailFragment();
		notice.setArguments(args);
		return notice;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusUtils.register(this);
	}

	/**
	 * Only for type "1": takes the item keyed by the event's luckMoneyId and, if its envelope is
	 * still "P", changes it to "C" and writes it back.
	 */
	public void onEvent(LuckMoneyOpenEvent event) {
		Notify notify = adapter.get(event.luckMoneyId);
		if ("1".equals(type)) {
			Envelope envelope = notify.envelope;
			if (envelope != null && "P".equals(envelope.status)) {
				envelope.status = "C";
				adapter.setItem(notify, event.luckMoneyId);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		EventBusUtils.unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read before the adapter is built, since the adapter and the click handler both depend on
		// the type.
		type = getArguments().getString("KEY_TYPE");

		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		layoutManager.setOrientation(VERTICAL);
		mMemberView.setLayoutManager(layoutManager);
		adapter = new NoticeDetailAdapter(type);
		adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Notify notify = adapter.get(position);
				if ("1".equals(type)) {
					Envelope envelope = notify.envelope;
					// Only a "P" envelope opens the lucky-money dialog, and the dialog is given
					// this row's position through setOpenEvent.
					if (envelope != null && "P".equals(envelope.status)) {
						GroupConversationLuckyMoneyFragment dialogFragment = GroupConversationLuckyMoneyFragment
								.newInstance(envelope.id.longValue(),
										String.valueOf(envelope.amount),
										envelope.likedAmount);
						dialogFragment.setOpenEvent(true, position);
						dialogFragment.show(getFragmentManager(), null);
					}
				} else {
					UiUtil.startContent(getActivity(), notify.roomId,
							notify.content.id.longValue());
				}

			}
		});
		mMemberView.setAdapter(adapter);
		mMemberView.addItemDecoration(new DividerLinearItemDecoration(
				DividerLinearItemDecoration.VERTICAL, 1,
				R.color.divider_profile));

		mSwipeRefreshLayout.setOnRefreshListener(this);
		scrollListener = new RecyclerOnScrollListener() {
			@Override
			public void onLoadMore() {
				// Steps by the page size of 10, so pages start at 0, 10, 20 and so on; onRefresh
				// sets it back to 0.
				offset += 10;
				loadNotices(offset);
			}

			@Override
			public void onTopChanged(boolean enable) {
				mSwipeRefreshLayout.setEnabled(enable);
			}
		};
		mMemberView.setOnScrollListener(scrollListener);
		loadNotices(offset);
	}

	final void loadNotices(int offset) {
		// A load-more sent at generation 0 may return after a pull-to-refresh has raised the
		// counter to 1; then 0 != 1, and its items are dropped instead of appended.
		final int generation = refreshGeneration;
		TaskExecutor.TaskCallback<List<Notify>> taskCallback = new TaskExecutor.TaskCallback<List<Notify>>() {
			@Override
			public void onSuccess(List<Notify> notices, Bundle header,
					Object tag) {
				if (generation != refreshGeneration) {
					return;
				}
				// The list is cleared only when the refreshed first page arrives, so the old rows
				// stay visible until then.
				if (refreshing) {
					mSwipeRefreshLayout.setRefreshing(false);
					adapter.clear();
					refreshing = false;
				}

				adapter.addAll(notices);
			}

			@Override
			public void onFailure(Throwable e, Bundle extra) {
				if (generation != refreshGeneration) {
					return;
				}
				// Errors are shown only for a refresh; a failed load-more leaves the list and the
				// advanced offset unchanged.
				if (refreshing) {
					mSwipeRefreshLayout.setRefreshing(false);
					showToast(e.getMessage());
					refreshing = false;
				}
			}
		};
		TaskController.getInstance().getNotifies(offset, 10, type,
					taskCallback, this);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.fragment_notice_detail;
	}

	@Override
	public void onRefresh() {
		// Reset before the request goes out, so its callback sees refreshing set and the new
		// generation.
		offset = 0;
		refreshing = true;
		refreshGeneration++;
		loadNotices(offset);
		scrollListener.resetState();
	}
}
