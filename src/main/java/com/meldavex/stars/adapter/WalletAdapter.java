/*
 * Lists wallet transactions, where each row shows the source of an amount, how long ago it
 * happened and the amount itself. onCreateItemViewHolder inflates item_wallet and passes it
 * through MaterialManager.applyRipple. onBindItemViewHolder maps the numeric Wallet.type to a
 * source label and formats the time and amount.
 */
package com.meldavex.stars.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldavex.stars.R;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.manager.MaterialManager;
import com.meldavex.stars.model.Wallet;
import com.meldavex.stars.utils.DateUtil;
import com.meldavex.stars.utils.Res;

public class WalletAdapter extends SimpleArrayAdapter<Wallet> {

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet, null);
        // The view returned by applyRipple becomes the holder's itemView, and WalletViewHolder
        // looks up its three TextViews from that view.
        return new WalletViewHolder(MaterialManager.applyRipple(view));
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder viewHolder, int position) {
        Wallet wallet = get(position);
        WalletViewHolder holder = (WalletViewHolder) viewHolder;
        // Types 1 through 7 each select one source string: for example, type 3 shows the room rent
        // label and type 5 the received reward label.
        switch (wallet.type) {
            case 1:
                holder.fromText.setText(R.string.item_wallet_from_register);
                break;
            case 2:
                holder.fromText.setText(R.string.item_wallet_from_charge);
                break;
            case 3:
                holder.fromText.setText(R.string.item_wallet_from_room_rent);
                break;
            case 4:
                holder.fromText.setText(R.string.item_wallet_from_reward_sent);
                break;
            case 5:
                holder.fromText.setText(R.string.item_wallet_from_reward_receive);
                break;
            case 6:
                holder.fromText.setText(R.string.item_wallet_from_room_refund);
                break;
            case 7:
                holder.fromText.setText(R.string.item_wallet_from_chat_luck_money);
                break;
            // Unknown types clear the label, so a reused row does not keep the previous
            // transaction's source.
            default:
                holder.fromText.setText("");
        }

        // wallet.time is turned into relative text by DateUtil.getTimeAgo instead of being shown
        // as an absolute time.
        holder.timeText.setText(DateUtil.getTimeAgo(wallet.time));
        holder.amountText.setText(Res.getString(R.string.balance, wallet.amount));
    }

    @Override
    protected int getItemType(int position) {
        return 4132;
    }

    private static class WalletViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public TextView fromText;
        public TextView timeText;
        public TextView amountText;

        public WalletViewHolder(View view) {
            super(view);
            fromText = (TextView) view.findViewById(R.id.wallet_from);
            timeText = (TextView) view.findViewById(R.id.time);
            amountText = (TextView) view.findViewById(R.id.wallet_amount);
        }
    }
}
