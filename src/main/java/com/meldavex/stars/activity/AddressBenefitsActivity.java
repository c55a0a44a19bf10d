/*
 * Shows a two-page address flow tied to one benefits item: page 0 picks an address for that item
 * and page 1 adds or edits one. The item id comes from the launching intent and is handed to the
 * choose fragment. The menu offers a new-address action only while page 0 is shown and the current
 * user already has addresses.
 */
package com.meldavex.stars.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.fragment.AddressAddFragment;
import com.meldavex.stars.fragment.AddressChooseFragment;
import com.meldavex.stars.model.Address;
import com.meldavex.stars.view.ScrollableViewPager;

import java.util.ArrayList;
import java.util.List;

public class AddressBenefitsActivity extends BaseActivity2 {

    public static final int PAGE_BENEFITS_CHOOSE = 0;
    public static final int PAGE_BENEFITS_ADD = 1;

    @InjectView(R.id.address_view)
    public ScrollableViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to -1 when the intent carries no KEY_BENEFITS_ID, and that value is passed on
        // to the choose fragment unchanged.
        long benefitsId = getIntent().getLongExtra("KEY_BENEFITS_ID", -1L);

        // List order fixes the page indices: the choose fragment must sit at PAGE_BENEFITS_CHOOSE
        // and the add fragment at PAGE_BENEFITS_ADD.
        List<Fragment> fragments = new ArrayList<Fragment>(2);
        fragments.add(AddressChooseFragment.newInstance(benefitsId));
        fragments.add(new AddressAddFragment());

        mViewPager.setAdapter(new AddressFragmentsAdapter(getSupportFragmentManager(), fragments));
        mViewPager.setCurrentItem(PAGE_BENEFITS_CHOOSE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_benefits_rob;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean handled = true;
        // Read again on every menu preparation, so the new-address action appears once the user
        // has at least one address; with a null or empty list on page 0, the parent class decides
        // the menu.
        List<Address> addresses = StarsApplication.getInstance().getAccountManager().getUser().addressList;
        if (addresses != null && addresses.size() != 0 && mViewPager.getCurrentItem() == PAGE_BENEFITS_CHOOSE) {
            getMenuInflater().inflate(R.menu.menu_address_new, menu);
        } else if (mViewPager.getCurrentItem() == PAGE_BENEFITS_ADD) {
            getMenuInflater().inflate(R.menu.menu_address_add, menu);
        } else {
            handled = super.onPrepareOptionsMenu(menu);
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Home is consumed only on page 1; on page 0 it falls through to the checks below and ends
        // up returning false.
        if (android.R.id.home == item.getItemId() && mViewPager.getCurrentItem() == PAGE_BENEFITS_ADD) {
            mViewPager.setCurrentItem(PAGE_BENEFITS_CHOOSE);
        } else if (R.id.address_new == item.getItemId()) {
            // A null address puts the add form in blank mode and moves to page 1.
            editAddress(null);
        } else {
            handled = false;
        }
        return handled;
    }

    public void editAddress(Address address) {
        Fragment fragment = ((AddressFragmentsAdapter) mViewPager.getAdapter()).getItem(PAGE_BENEFITS_ADD);
        if (fragment instanceof AddressAddFragment) {
            AddressAddFragment addressAddFragment = (AddressAddFragment) fragment;
            if (address == null) {
                addressAddFragment.switchToAddMode();
            } else {
                addressAddFragment.fillAddress(address);
            }
        }
        mViewPager.setCurrentItem(PAGE_BENEFITS_ADD);
    }

    public void refreshAddressList() {
        // Acts only if page 0 holds an AddressChooseFragment; otherwise nothing is refreshed.
        Fragment fragment = ((AddressFragmentsAdapter) mViewPager.getAdapter()).getItem(PAGE_BENEFITS_CHOOSE);
        if (fragment instanceof AddressChooseFragment) {
            ((AddressChooseFragment) fragment).refreshAdapter();
        }
    }

    public class AddressFragmentsAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public AddressFragmentsAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
