/*
 * Shows the monthly room ranking, fetched once in onActivityCreated and reloaded on
 * RoomChangedEvent. Tapping a room either refuses it, opens it, or opens its description screen
 * with request code 296. An event carrying type 2 and that same code updates only the row at the
 * event's position instead of reloading. The fragment stays registered on the event bus from
 * onCreate to onDestroy.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.RankRoomAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.RoomChangedEvent;
import com.meldavex.stars.model.RankRoom;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;

import java.util.Calendar;
import java.util.List;

public class RankRoomFragment extends BaseFragment{

	private static final int VERTICAL = LinearLayoutManager.VERTICAL;

	@InjectView(R.id.rank_view) public RecyclerView mRoomView;
	@InjectView(R.id.time) public TextView mTime;

	RankRoomAdapter adapter;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusUtils.register(this);
	}

	public void onEvent(RoomChangedEvent event){
		if(event != null) {
			// Only the pair of type 2 and requestCode 296 patches a single row. Every other event,
			// including type 2 with a different code, reloads the whole top 20.
			if(2 == event.type && 296 == event.requestCode){
				RankRoom rankRoom = adapter.get(event.position);
				// The RankRoom wrapper is kept and only its room is replaced, so the other ranking
				// fields on it are preserved.
				rankRoom.room = event.room;
				adapter.setItem(rankRoom, event.position);
			}else {
				loadRooms();
			}
		}
	}

	@Override public void onDestroy() {
		EventBusUtils.unregister(this);
		super.onDestroy();
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mTime.setText(Res.getString(R.string.room_ranking_time, Calendar.getInstance().get(Calendar.MONTH) + 1));
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(VERTICAL);
		mRoomView.setLayoutManager(layoutManager);
		adapter = new RankRoomAdapter();
		mRoomView.setAdapter(adapter);
		mRoomView.addItemDecoration(new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1, R.color.divider_profile));
		adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener(){
			@Override public void onItemClick(View view, int position) {
				RankRoom rankRoom = adapter.get(position);
				Room room = rankRoom.room;
				// The checks run in this order: a blacklisted room only shows a toast, even if it
				// is joined or owned; a joined or owned room opens directly; any other room opens
				// the description screen.
				if(room.isBlack){
					showToast(R.string.toast_room_join_black);
				}else if(room.joined || room.owner){
					UiUtil.startRoom(getActivity(), room);
				}else{
					UiUtil.startRoomDescAtPosition(getActivity(), room, position, 296);
				}
			}
		});
		loadRooms();
	}

	private void loadRooms(){
		// As with the reward list, only the first 20 rooms are requested, with no paging.
		final int limit = 20;

		TaskController.getInstance().getRankRooms(0, limit, new TaskExecutor.TaskCallback<List<RankRoom>>(){
			@Override public void onSuccess(List<RankRoom> rooms, Bundle bundle, Object tag) {
				// Clearing first keeps a reload from appending a second copy of the rooms.
				if(adapter.getItems().size() != 0) adapter.clear();
				adapter.addAll(rooms);
			}

			@Override public void onFailure(Throwable e, Bundle bundle) {
				showToast(e.getMessage());
			}
		}, this);
	}

	@Override protected int getLayoutId() {
		return R.layout.fragment_rank;
	}

}
