/*
 * Lists balance entries for a room. Each row has a label chosen by the entry's source code, the
 * amount with a currency sign and two decimals, and the creation time parsed and then reformatted
 * as a date.
 */
package com.meldavex.stars.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.model.RoomDescBalance;
import com.meldavex.stars.utils.DateUtil;

public class RoomDescBalanceAdapter extends SimpleArrayAdapter<RoomDescBalance> {
    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_room_desc_balance, viewGroup, false);
        return new RoomDescBalanceViewHolder(v);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder baseRecyclerViewHolder, int i) {
        RoomDescBalanceViewHolder viewHolder = (RoomDescBalanceViewHolder) baseRecyclerViewHolder;
        RoomDescBalance data = get(i);

        // Only sources 1 and 2 set a label. Any other source clears typeText, so a reused holder
        // does not keep the previous row's label.
        switch (data.source){
            case 1:
                viewHolder.typeText.setText(R.string.room_desc_balance_type_rank_receive);
                break;

            case 2:
                viewHolder.typeText.setText(R.string.room_desc_balance_type_benefits_expand);
                break;

            default:
                viewHolder.typeText.setText("");
                break;
        }
        // The amount is rounded to two decimals after the currency sign, so 12.5 shows as
        // "￥12.50".
        viewHolder.amountText.setText(String.format("￥%.2f", data.amount));
        // createTime is parsed as a date-time string, then reformatted by DateUtil.formatDate for
        // display.
        viewHolder.timeText.setText(DateUtil.formatDate(DateUtil.parseDateTime(data.createTime)));
    }

    @Override
    protected int getItemType(int i) {
        // All rows share one layout, so one constant view type is returned.
        return 4132;
    }

    private static class RoomDescBalanceViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder{
        public TextView typeText;
        public TextView amountText;
        public TextView timeText;

        public RoomDescBalanceViewHolder(View v) {
            super(v);

            typeText = (TextView) v.findViewById(R.id.balance_type);
            amountText = (TextView) v.findViewById(R.id.balance);
            timeText = (TextView) v.findViewById(R.id.time);
        }
    }
}
