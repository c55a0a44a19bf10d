/*
 * Form used to add a new postal address or to edit one, hosted by either AddressActivity or
 * AddressBenefitsActivity. fillAddress switches to edit mode and preloads the four fields, and
 * switchToAddMode returns to add mode with the fields empty. Selecting the menu item with id
 * android.R.id.selectedIcon reads the fields and calls TaskController: saveAddress in add mode, or
 * addAddress with the held address id in edit mode. On success the returned Address is stored
 * through the account manager and the host shows its refreshed list. On failure the error message
 * is toasted.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.InjectView;

import com.rey.material.widget.EditText;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.activity.AddressActivity;
import com.meldavex.stars.activity.AddressBenefitsActivity;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.Address;

public class AddressAddFragment extends BaseFragment {
    public static final int MODE_EDIT = 1;

    public static final int MODE_ADD = 2;

    /**
     * Starts in add mode; only fillAddress sets edit mode, and switchToAddMode sets add mode
     * again.
     */
    private int mode = MODE_ADD;

    @InjectView(R.id.address_name)
    public EditText mAddressName;

    @InjectView(R.id.address_telephone)
    public EditText mAddressTelephone;

    @InjectView(R.id.address_city)
    public EditText mAddressCity;

    @InjectView(R.id.address_desc)
    public EditText mAddressDesc;

    /**
     * Set only by fillAddress and read only by updateAddress for its id, so it stays null until
     * the first fillAddress call.
     */
    private Address address;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_add;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for this fragment's onOptionsItemSelected to receive menu selections.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Writes straight into the injected EditTexts, so it must be called after the view is bound.
     * String.valueOf turns telephone into text for setText.
     */
    public void fillAddress(Address address) {
        mode = MODE_EDIT;
        this.address = address;
        mAddressName.setText(address.name);
        mAddressCity.setText(address.district);
        mAddressDesc.setText(address.detailAddress);
        mAddressTelephone.setText(String.valueOf(address.telephone));
    }

    public void switchToAddMode() {
        mode = MODE_ADD;
        clearFields();
    }

    public void clearFields() {
        mAddressName.setText("");
        mAddressCity.setText("");
        mAddressDesc.setText("");
        mAddressTelephone.setText("");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true only for the selectedIcon item; any other item returns false and is left for the
        // host to handle.
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.selectedIcon: {
                String name = mAddressName.getText().toString();
                String city = mAddressCity.getText().toString();
                String desc = mAddressDesc.getText().toString();
                String telephone = mAddressTelephone.getText().toString();
                // Mode selects the call: edit also sends address.id, while add sends only the four
                // raw strings, which are not checked here.
                if (MODE_EDIT == mode) {
                    updateAddress(name, city, desc, telephone);
                } else {
                    addAddress(name, city, desc, telephone);
                }
                result = true;
            }
            break;
        }
        return result;
    }

    private void addAddress(String name, String city, String desc, String telephone) {
        // The loading indicator stays visible until one of the two callbacks dismisses it.
        showLoading();
        TaskController.getInstance().saveAddress(name, city, desc, telephone, new TaskExecutor.TaskCallback<Address>() {
            @Override
            public void onSuccess(Address result, Bundle bundle, Object tag) {
                dismissLoading();
                // Stores the server's returned Address locally before finishAndReturn clears the
                // form and switches the host page.
                StarsApplication.getInstance().getAccountManager().saveAddress(result);
                finishAndReturn();
                showToast(R.string.toast_add_address_success);
            }

            @Override
            public void onFailure(Throwable throwable, Bundle bundle) {
                dismissLoading();
                // The throwable's message becomes the toast text as is.
                showToast(throwable.getMessage());
            }
        }, this);
    }

    private void updateAddress(String name, String city, String desc, String telephone) {
        showLoading();
        // Uses address.id, which is non-null here because only fillAddress sets MODE_EDIT and it
        // also sets address.
        TaskController.getInstance().addAddress(name, city, desc, telephone, address.id, new TaskExecutor.TaskCallback<Address>() {
            @Override
            public void onSuccess(Address result, Bundle bundle, Object tag) {
                dismissLoading();
                StarsApplication.getInstance().getAccountManager().saveAddress(result);
                finishAndReturn();
                showToast(R.string.toast_update_address_success);
            }

            @Override
            public void onFailure(Throwable throwable, Bundle bundle) {
                dismissLoading();
                showToast(throwable.getMessage());
            }
        }, this);
    }

    /**
     * Clears the form. For either known host it then reloads the host's address list and moves the
     * host pager to page 0; any other host gets only the cleared form.
     */
    final void finishAndReturn() {
        clearFields();
        FragmentActivity activity = getActivity();
        if (activity instanceof AddressActivity) {
            AddressActivity addressActivity = (AddressActivity) activity;
            addressActivity.refreshAddressList();
            addressActivity.mViewPager.setCurrentItem(0);
        } else if (activity instanceof AddressBenefitsActivity) {
            AddressBenefitsActivity addressActivity = (AddressBenefitsActivity) activity;
            addressActivity.refreshAddressList();
            addressActivity.mViewPager.setCurrentItem(0);
        }
    }
}
