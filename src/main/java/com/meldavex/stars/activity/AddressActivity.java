/*
 * Hosts a two-page address screen: page 0 lists addresses and page 1 adds or edits one. Fragments
 * call editAddress to open page 1, either blank or filled from an Address, and refreshAddressList
 * to reload page 0. The toolbar menu and the home button follow whichever page is shown, and home
 * on page 1 returns to the list.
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
import com.meldavex.stars.fragment.AddressAddFragment;
import com.meldavex.stars.fragment.AddressFragment;
import com.meldavex.stars.model.Address;
import com.meldavex.stars.view.ScrollableViewPager;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity2 {

    /**
     * Page indices; they must match the order in which onCreate adds fragments to the adapter
     * list.
     */
    public static final int PAGE_ADDRESS_LIST = 0;
    public static final int PAGE_ADDRESS_ADD = 1;

    @InjectView(R.id.address_view)
    public ScrollableViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewPager.setScrollable(false);

        // Both fragments are created once here and kept in this list, so later getItem calls
        // return these same instances.
        List<Fragment> fragments = new ArrayList<Fragment>(2);
        fragments.add(new AddressFragment());
        fragments.add(new AddressAddFragment());

        mViewPager.setAdapter(new AddressFragmentsAdapter(getSupportFragmentManager(), fragments));
        mViewPager.setCurrentItem(PAGE_ADDRESS_LIST);
    }

    public void editAddress(Address address) {
        // getItem hands back the instance from the list, so the page 1 fragment is set up before
        // the pager switches to it.
        Fragment fragment = ((AddressFragmentsAdapter) mViewPager.getAdapter()).getItem(PAGE_ADDRESS_ADD);
        if (fragment instanceof AddressAddFragment) {
            AddressAddFragment addressAddFragment  = (AddressAddFragment) fragment;
            // A null address resets the form for a new entry; otherwise the form is prefilled for
            // editing.
            if (address == null) {
                addressAddFragment.switchToAddMode();
            } else {
                addressAddFragment.fillAddress(address);
            }
        }
        mViewPager.setCurrentItem(PAGE_ADDRESS_ADD);
    }

    public void refreshAddressList() {
        Fragment fragment = ((AddressFragmentsAdapter) mViewPager.getAdapter()).getItem(PAGE_ADDRESS_LIST);
        if (fragment instanceof AddressFragment) {
            ((AddressFragment) fragment).refreshAdapter();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // On page 1 the add menu is inflated and true is returned; on page 0 the choice is left to
        // the parent class.
        boolean handled = true;
        if (mViewPager.getCurrentItem() == PAGE_ADDRESS_ADD) {
            getMenuInflater().inflate(R.menu.menu_address_add, menu);
        } else {
            handled = super.onPrepareOptionsMenu(menu);
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (android.R.id.home == item.getItemId() && mViewPager.getCurrentItem() == PAGE_ADDRESS_ADD) {
            mViewPager.setCurrentItem(PAGE_ADDRESS_LIST);
        } else {
            // Every other item, including home on page 0, returns false and is not consumed here.
            handled = false;
        }
        return handled;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_address;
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
