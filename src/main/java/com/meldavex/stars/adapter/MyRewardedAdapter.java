/*
 * Lists rewards the current user has received, one row per RewardMe. Each row shows the sender's
 * avatar and name, the amount, how long ago it happened and where it came from. A single view type
 * is used, so every row shares the same holder.
 */
package com.meldavex.stars.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.MaterialManager;
import com.meldavex.stars.model.RewardMe;
import com.meldavex.stars.utils.DateUtil;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;

public class MyRewardedAdapter extends SimpleArrayAdapter<RewardMe> {
    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without a parent, so the root's layout_* attributes are not applied. The view
        // returned by applyRipple is the one the holder keeps.
        View view = inflater.inflate(R.layout.item_rewarded, null);
        view = MaterialManager.applyRipple(view);
        return new RewardViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {
        RewardMe rewardMe = get(position);

        RewardViewHolder viewHolder = (RewardViewHolder) holder;
        // When the URL is empty, the avatar is cleared instead of loaded.
        if (!PatternValidator.isEmpty(rewardMe.creator.avatar)) {
            FrescoManager.loadMediumAvatar(rewardMe.creator.avatar, viewHolder.avatar);
        } else {
            // Rows are recycled, so a reused row would otherwise keep the previous sender's
            // avatar. The cast selects the Uri overload of setImageURI.
            viewHolder.avatar.setImageURI((Uri) null);
        }
        viewHolder.userName.setText(rewardMe.creator.name);
        // The amount is formatted through the balance string resource.
        viewHolder.rewardedAmount.setText(Res.getString(R.string.balance, rewardMe.amount));
        viewHolder.rewardedTime.setText(DateUtil.getTimeAgo(rewardMe.createTime));
        // Type 1 is a chat reward and type 2 a room reward. Any other value is shown as its raw
        // number, so type 7 shows "7".
        switch (rewardMe.type) {
            case 1:
                viewHolder.rewardedFrom.setText(Res.getString(R.string.s_user_rewarded_from_chat));
                break;
            case 2:
                viewHolder.rewardedFrom.setText(Res.getString(R.string.s_user_rewarded_from_room));
                break;
            default:
                viewHolder.rewardedFrom.setText(String.valueOf(rewardMe.type));
        }
    }

    @Override
    protected int getItemType(int position) {
        // A single view type is shared by all rows.
        return 4132;
    }

    private static class RewardViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {

        public SimpleDraweeView avatar;
        public TextView userName;
        public TextView rewardedAmount;
        public TextView rewardedTime;
        public TextView rewardedFrom;

        public RewardViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            rewardedAmount = (TextView) itemView.findViewById(R.id.user_rewarded);
            rewardedTime = (TextView) itemView.findViewById(R.id.rewarded_time);
            rewardedFrom = (TextView) itemView.findViewById(R.id.rewarded_from);
        }
    }
}
