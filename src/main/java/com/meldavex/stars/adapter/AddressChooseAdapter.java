/*
 * Lists the current user's addresses with a checkbox per row and keeps at most one row marked as
 * chosen. reloadAddresses fills the data from the account manager's user and rebuilds a parallel
 * list of checked flags with the first entry set. It also installs a click listener that moves the
 * mark from the old selectedPosition to the clicked row and refreshes both rows. Binding copies
 * each flag into the row's checkbox, getSelectedId reports the marked address's id, and edit taps
 * go to the subclass through onAddressEdit.
 */
package com.meldavex.stars.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rey.material.widget.CheckBox;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.model.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表(可选)适配器
 */
public abstract class AddressChooseAdapter extends SimpleArrayAdapter<Address> {
    /**
     * Holds one flag per address, in the same order as the data, and is rebuilt on every reload.
     */
    List<Boolean> checkedStates;
    /**
     * Index of the flagged entry in checkedStates, which the click listener needs so it can clear
     * the previous mark.
     */
    int selectedPosition = 0;

    public AddressChooseAdapter() {
        reloadAddresses();
    }

    public void reloadAddresses() {
        if (getDataCount() != 0) {
            clear();
        }
        addAll(StarsApplication.getInstance().getAccountManager().getUser().addressList);

        int dataCount = getDataCount();
        // A fresh list is built each time so its size matches the reloaded data; with no addresses
        // it stays empty and nothing is flagged.
        checkedStates = new ArrayList<Boolean>(getDataCount());
        for (int i = 0; i < dataCount; i++) {
            if (i == 0) {
                checkedStates.add(true);
            } else {
                checkedStates.add(false);
            }
        }
        // 重新加载后默认选中第一项
        selectedPosition = 0;

        setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears the old mark before setting the new one. Clicking the row that is already
                // selected clears and re-sets the same index, so that row stays selected.
                checkedStates.set(selectedPosition, false);
                notifyItemChangedAt(selectedPosition);

                selectedPosition = position;
                checkedStates.set(position, true);
                notifyItemChangedAt(position);
            }
        });
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_choose, parent, false);
        return new AddressChooseViewHolder(root);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, final int position) {
        Address address = get(position);
        AddressChooseViewHolder viewHolder = (AddressChooseViewHolder) holder;
        viewHolder.nameView.setText(address.name);
        viewHolder.telephoneView.setText(address.telephone);
        viewHolder.descView.setText(address.district + address.detailAddress);
        viewHolder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Address address = get(position);
                onAddressEdit(address);
            }
        });
        // Clears any touch listener previously set on this checkbox view.
        viewHolder.checkBox.setOnTouchListener(null);

        // The size guard skips the flag lookup when no flags exist; otherwise the row's flag is
        // copied straight into the checkbox.
        if (checkedStates.size() > 0) {
            if (checkedStates.get(position)) {
                viewHolder.checkBox.setCheckedImmediately(true);
            } else {
                viewHolder.checkBox.setCheckedImmediately(false);
            }
        }
    }

    /**
     * Scans for the first true flag and returns that address's id; an empty list or no flagged
     * entry gives -1.
     */
    public long getSelectedId() {
        int size = checkedStates.size();
        for (int i = 0; i < size; i++) {
            if (checkedStates.get(i)) {
                return get(i).id;
            }
        }

        return -1;
    }

    @Override
    protected int getItemType(int position) {
        // Every row reports the same view type, so all rows share one holder class and layout.
        return 4132;
    }

    public abstract void onAddressEdit(Address address);

    private static class AddressChooseViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public CheckBox checkBox;
        public TextView nameView;
        public TextView telephoneView;
        public TextView descView;
        public View editView;

        public AddressChooseViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.address_check);
            nameView = (TextView) itemView.findViewById(R.id.address_name);
            telephoneView = (TextView) itemView.findViewById(R.id.address_telephone);
            descView = (TextView) itemView.findViewById(R.id.address_desc);
            editView = itemView.findViewById(R.id.address_edit);
        }
    }
}
