/*
 * Lists users ranked by reward. The item at index i shows rank i + 1 padded to two digits, with
 * the avatar, the name, and a sentence holding the reward amount. The first three ranks get white
 * text on their own background image. The amount inside the sentence is tinted a fixed colour.
 */
package com.meldavex.stars.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.model.RankUserReward;
import com.meldavex.stars.utils.Res;

public class RankRewardAdapter extends SimpleArrayAdapter<RankUserReward> {
    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rank_reward, viewGroup, false);
        return new RankRewardViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder baseRecyclerViewHolder, int i) {
        RankUserReward data = get(i);
        RankRewardViewHolder viewHolder = (RankRewardViewHolder)baseRecyclerViewHolder;

        String rankId;
        // Ranks below 10 get a leading zero: index 0 becomes "01", index 11 becomes "12".
        int rank = i + 1;
        if(rank < 10){
            rankId = String.format("0%d", rank);
        }
        else{
            rankId = String.valueOf(rank);
        }

        Spannable span = new SpannableString(rankId);
        span.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, rankId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Every case sets both text colour and background. The default branch clears the
        // background so a reused holder from a top-three row does not keep its image.
        switch (rank){
            case 1:
                viewHolder.rankText.setTextColor(Color.WHITE);
                viewHolder.rankText.setBackgroundResource(R.mipmap.ic_member_0);
                break;

            case 2:
                viewHolder.rankText.setTextColor(Color.WHITE);
                viewHolder.rankText.setBackgroundResource(R.mipmap.ic_member_1);
                break;

            case 3:
                viewHolder.rankText.setTextColor(Color.WHITE);
                viewHolder.rankText.setBackgroundResource(R.mipmap.ic_member_2);
                break;

            default:
                viewHolder.rankText.setTextColor(Res.getColor(R.color.black_2));
                viewHolder.rankText.setBackgroundDrawable(null);
                break;
        }
        viewHolder.rankText.setText(span);
        viewHolder.nameText.setText(data.user.name);
        FrescoManager.loadMediumAvatar(data.user.avatar, viewHolder.avatarView);

        // The amount is formatted through the balance string first, and the result is then placed
        // into the reward sentence.
        String balanceAmountText = Res.getString(R.string.balance, data.rewardAmount);
        String amountText = Res.getString(R.string.room_desc_rank_user_reward_amount, balanceAmountText);

        Spannable span2 = new SpannableString(amountText);
        // The tint covers the last balanceAmountText.length() characters, so the balance text has
        // to end the sentence. For a 20-character sentence with a 6-character balance, characters
        // 14 to 20 are tinted.
        span2.setSpan(new ForegroundColorSpan(Color.parseColor("#e44573")), amountText.length() - balanceAmountText.length(), amountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.amountText.setText(span2);
    }

    @Override
    protected int getItemType(int i) {
        // All rows share one layout, so one constant view type is returned.
        return 4132;
    }

    private static class RankRewardViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public TextView rankText;
        public SimpleDraweeView avatarView;
        public TextView nameText;
        public TextView amountText;

        public RankRewardViewHolder(View v) {
            super(v);

            rankText = (TextView) v.findViewById(R.id.rank_id);
            avatarView = (SimpleDraweeView) v.findViewById(R.id.user_avatar);
            nameText = (TextView) v.findViewById(R.id.user_name);
            amountText = (TextView) v.findViewById(R.id.reward_amount);
        }
    }
}
