/*
 * Shows a room's balance total as a highlighted label above a paged, pull-to-refresh list of
 * balance entries. newInstance stores the room id and total in arguments; onActivityCreated reads
 * them, builds the views and requests the first page. Pages of ten are fetched through
 * TaskController at the current offset. Scrolling to the end advances the offset, while a refresh
 * resets it and marks the fragment as refreshing. The offset, the refreshing flag and the adapter
 * are shared between these paths and the callbacks in loadBalances.
 */
package com.meldavex.stars.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.RoomDescBalanceAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.RoomDescBalance;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.List;

public class RoomBalanceFragment extends BaseContainerFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    private long roomId;
    private double roomBalance;

    @InjectView(R.id.balance_view)
    public RecyclerView mBalanceView;
    @InjectView(R.id.room_balance_amount)
    public TextView mRoomBalanceAmount;

    private RecyclerOnScrollListener scrollListener;

    private static final int VERTICAL = LinearLayoutManager.VERTICAL;
    int offset = 0;
    RoomDescBalanceAdapter adapter;
    boolean refreshing = false;

    public static RoomBalanceFragment newInstance(long roomId, double roomBalance) {
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_ROOM_ID", roomId);
        bundle.putDouble("KEY_ROOM_BALANCE", roomBalance);
        RoomBalanceFragment fragment = new RoomBalanceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        roomId = bundle.getLong("KEY_ROOM_ID");
        roomBalance = bundle.getDouble("KEY_ROOM_BALANCE");
        // The highlight spans from index 1 to length + 3, where length counts the characters of
        // the balance's default double text. For 12.5 that text is "12.5", so length is 4 and
        // characters 1 to 6 of the formatted string get the colour and bold style.
        int length = String.valueOf(roomBalance).length();
        String content = Res.getString(R.string.balance_amount, roomBalance);
        Spannable spannable = new SpannableString(content);
        int color = Color.parseColor("#e44573");
        spannable.setSpan(new ForegroundColorSpan(color),
                1, length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 1, length + 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRoomBalanceAmount.setText(spannable);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(VERTICAL);
        mBalanceView.setLayoutManager(layoutManager);
        adapter = new RoomDescBalanceAdapter();
        mBalanceView.setAdapter(adapter);

        mBalanceView.addItemDecoration(new DividerLinearItemDecoration(
                DividerLinearItemDecoration.VERTICAL, 1, R.color.divider_profile));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        scrollListener = new RecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Each load-more step advances by ten, matching the page size passed to
                // getRoomBalances.
                offset += 10;
                loadBalances(offset);
            }

            @Override
            public void onTopChanged(boolean topVisible) {
                // Pull-to-refresh is enabled only while the top of the list is visible, so a
                // refresh can start only from there.
                mSwipeRefreshLayout.setEnabled(topVisible);
            }
        };
        mBalanceView.setOnScrollListener(scrollListener);

        loadBalances(offset);
    }

    final void loadBalances(final int theOffset) {
        TaskController.getInstance().getRoomBalances(roomId, theOffset, 10,
                new TaskExecutor.TaskCallback<List<RoomDescBalance>>() {
                    @Override
                    public void onSuccess(List<RoomDescBalance> balances, Bundle data, Object todo) {
                        // While refreshing, a page with a non-zero offset is dropped so it does
                        // not append to rows about to be cleared. Only the offset-0 result clears
                        // the old rows, stops the spinner and resets the flag before its rows are
                        // appended.
                        if (refreshing && theOffset != 0) {
                            return;
                        }
                        if (refreshing) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            adapter.clear();
                            refreshing = false;
                        }
                        adapter.addAll(balances);
                    }

                    @Override
                    public void onFailure(Throwable e, Bundle userData) {
                        // Only a failed first-page refresh stops the spinner and shows the error.
                        // Failures of later pages leave everything unchanged.
                        if (refreshing && theOffset == 0) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            refreshing = false;
                            showToast(e.getMessage());
                        }
                    }
                }, this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_room_balance;
    }

    @Override
    public void onRefresh() {
        // resetState is called on the scroll listener so its load-more tracking restarts together
        // with the offset.
        offset = 0;
        refreshing = true;
        loadBalances(offset);
        scrollListener.resetState();
    }
}
