/*
 * Lists rooms with their name and balance. Rows are inflated with the LayoutInflater passed in by
 * the caller rather than one taken from the parent's context.
 */
package com.meldavex.stars.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.Res;

public class RoomBalanceAdapter extends SimpleArrayAdapter<Room> {

    /**
     * Supplied at construction and used for every row. It must be set before the first view holder
     * is created.
     */
    private LayoutInflater inflater;

    public RoomBalanceAdapter(LayoutInflater inflater){
        this.inflater = inflater;
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_room_balance, viewGroup, false);
        return new RoomBalanceViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder viewHolder, int i) {
        Room data = get(i);
        RoomBalanceViewHolder holder = (RoomBalanceViewHolder) viewHolder;

        holder.nameText.setText(data.name);
        // The balance is placed into the shared balance string resource.
        holder.balanceText.setText(Res.getString(R.string.balance, data.balance));
    }

    @Override
    protected int getItemType(int i) {
        // All rows share one layout, so one constant view type is returned.
        return 4132;
    }

    public static class RoomBalanceViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public TextView nameText;
        public TextView balanceText;

        public RoomBalanceViewHolder(View v) {
            super(v);

            nameText = (TextView) v.findViewById(R.id.room_name);
            balanceText = (TextView) v.findViewById(R.id.room_balance);
        }
    }
}
