/*
 * Lists addresses through an AddressAdapter inside AddressActivity, and forwards edit and add
 * requests to that activity. A long press on a row opens a confirm dialog. Confirming sends the
 * address id to TaskController.removeRoom; on success the address is removed from the account
 * manager and from the adapter at the pressed position, while on failure the message is only
 * toasted. refreshAdapter lets callers reload the list, and the home menu item behaves like Back.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.InjectView;
import butterknife.OnClick;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.activity.AddressActivity;
import com.meldavex.stars.adapter.AddressAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.Address;
import com.meldavex.stars.utils.Res;

public class AddressFragment extends BaseFragment {

    private static final int MODE_DEFAULT = 1;

    @InjectView(R.id.address_view)
    public RecyclerView mAddressView;

    AddressAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets onOptionsItemSelected below receive the home item.
        setHasOptionsMenu(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAddressView.setLayoutManager(layoutManager);
        // Edit taps are cast to AddressActivity, so hosting this fragment in any other activity
        // would throw ClassCastException.
        adapter = new AddressAdapter() {
            @Override
            public void onAddressEdit(Address address) {
                ((AddressActivity) getActivity()).editAddress(address);
            }
        };
        adapter.setOnItemLongClickListener(new HeaderFooterAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final int position) {
                Dialog.Builder builder = new Dialog.Builder(R.style.Material_App_Dialog_Light) {
                    // positive action: delete the address at the long-clicked position
                    @Override
                    public void onPositiveActionClicked(final DialogFragment dialog) {
                        // The address is read from the adapter when OK is clicked, not when the
                        // row was pressed.
                        final Address address = (Address) adapter.get(position);
                        TaskController.getInstance()
                                .removeRoom(address.id, new TaskExecutor.BooleanTaskCallback() {
                                    @Override
                                    public void onSuccess(Boolean result, Bundle bundle, Object tag) {
                                        // Removes the local copy first, then removes the adapter
                                        // row at the same position.
                                        StarsApplication.getInstance().getAccountManager().removeAddress(address.id);
                                        showToast(R.string.toast_delete_address_success);
                                        adapter.removeAt(position);
                                        // The dialog stays open while the request runs and is
                                        // dismissed in both outcomes.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable, Bundle bundle) {
                                        showToast(throwable.getMessage());
                                        dialog.dismiss();
                                    }
                                }, this);
                    }

                    // negative action
                    @Override
                    public void onNegativeActionClicked(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                };
                // The title and the OK/Cancel labels come from string resources; no message body
                // is set.
                builder.title(Res.getString(R.string.s_address_delete)).positiveAction(Res.getString(R.string.btn_ok)).negativeAction(Res.getString(R.string.btn_cancel));
                DialogFragment dialogFragment = DialogFragment.newInstance(builder);
                dialogFragment.show(getFragmentManager(), null);
                return false;
            }
        });
        mAddressView.setAdapter(adapter);
        mAddressView.addItemDecoration(new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1, R.color.divider_profile));
    }

    @OnClick(R.id.btn_add_address)
    void addAddress() {
        ((AddressActivity) getActivity()).editAddress(null);
    }

    /**
     * Only reloads the adapter; unlike AddressChooseFragment, no layout visibility changes here.
     */
    public void refreshAdapter() {
        adapter.reloadAddresses();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // Routes the action bar home item to the activity's back handling; other items return
            // false so the host can handle them.
            case android.R.id.home: {
                getActivity().onBackPressed();
                result = true;
            }
            break;
        }
        return result;
    }
}
