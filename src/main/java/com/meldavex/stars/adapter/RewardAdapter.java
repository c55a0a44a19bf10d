/*
 * Shows one row per reward. Each row has the rewarding user's tiny avatar and name, the amount
 * formatted through the balance string, and how long ago it was paid.
 */
package com.meldavex.stars.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.model.Reward;
import com.meldavex.stars.utils.DateUtil;
import com.meldavex.stars.utils.Res;

public class RewardAdapter extends SimpleArrayAdapter<Reward> {
    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward, parent, false);
        return new RewardViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {
        Reward reward = get(position);
        RewardViewHolder viewHolder = (RewardViewHolder) holder;

        FrescoManager.loadTinyAvatar(reward.user.avatar, viewHolder.avatarView);
        viewHolder.nameText.setText(reward.user.name);
        viewHolder.amountText.setText(Res.getString(R.string.balance, reward.amount));
        // payTime is shown as relative time through DateUtil.getTimeAgo, not as a date.
        viewHolder.timeText.setText(DateUtil.getTimeAgo(reward.payTime));
    }

    @Override
    protected int getItemType(int position) {
        // All rows share one layout, so one constant view type is returned.
        return 4132;
    }

    public static class RewardViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder{
        public SimpleDraweeView avatarView;
        public TextView nameText;
        public TextView amountText;
        public TextView timeText;

        public RewardViewHolder(View v) {
            super(v);

            avatarView = (SimpleDraweeView) v.findViewById(R.id.user_avatar);
            nameText = (TextView) v.findViewById(R.id.user_name);
            amountText = (TextView) v.findViewById(R.id.reward_amount);
            timeText = (TextView) v.findViewById(R.id.time);
        }
    }
}
