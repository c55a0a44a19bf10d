/*
 * Shows the guide pager. onCreateView inflates the layout and has ButterKnife fill mGuide, and
 * onActivityCreated then gives the pager an adapter. When the guide ends, that adapter records
 * that the first launch is done, starts the ripple and closes the hosting activity.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.GuideAdapter;
import com.meldavex.stars.utils.UiUtil;

public class GuideFragment extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Passing false leaves the attaching to the fragment system, which adds the returned root
		// to the container itself.
		View rootView = inflater.inflate(R.layout.fragment_guide, container, false);
		ButterKnife.inject(this, rootView);
		return rootView;
	}

	@InjectView(R.id.guide)
	public ViewPager mGuide;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mGuide.setAdapter(new GuideAdapter() {
			@Override
			public void onGuideFinished() {
				// The first-launch flag is written before the activity finishes, so closing the
				// screen cannot skip it.
				StarsApplication.getInstance().getAccountManager().markFirstLaunchDone();
				UiUtil.startRipple(getActivity());
				getActivity().finish();
			}
		});
	}
}
