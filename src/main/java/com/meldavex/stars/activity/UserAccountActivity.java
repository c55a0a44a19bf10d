/*
 * Hosts the wallet, footprint, notice detail or withdraw fragment, chosen by the string extra
 * named by FRAGMENT_TYPE_EXTRA. onCreate compares that string with the four TYPE_ constants, adds
 * the matching fragment to R.id.container and sets its title. It then colors the toolbar, sets the
 * back icon and installs the toolbar as the action bar, whatever the type.
 */
package com.meldavex.stars.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.meldavex.stars.R;
import com.meldavex.stars.fragment.FootprintFragment;
import com.meldavex.stars.fragment.NoticeDetailFragment;
import com.meldavex.stars.fragment.WalletFragment;
import com.meldavex.stars.fragment.WithdrawFragment;
import com.meldavex.stars.utils.PatternValidator;

/**
 * 我的钱包界面，包含钱包页面WalletFragment和提现页面WithdrawFragment
 */
public class UserAccountActivity extends BaseActivity2 {
    /**
     * 我的钱包页面
     */
    public static final String TYPE_WALLET = "TYPE_FRAGMENT_WALLET";
    public static final String TYPE_FOOTPRINT = "TYPE_FRAGMENT_FOOTPRINT";
    public static final String TYPE_NOTICE_DETAIL = "TYPE_NOTICE_DETAIL";
    /**
     * 提现页面
     */
    public static final String TYPE_WITHDRAW = "TYPE_FRAGMENT_WITHDRAW";

    /**
     * Key of the extra whose value is one of the TYPE_ strings above.
     */
    public static final String FRAGMENT_TYPE_EXTRA = "TYPE_FRAGMENT";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_account;
    }

    @Override
    protected int getTitleRes() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String fragmentType = intent.getStringExtra(FRAGMENT_TYPE_EXTRA);
        if (PatternValidator.isEmpty(fragmentType)) {
            showToast(R.string.toast_data_load_error);
            // finish() does not end onCreate; with a null or empty type none of the equals checks
            // below matches, so no fragment is added and the toolbar is still set up.
            finish();
        }
        if (TYPE_WALLET.equals(fragmentType)) {
            WalletFragment walletFragment = new WalletFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, walletFragment).commit();
            mToolbar.setTitle(R.string.title_wallet);
        } else if (TYPE_FOOTPRINT.equals(fragmentType)) {
            FootprintFragment footprintFragment = new FootprintFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, footprintFragment).commit();
            mToolbar.setTitle(R.string.title_footprint);
        } else if (TYPE_NOTICE_DETAIL.equals(fragmentType)) {
            // The notice's own "KEY_TYPE" string picks the title: "2" gives notify_like, "3"
            // notify_comment, "1" notify_system and "4" notify_reward. Any other value still shows
            // the fragment but sets no title here.
            String type = intent.getStringExtra("KEY_TYPE");
            NoticeDetailFragment noticeDetailFragment = NoticeDetailFragment.newInstance(type);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, noticeDetailFragment).commit();
            if ("2".equals(type)) {
                mToolbar.setTitle(R.string.notify_like);
            } else if ("3".equals(type)) {
                mToolbar.setTitle(R.string.notify_comment);
            } else if ("1".equals(type)) {
                mToolbar.setTitle(R.string.notify_system);
            } else if ("4".equals(type)) {
                mToolbar.setTitle(R.string.notify_reward);
            }
        } else if (TYPE_WITHDRAW.equals(fragmentType)) {
            // A missing "KEY_WITHDRAW_ACCOUNT" extra reaches the fragment as null.
            WithdrawFragment withdrawFragment = WithdrawFragment.newInstance(intent.getStringExtra("KEY_WITHDRAW_ACCOUNT"));
            getSupportFragmentManager().beginTransaction().replace(R.id.container, withdrawFragment).commit();
            mToolbar.setTitle(R.string.title_withdraw);
        }

        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(mToolbar);
    }
}
