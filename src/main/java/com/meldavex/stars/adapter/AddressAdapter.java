/*
 * Shows the current user's saved addresses as a RecyclerView list. The constructor fills the
 * adapter from the account manager's user, and each row is inflated from item_address with a
 * ripple applied. Binding writes the name, the telephone, and the district followed by the detail
 * address. Tapping a row's edit view hands that row's address to the subclass through
 * onAddressEdit, so callers must subclass it and can call reloadAddresses to re-read the user's
 * address list.
 */
package com.meldavex.stars.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.manager.MaterialManager;
import com.meldavex.stars.model.Address;

/**
 * 地址列表适配器
 */
public abstract class AddressAdapter extends SimpleArrayAdapter<Address> {

    public AddressAdapter() {
        reloadAddresses();
    }

    /**
     * Clears only when data is present, then copies in the user's addressList, so a second call
     * replaces the rows instead of appending to them.
     */
    public void reloadAddresses() {
        if (getDataCount() != 0) {
            clear();
        }
        addAll(StarsApplication.getInstance().getAccountManager().getUser().addressList);
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new AddressViewHolder(MaterialManager.applyRipple(root));
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, final int position) {
        Address address = get(position);
        AddressViewHolder viewHolder = (AddressViewHolder) holder;
        viewHolder.nameView.setText(address.name);
        viewHolder.telephoneView.setText(address.telephone);
        // District and detail address are joined with no separator, so a district "A" and a detail
        // "B" display as "AB".
        viewHolder.descView.setText(address.district + address.detailAddress);
        viewHolder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is read again at click time from the position captured during
                // binding, not from the object fetched above.
                Address address = get(position);
                onAddressEdit(address);
            }
        });
    }

    @Override
    protected int getItemType(int position) {
        // Every row reports the same view type, so all rows share one holder class and layout.
        return 4132;
    }

    public abstract void onAddressEdit(Address address);

    private static class AddressViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {

        public TextView nameView;
        public TextView telephoneView;
        public TextView descView;
        public View editView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.address_name);
            telephoneView = (TextView) itemView.findViewById(R.id.address_telephone);
            descView = (TextView) itemView.findViewById(R.id.address_desc);
            editView = itemView.findViewById(R.id.address_edit);
        }
    }
}
