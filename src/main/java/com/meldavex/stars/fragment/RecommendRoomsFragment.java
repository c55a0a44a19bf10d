/*
 * Shows recommended rooms in a two-column grid that pages in 10 at a time as the user scrolls. It
 * restarts from offset 0 on swipe-to-refresh and on most RoomChangedEvents. offset tracks the
 * start of the last page requested, and refreshing marks a reload: while it is set, responses for
 * later pages are dropped, and the first page's response clears the list before adding. Adapter
 * position 0 opens the ranking screen; other taps open the room or its description screen with
 * request code 22. RoomContentBenefitsCreateEvent subtracts its amount from the matching room's
 * balance in place.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.RecommendRoomAdapter;
import com.meldavex.stars.adapter.base.DividerGridItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.RoomChangedEvent;
import com.meldavex.stars.event.RoomContentBenefitsCreateEvent;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.RecommendRoom;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.List;

public class RecommendRoomsFragment extends BaseContainerFragment implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Grid spacing of 4dp, converted to pixels once when the class is initialised.
	 */
	private static final int SPACING = ScreenManager.dpToPx(4.0F);

	@InjectView (R.id.search_view) public RecyclerView mRoomsView;
	@InjectView (R.id.rooms_tip) public TextView mRoomsTip;

	RecommendRoomAdapter adapter;
	private RecyclerOnScrollListener scrollListener;

	/**
	 * Start index of the most recent page request; it grows by 10 per load-more and returns to 0
	 * on refresh.
	 */
	int offset = 0;
	/**
	 * When set, the first page's response replaces the list instead of appending.
	 */
	boolean refreshing = false;

	@Override protected int getContentLayout(){
		return R.layout.fragment_rooms;
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusUtils.register(this);
	}

	public void onEvent(RoomChangedEvent event){
		if(event != null) {
			// A type 2 event carrying the code 22 used by the tap handler swaps in the updated
			// room at its position; any other event refreshes from the first page.
			if(2 == event.type && 22 == event.requestCode){
				adapter.setItem(event.room, event.position);
			}else {
				onRefresh();
			}
		}
	}

	public void onEvent(RoomContentBenefitsCreateEvent event){
		List<Room> rooms = adapter.getItems();
		int menusCount = adapter.getItemCount();
		// Every room with a matching id is debited, and only the changed rows are redrawn. For
		// example, a room with balance 100 and an event amount of 30 ends at 70.
		for (int j = 0; j < menusCount; j++) {
			Room room = rooms.get(j);
			if(event.benefitsId == room.id){
				room.balance -= event.amount;
				adapter.notifyItemChangedAt(j);
			}
		}
	}

	@Override public void onDestroy() {
		EventBusUtils.unregister(this);
		super.onDestroy();
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	private void initViews(){
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
		mRoomsView.setLayoutManager(layoutManager);
		adapter = new RecommendRoomAdapter();
		mRoomsView.setAdapter(adapter);
		// With a transparent colour the decoration adds spacing between cells and draws no visible
		// line.
		mRoomsView.addItemDecoration(new DividerGridItemDecoration(SPACING, android.R.color.transparent));
		mSwipeRefreshLayout.setOnRefreshListener(this);
		scrollListener = new RecyclerOnScrollListener(){

			@Override public void onTopChanged(boolean isTop) {
				mSwipeRefreshLayout.setEnabled(isTop);
			}

			@Override public void onLoadMore() {
				// load more
				offset += 10;
				loadRooms(offset);
			}
		};
		mRoomsView.setOnScrollListener(scrollListener);
		adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener(){
			@Override public void onItemClick(View view, int position) {
				// Position 0 is treated as the ranking entry, so room rows start at position 1.
				if(position == 0){ // rank
					UiUtil.startRank(getActivity());
				}else {
					Room room = adapter.get(position);
					// For the "hot" and "tags" sort types the description screen opens regardless
					// of blacklist or membership; any other sort type checks blacklisted first,
					// then joined or owner.
					if("hot".equals(adapter.getSortType()) || "tags".equals(adapter.getSortType())) {
						UiUtil.startRoomDescAtPosition(getActivity(), room, position, 22);
					}else{
						if (room.isBlack) {
							showToast(R.string.toast_room_join_black);
						} else if (room.joined || room.owner) {
							UiUtil.startRoom(getActivity(), room);
						} else {
							UiUtil.startRoomDescAtPosition(getActivity(), room, position, 22);
						}
					}
				}
			}
		});
		loadRooms(offset);
	}

	/**
	 * The parameter shadows the field, so the callback compares the offset this request was made
	 * with, not the field's current value.
	 */
	final void loadRooms(final int offset){
		TaskController.getInstance().getRecommendRoom(offset, 10, new TaskExecutor.TaskCallback<RecommendRoom>(){
			@Override public void onSuccess(RecommendRoom recommendRoom, Bundle bundle, Object tag) {
				// During a refresh, a response for any page other than the first (for example a
				// load-more for offset 10 sent before the swipe) is dropped, so stale items are
				// not appended to a list about to be cleared.
				if(refreshing && offset != 0) return;
				if(refreshing){
					mSwipeRefreshLayout.setRefreshing(false);
					// The list is cleared only when the first-page response of a refresh arrives,
					// so the old rooms stay visible until new data is ready.
					adapter.clear();
					refreshing = false;
				}
				// A null rooms list leaves the items, sort type and tip unchanged.
				if(recommendRoom.rooms != null) {
					// isRankingShown keeps loadRankingRooms from running again for later pages.
					if(!adapter.isRankingShown()) adapter.loadRankingRooms();
					adapter.addAll(recommendRoom.rooms);
					adapter.setSortType(recommendRoom.recommend);
					// The tip uses the joined text only when recommend is exactly "joined"; any
					// other value, including null, selects the tags-recommendation text.
					mRoomsTip.setText("joined".equals(recommendRoom.recommend)? R.string.rooms_tip_joined: R.string.rooms_tip_tags_recommend);
				}
			}

			@Override public void onFailure(Throwable e, Bundle bundle) {
				// refreshing is cleared after an error, so a later load-more appends to the list.
				if(refreshing && offset == 0) {
					mSwipeRefreshLayout.setRefreshing(false);
					refreshing = false;
				}
			}
		}, this);
	}

	@Override public void onRefresh() {
		offset = 0;
		// refreshing must be set before loadRooms, so that the first-page response takes the
		// clear-and-replace path.
		refreshing = true;
		loadRooms(offset);
		scrollListener.resetState();
	}
}
