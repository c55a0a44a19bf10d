/*
 * Shows the signed-in user's wallet: a header of avatar, name, validation status and balance, all
 * read from the account manager, above a list of wallet entries loaded 10 at a time. Scrolling to
 * the end moves offset forward by 10 and loads the next page, which is appended. Pull-to-refresh
 * sets offset back to 0 and raises refreshing, so the first page that comes back replaces the
 * list. The scroll listener, onRefresh and the loadPage callbacks all share offset, refreshing and
 * the adapter. The withdraw accounts are fetched once and handed to the withdraw-accounts screen
 * when its button is clicked.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.WalletAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.model.User;
import com.meldavex.stars.model.UserWithdrawAccount;
import com.meldavex.stars.model.Wallet;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.List;

/**
 * 个人中心钱包.
 */
public class WalletFragment extends BaseContainerFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static int dividerSize = 1;

    @InjectView(R.id.user_avatar)
    public SimpleDraweeView mUserAvatar;

    @InjectView(R.id.user_name)
    public TextView mUserName;

    @InjectView(R.id.user_validate_status)
    public TextView mUserValidate;

    @InjectView(R.id.user_balance)
    public TextView mUserBalance;

    @InjectView(R.id.wallet_view)
    public RecyclerView mWalletView;

    /**
     * Created in onActivityCreated. Every successful loadPage adds its rows here, and a refresh
     * clears it first.
     */
    WalletAdapter adapter;

    /**
     * 钱包列表请求偏移量.
     */
    int offset = 0;

    /**
     * 用户的提现账号列表.
     */
    List<UserWithdrawAccount> withdrawAccounts;

    /**
     * Set by onRefresh so that its first page replaces the list instead of being appended. It is
     * cleared once that page lands or fails.
     */
    boolean refreshing = false;

    /**
     * Kept as a field so onRefresh can reset its state after a pull-to-refresh.
     */
    private RecyclerOnScrollListener scrollListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mWalletView.setLayoutManager(layoutManager);
        adapter = new WalletAdapter();
        mWalletView.setAdapter(adapter);
        DividerLinearItemDecoration decoration = new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, dividerSize, R.color.divider_profile);
        mWalletView.addItemDecoration(decoration);
        // mSwipeRefreshLayout comes from the base container fragment and is already bound at this
        // point.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        scrollListener = new RecyclerOnScrollListener() {
            @Override public void onLoadMore() {
                // The offset is advanced before the request. Starting from 0, the first load-more
                // asks for offset 10, the next for 20, and so on, matching the page size of 10
                // used in loadPage.
                offset += 10;
                loadPage(offset);
            }

            @Override public void onTopChanged(boolean top) {
                // Pull-to-refresh can only be used while the list is scrolled to its top.
                mSwipeRefreshLayout.setEnabled(top);
            }
        };
        mWalletView.setOnScrollListener(scrollListener);

        // A signed-in user is required here, because its fields are read directly.
        User user = StarsApplication.getInstance().getAccountManager().getUser();
        mUserBalance.setText(Res.getString(R.string.balance, user.balance));
        FrescoManager.loadMediumAvatar(user.avatar, mUserAvatar);
        mUserName.setText(user.name);
        mUserValidate.setText(user.validateStatus);
        // The first page loads at offset 0 while refreshing is false, so its rows are appended to
        // the empty adapter.
        loadPage(offset);
        loadWithdrawAccounts();
    }

    /**
     * The offset parameter shadows the field. Both callbacks use the value captured for this
     * request, not the field's current value.
     */
    final void loadPage(final int offset) {
        TaskController.getInstance().getWallets(offset, 10, new TaskExecutor.TaskCallback<List<Wallet>>() {
            @Override public void onSuccess(List<Wallet> result, Bundle bundle, Object tag) {
                // During a refresh, any page other than offset 0 is dropped. For example, a
                // load-more page for offset 20 that arrives after a pull is ignored, so it cannot
                // mix with the replacement list.
                if (refreshing && offset != 0) return;
                // The refresh page clears the old rows before adding its own and then lowers the
                // flag, so later pages append again.
                if (refreshing) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    adapter.clear();
                    refreshing = false;
                }
                adapter.addAll(result);
            }

            @Override public void onFailure(Throwable t, Bundle bundle) {
                // Only a failed refresh page stops the spinner and shows the error. Failures of
                // other pages leave the list and flags as they are.
                if (refreshing && offset == 0) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    refreshing = false;
                    showToast(t.getMessage());
                }
            }
        }, this);
    }

    @OnClick(R.id.btn_withdraw)
    void openWithdraw() {
        // withdrawAccounts stays null until loadWithdrawAccounts has received a non-empty list,
        // and it is passed along as it is.
        UiUtil.startWithdrawAccounts(getActivity(), withdrawAccounts);
    }

    private void loadWithdrawAccounts() {
        TaskController.getInstance().getWithdrawAccounts(new TaskExecutor.TaskCallback<List<UserWithdrawAccount>>() {
            @Override public void onSuccess(List<UserWithdrawAccount> result, Bundle bundle, Object tag) {
                // A null or empty result keeps the earlier value, which is null at first.
                if (result != null && result.size() > 0) {
                    withdrawAccounts = result;
                }
            }

            // A failure is ignored, and withdrawAccounts keeps its previous value.
            @Override public void onFailure(Throwable t, Bundle bundle) {
            }
        }, this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_wallet;
    }

    @Override
    public void onRefresh() {
        // Order matters here. The offset is zeroed and refreshing is set before the request, so
        // its callback takes the replace branch.
        offset = 0;
        refreshing = true;
        loadPage(offset);
        scrollListener.resetState();
    }
}
