/*
 * Runs a two-page flow in a pager whose swiping is turned off, so pages change only through
 * setCurrentPage, starting on type choice and moving to creation. The room balance and id come
 * from intent extras, and the public getters expose the choice page's price, count, total and type
 * to callers.
 */
package com.meldavex.stars.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.fragment.BaseFragment;
import com.meldavex.stars.fragment.BenefitsCreateFragment;
import com.meldavex.stars.fragment.BenefitsTypeChooseFragment;
import com.meldavex.stars.view.ScrollableViewPager;

public class BenefitsCreateActivity extends BaseActivity2 {

    public static final int PAGE_TYPE_CHOOSE = 0;
    public static final int PAGE_CREATE = 1;
    @InjectView(R.id.benefits_create)
    public ScrollableViewPager mViewGroup;
    private BenefitsTypeChooseFragment typeChooseFragment;
    private BenefitsCreateFragment createFragment;
    private double roomBalance;
    private long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar is non-null here because getTitleRes returns a real string, so the
        // base onCreate has already set the toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // Both extras default to -1 when the intent does not carry them.
        roomBalance = intent.getDoubleExtra("KEY_ROOM_BALANCE", -1);
        roomId = intent.getLongExtra("KEY_ROOM", -1);
        typeChooseFragment = BenefitsTypeChooseFragment.newInstance(roomBalance);
        createFragment = new BenefitsCreateFragment();
        // With swiping off, users cannot drag to the create page without a setCurrentPage call.
        mViewGroup.setScrollable(false);
        // The adapter hands back the two fragments built above rather than creating new ones per
        // request.
        mViewGroup.setAdapter(new BenefitsCreateAdapter(getSupportFragmentManager()));
        setCurrentPage(PAGE_TYPE_CHOOSE);
    }

    public void setCurrentPage(int position) {
        mViewGroup.setCurrentItem(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_benefits_create;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_benefits_create;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getChosenPrice() {
        return typeChooseFragment.getPrice();
    }

    public int getChosenNum() {
        return typeChooseFragment.getNum();
    }

    public double getChosenAmount() {
        return typeChooseFragment.getTotal();
    }

    public int getChosenBenefitsType() {
        return typeChooseFragment.getBenefitsType();
    }

    private class BenefitsCreateAdapter extends FragmentPagerAdapter {

        public BenefitsCreateAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case PAGE_TYPE_CHOOSE:
                    fragment = typeChooseFragment;
                    break;
                case PAGE_CREATE:
                    fragment = createFragment;
                    break;
                default:
                    // Any position other than the two page constants throws, naming the adapter
                    // class and the position.
                    throw new RuntimeException(String.format("wrong position in %s at position %d",
                            getClass().getSimpleName(), position));
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Matches the two page constants, 0 and 1.
            return 2;
        }
    }
}
