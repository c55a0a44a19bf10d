/*
 * Lets the user pick one of their saved addresses to claim the benefit whose id arrives through
 * newInstance's arguments. onActivityCreated reads that id, builds the list, and shows either the
 * submit layout or the add-address prompt depending on the account manager's address list.
 * Submitting sends the benefit id and the adapter's selected address id to
 * TaskController.setRoomBenefit. On success it posts a BenefitsRobEvent with robbed true; on both
 * success and failure it toasts and finishes the host. Edit and add requests go to the host, which
 * must be an AddressBenefitsActivity, and refreshAdapter re-syncs the list and both layouts after
 * a change.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.activity.AddressBenefitsActivity;
import com.meldavex.stars.adapter.AddressChooseAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.BenefitsRobEvent;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.model.Address;

import java.util.List;

public class AddressChooseFragment extends BaseFragment {

    private static final int INITIAL_MODE = 1;

    /**
     * Holds -1 when the argument is missing, and is filled only in onActivityCreated, so rob
     * depends on that having run.
     */
    long benefitsId;

    /**
     * Read once at creation only to choose the initial layout; refreshAdapter relies on the
     * adapter's count instead.
     */
    private List<Address> addresses;

    private AddressChooseAdapter adapter;

    @InjectView(R.id.address_view)
    public RecyclerView mAddressView;

    @InjectView(R.id.submit_layout)
    public View mSubmitLayout;

    @InjectView(R.id.add_address_layout)
    public View mAddAddressLayout;

    /**
     * Placing the id in the argument bundle lets it survive fragment recreation.
     */
    public static AddressChooseFragment newInstance(long benefitsId) {
        Bundle args = new Bundle();
        args.putLong("KEY_BENEFITS_ID", benefitsId);
        AddressChooseFragment fragment = new AddressChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_choose;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The key must match the one written in newInstance.
        benefitsId = getArguments().getLong("KEY_BENEFITS_ID", -1L);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAddressView.setLayoutManager(layoutManager);
        // Routes edit taps to the host by casting it to AddressBenefitsActivity; any other host
        // would throw ClassCastException.
        adapter = new AddressChooseAdapter() {
            @Override
            public void onAddressEdit(Address address) {
                ((AddressBenefitsActivity) getActivity()).editAddress(address);
            }
        };
        mAddressView.setAdapter(adapter);
        mAddressView.addItemDecoration(new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1, R.color.divider_profile));
        addresses = StarsApplication.getInstance().getAccountManager().getUser().addressList;
        // Only one layout is made visible: a non-empty list shows submit, and a null or empty list
        // shows the add prompt.
        if (addresses != null && addresses.size() > 0) {
            mSubmitLayout.setVisibility(View.VISIBLE);
        } else {
            mAddAddressLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_submit)
    void rob() {
        showLoading();
        // The selected id is read from the adapter at click time.
        long addressId = adapter.getSelectedId();
        TaskController.getInstance()
                .setRoomBenefit(benefitsId, addressId, new TaskExecutor.BooleanTaskCallback() {
                    @Override
                    public void onSuccess(Boolean result, Bundle bundle, Object tag) {
                        dismissLoading();
                        showToast(R.string.toast_benefits_rob_success);
                        // Tells bus subscribers that this benefit was claimed; it is posted before
                        // the host activity is finished.
                        BenefitsRobEvent event = new BenefitsRobEvent();
                        event.benefitsId = benefitsId;
                        event.robbed = true;
                        EventBusUtils.post(event);
                        getActivity().finish();
                    }

                    @Override
                    public void onFailure(Throwable throwable, Bundle bundle) {
                        dismissLoading();
                        showToast(throwable.getMessage());
                        // Failure also closes the screen after the toast, so a retry means
                        // reopening it.
                        getActivity().finish();
                    }
                }, this);
    }

    public void refreshAdapter() {
        // Reloads first, so the getItemCount calls below see the updated list.
        adapter.reloadAddresses();
        // A first address added here brings the submit button in place of the add prompt.
        mSubmitLayout.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        mAddAddressLayout.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends null instead of an existing address, unlike the adapter's edit path.
     */
    @OnClick(R.id.btn_add_address)
    void add() {
        ((AddressBenefitsActivity) getActivity()).editAddress(null);
    }
}
