/*
 * Shows a vertical list of notice counts with unread badges. The list is loaded from
 * TaskController when the activity is created, on swipe-to-refresh, and whenever a PushNoticeEvent
 * arrives on the event bus. The adapter, scroll listener and click handlers are all built in
 * onActivityCreated, and onEvent skips refreshes until that has happened. The clear button is
 * visible only while some item has a positive unread count: a load sets it from adapter.hasUnread,
 * a tap recounts it after zeroing that item, and clear-all hides it.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.NoticeAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.PushNoticeEvent;
import com.meldavex.stars.model.NotifyCount;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.List;

public class NoticeFragment extends BaseContainerFragment implements SwipeRefreshLayout.OnRefreshListener{

	private static final int VERTICAL = LinearLayoutManager.VERTICAL;

	@InjectView(R.id.notices_view) public RecyclerView mNoticesView;
	@InjectView(R.id.notice_clear) public View mClear;

	NoticeAdapter adapter;
	private RecyclerOnScrollListener scrollListener;

	@Override protected int getContentLayout() {
		return R.layout.fragment_notice;
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts from onCreate to onDestroy, which is wider than the view's lifetime,
		// so events can arrive while no view exists; onEvent guards against that.
		EventBusUtils.register(this);
	}

	public void onEvent(PushNoticeEvent event){
		// scrollListener is set only in onActivityCreated, so null means the adapter and listeners
		// are not built yet and onRefresh cannot run.
		if(getView() == null || scrollListener == null) return;
		onRefresh();
	}

	@Override public void onDestroy() {
		EventBusUtils.unregister(this);
		super.onDestroy();
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(VERTICAL);
		mNoticesView.setLayoutManager(layoutManager);
		adapter = new NoticeAdapter();
		mNoticesView.setAdapter(adapter);
		mNoticesView.addItemDecoration(new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1, R.color.divider_profile));
		// Swipe refresh is enabled only while the list is at its top (see onTopChanged), so
		// pulling down mid-list scrolls instead of refreshing.
		mSwipeRefreshLayout.setOnRefreshListener(this);
		scrollListener = new RecyclerOnScrollListener(){

			@Override public void onTopChanged(boolean isTop) {
				mSwipeRefreshLayout.setEnabled(isTop);
			}

			// Notices arrive as one complete list, so reaching the end loads nothing.
			@Override public void onLoadMore() {
			}
		};
		mNoticesView.setOnScrollListener(scrollListener);
		adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener(){
			@Override public void onItemClick(View view, int position) {
				// The tapped item is zeroed in place, then every item is recounted. For example,
				// with unread counts 3, 0, 2, tapping the first leaves one unread item, so the
				// clear button stays visible.
				NotifyCount notice = adapter.get(position);
				notice.unreadCount = 0;
				adapter.setItem(notice, position);
				int count = 0;
				for(NotifyCount n: adapter.getItems()){
					if(n.unreadCount > 0) count ++;
				}
				if(count == 0){
					mClear.setVisibility(View.GONE);
				}else{
					mClear.setVisibility(View.VISIBLE);
				}
				// The detail screen for the notice's type opens after the local unread count has
				// already been zeroed.
				UiUtil.startNoticeDetail(getActivity(), notice.type);

			}
		});
		loadNotices();
	}

	@OnClick(R.id.notice_clear) void onClearClicked() {
		adapter.clearUnreadCounts();
		mClear.setVisibility(View.GONE);
	}

	private void loadNotices(){
		TaskController.getInstance().getNotifyCounts(new TaskExecutor.TaskCallback<List<NotifyCount>>(){
			@Override public void onSuccess(List<NotifyCount> notifies, Bundle bundle, Object tag) {
				mSwipeRefreshLayout.setRefreshing(false);
				// Clearing before adding makes a reload replace the list rather than append a
				// second copy.
				if(adapter.getItemCount() != 0) adapter.clear();
				adapter.addAll(notifies);
				mClear.setVisibility((!adapter.hasUnread()) ? View.GONE : View.VISIBLE);
			}

			@Override public void onFailure(Throwable e, Bundle bundle) {
				// A failure only stops the spinner and shows the message; the items already shown
				// stay.
				mSwipeRefreshLayout.setRefreshing(false);
				showToast(e.getMessage());
			}
		}, this);
	}

	@Override public void onRefresh() {
		loadNotices();
		scrollListener.resetState();
	}
}
