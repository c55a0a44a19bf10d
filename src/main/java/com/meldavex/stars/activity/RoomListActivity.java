/*
 * Hosts one of several room-related fragments on a single screen, chosen by the integer "KEY_TYPE"
 * extra of the launching intent. onCreate reads that extra and then the extras that case needs,
 * with -1 as the default for a missing number. It builds the fragment through its factory or
 * constructor, puts it in R.id.container and sets the toolbar title. The toolbar color, back icon
 * and action bar setup come after the switch, so they apply whichever fragment was chosen.
 */
package com.meldavex.stars.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.meldavex.stars.R;
import com.meldavex.stars.fragment.BenefitsStatusFragment;
import com.meldavex.stars.fragment.RankRoomFragment;
import com.meldavex.stars.fragment.RoomBalanceFragment;
import com.meldavex.stars.fragment.RoomContentReportFragment;
import com.meldavex.stars.fragment.RoomJoinedFragment;
import com.meldavex.stars.fragment.RoomMemberFragment;
import com.meldavex.stars.fragment.RoomRankRewardFragment;

/**
 * 共用页面，通过KEY_TYPE区分
 */
public class RoomListActivity extends BaseActivity2 {
    /**
     * Each code is matched by exact equality in the switch in onCreate, so a combined value such
     * as 1 | 2 = 3 selects no fragment.
     */
    public static final int TYPE_MEMBER = 1;
    public static final int TYPE_RANK_ROOM = 2;
    public static final int TYPE_BALANCE = 4;
    public static final int TYPE_CONTENT_REPORT = 8;
    public static final int TYPE_BENEFITS = 22;
    public static final int TYPE_RANK_REWARD = 50;
    public static final int TYPE_JOINED = 100; // 我加入的房间

    /**
     * Set once in onCreate from the intent; it stays 0 when the intent is null, and 0 matches no
     * case.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_list;
    }

    @Override
    protected int getTitleRes() {
        // The toolbar title is not fixed here; each case in onCreate sets its own title.
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // -1 is the default for a missing extra, and none of the type codes equals -1.
            type = intent.getIntExtra("KEY_TYPE", -1);
            if (type == -1) {
                showToast(R.string.toast_data_load_error);
                // finish() does not end onCreate; for -1 the switch below matches no case, so no
                // fragment is added.
                finish();
            }
            switch (type) {
                case TYPE_MEMBER:
                    // A missing room id, member count or creator id arrives as -1, and adminIds is
                    // null when "KEY_ROOM_ADMIN_ID" is absent.
                    long roomId = intent.getLongExtra("KEY_ROOM_ID", -1);
                    int memberAmount = intent.getIntExtra("KEY_ROOM_MEMBER_AMOUNT", -1);
                    long creatorId = intent.getLongExtra("KEY_ROOM_CREATOR_ID", -1);
                    long[] adminIds = intent.getLongArrayExtra("KEY_ROOM_ADMIN_ID");
                    RoomMemberFragment fragment =
                            RoomMemberFragment.newInstance(roomId, creatorId, adminIds, memberAmount);
                    // replace() swaps out whatever R.id.container holds, and commit() runs the
                    // transaction after onCreate returns, not at once.
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
                    mToolbar.setTitle(R.string.title_room_member);
                    break;
                case TYPE_RANK_ROOM:
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, new RankRoomFragment()).commit();
                    mToolbar.setTitle(R.string.title_rank_room);
                    break;
                case TYPE_BALANCE:
                    long balanceRoomId = intent.getLongExtra("KEY_ROOM_ID", -1);
                    // A missing balance defaults to -1.0 and is passed to the fragment unchanged.
                    double balance = intent.getDoubleExtra("KEY_ROOM_BALANCE", -1);
                    RoomBalanceFragment balanceFragment = RoomBalanceFragment.newInstance(balanceRoomId, balance);
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, balanceFragment).commit();
                    mToolbar.setTitle(R.string.title_room_balance);
                    break;
                case TYPE_CONTENT_REPORT:
                    long contentRoomId = intent.getLongExtra("KEY_ROOM_ID", -1);
                    long contentId = intent.getLongExtra("KEY_CONTENT_ID", -1);
                    RoomContentReportFragment reportFragment =
                            RoomContentReportFragment.newInstance(contentRoomId, contentId);
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, reportFragment).commit();
                    mToolbar.setTitle(R.string.title_room_content_report);
                    break;
                case TYPE_BENEFITS:
                    // This case reads its own keys ("KEY_BENEFITS_ID", "KEY_AMOUNT", "KEY_MASTER",
                    // "KEY_ADMINS"), not the room keys that TYPE_MEMBER uses.
                    long benefitsId = intent.getLongExtra("KEY_BENEFITS_ID", -1);
                    int amount = intent.getIntExtra("KEY_AMOUNT", -1);
                    long masterId = intent.getLongExtra("KEY_MASTER", -1);
                    long[] admins = intent.getLongArrayExtra("KEY_ADMINS");
                    BenefitsStatusFragment benefitsStatusFragment = BenefitsStatusFragment.newInstance(benefitsId, amount, masterId, admins);
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, benefitsStatusFragment).commit();
                    mToolbar.setTitle(R.string.title_benefits_rob_status);
                    break;
                case TYPE_RANK_REWARD:
                    long rewardRoomId = intent.getLongExtra("KEY_ROOM_ID", -1);
                    RoomRankRewardFragment rewardRankFragment = RoomRankRewardFragment
                            .newInstance(rewardRoomId);
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, rewardRankFragment).commit();
                    mToolbar.setTitle(R.string.title_room_reward);
                    break;
                // Needs no extras; the fragment comes from its no-argument constructor.
                case TYPE_JOINED:
                    RoomJoinedFragment roomJoinedFragment = new RoomJoinedFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, roomJoinedFragment).commit();
                    mToolbar.setTitle(R.string.title_room_joined);
                    break;
            }
        }
        // This styling runs for every type, including an unknown type and a null intent, and it
        // comes before setSupportActionBar.
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(mToolbar);
    }
}
