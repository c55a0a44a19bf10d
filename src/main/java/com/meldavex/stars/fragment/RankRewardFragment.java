/*
 * Shows the current month's reward ranking. The time label gets the month number, the list is
 * fetched once from TaskController in onActivityCreated, and tapping a row calls
 * UiUtil.startUserIntro with that row's user id. There is no refresh or event handling, so the
 * list loads only when the fragment's activity is created.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.RankRewardAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.RankUserReward;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;

import java.util.Calendar;
import java.util.List;

public class RankRewardFragment extends BaseFragment {

	private static final int VERTICAL = LinearLayoutManager.VERTICAL;

	@InjectView(R.id.rank_view) public RecyclerView mRewardView;
	@InjectView(R.id.time) public TextView mTime;

	RankRewardAdapter adapter;

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Calendar.MONTH counts from zero, so adding 1 gives the month as people number it; in
		// March the formatted string receives 3.
		mTime.setText(Res.getString(R.string.room_ranking_time, Calendar.getInstance().get(Calendar.MONTH) + 1));
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(VERTICAL);
		mRewardView.setLayoutManager(layoutManager);
		adapter = new RankRewardAdapter();
		mRewardView.setAdapter(adapter);
		mRewardView.addItemDecoration(new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1, R.color.divider_profile));
		adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener(){
			@Override public void onItemClick(View view, int position) {
				RankUserReward reward = adapter.get(position);
				UiUtil.startUserIntro(getActivity(), reward.user.id);
			}
		});
		loadRewards();
	}

	private void loadRewards(){
		// Only the first 20 rewards, from offset 0, are requested; there is no paging.
		final int limit = 20;

		TaskController.getInstance().getRankRewards(0, limit, new TaskExecutor.TaskCallback<List<RankUserReward>>(){
			@Override public void onSuccess(List<RankUserReward> rewards, Bundle bundle, Object tag) {
				// Clearing first keeps a repeated load from appending a second copy of the list.
				if(adapter.getItems().size() != 0) adapter.clear();
				adapter.addAll(rewards);
			}

			@Override public void onFailure(Throwable e, Bundle bundle) {
				// On failure the list stays as it was and only the message is shown.
				showToast(e.getMessage());
			}
		}, this);
	}

	@Override protected int getLayoutId() {
		return R.layout.fragment_rank;
	}
}
