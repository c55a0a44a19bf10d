/*
 * Shows two ranking pages in a swipeable ViewPager, each page a fragment with its own title. The
 * adapter builds both fragments and reads both titles once, when onCreate constructs it, and then
 * hands out those same instances by position.
 */
package com.meldavex.stars.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.fragment.RankRewardFragment;
import com.meldavex.stars.fragment.RankRoomFragment;
import com.meldavex.stars.utils.Res;

public class RankActivity extends BaseActivity2 {

    @InjectView(value = R.id.view_pager)
    public ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_rank;
    }

    /**
     * Serves pages from parallel arrays, so position 0 is the room ranking and position 1 the
     * reward ranking; fragments and titles must keep the same order and length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments = new Fragment[] {
                new RankRoomFragment(),
                new RankRewardFragment()
        };

        private String[] titles = new String[] {
                Res.getString(R.string.title_rank_room),
                Res.getString(R.string.title_rank_reward),
        };

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance made with the adapter rather than a new one.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
