/*
 * Builds a fragment view in which the subclass's content layout sits inside the swipe_layout
 * pull-to-refresh container of fragment_container, then binds annotated fields against that
 * combined view. Subclasses supply the content through getContentLayout, and getLayoutId returns
 * NO_LAYOUT_ID because this onCreateView does its own inflation.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.meldavex.stars.R;

public abstract class BaseContainerFragment extends BaseFragment {

    private static final int REFRESH_DELAY = 150;

    /**
     * Holds the inflater from onCreateView for subclasses; BaseFragment's inflater field is not
     * set on this path because super.onCreateView is not called.
     */
    protected LayoutInflater inflater2;

    /**
     * 下拉刷新
     */
    @InjectView(R.id.swipe_layout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater2 = inflater;
        View view = inflater.inflate(R.layout.fragment_container, container, false);
        // With a null root, the content layout's root layout attributes are not applied at inflate
        // time.
        View contentView = inflater.inflate(getContentLayout(), null);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // Adding the content at index 0 before ButterKnife.inject lets subclass fields whose ids
        // live in the content layout be found; injecting first would fail on them.
        swipeRefreshLayout.addView(contentView, 0);
        ButterKnife.inject(this, view);
        initSwipeRefresh();
        return view;
    }

    private void initSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_green_light);
    }

    /**
     * 获取内容view layout
     */
    protected abstract int getContentLayout();

    protected void onContentReady() {

    }

    @Override
    protected int getLayoutId() {
        return NO_LAYOUT_ID;
    }
}
