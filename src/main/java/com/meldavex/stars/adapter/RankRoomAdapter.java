/*
 * Lists ranked rooms. The item at index i shows rank i + 1 padded to two digits, the room avatar,
 * the name, the member count and the increase value. The first three ranks get white text on their
 * own background image. Only the first row shows an extra reward line, with a fixed prize text in
 * bold.
 */
package com.meldavex.stars.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.meldavex.stars.model.RankRoom;
import com.meldavex.stars.utils.Res;

public class RankRoomAdapter extends SimpleArrayAdapter<RankRoom> {
    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rank_room, viewGroup, false);
        return new RankRoomViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder baseRecyclerViewHolder, int i) {
        RankRoom data = get(i);
        RankRoomViewHolder viewHolder = (RankRoomViewHolder)baseRecyclerViewHolder;

        String rankId;
        // Index 0 gives "01", index 9 gives "10", because the padding applies only while rank is
        // below 10.
        int rank = i + 1;
        if(rank < 10){
            rankId = String.format("0%d", rank);
        }
        else{
            rankId = String.valueOf(rank);
        }

        Spannable span = new SpannableString(rankId);
        span.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, rankId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The default branch resets colour and background because holders are reused across ranks.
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
        viewHolder.nameText.setText(data.room.name);
        FrescoManager.loadMediumAvatar(data.room.avatarUrl, viewHolder.avatarView);
        viewHolder.memberAmountText.setText(Res.getString(R.string.room_ranking_member_amount, data.room.userAmount));
        viewHolder.increaseText.setText(Res.getString(R.string.room_ranking_increase, data.increase));

        // Only index 0 shows the reward view. Every other row hides it so a recycled first-row
        // holder does not keep it.
        if(0 == i){
            viewHolder.rewardView.setVisibility(View.VISIBLE);
            // The prize text is a fixed literal, not taken from the room data.
            String prize = "￥10000.00";
            String desc = Res.getString(R.string.room_ranking_reward, prize);
            Spannable descSpan = new SpannableString(desc);
            // The bold range ends two characters before the end of desc, so the template must
            // leave exactly two characters after the prize. With a 30-character desc and a
            // 9-character prize, characters 19 to 28 are bold.
            descSpan.setSpan(new StyleSpan(Typeface.BOLD), desc.length() - prize.length() - 2  , desc.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.rewardText.setText(descSpan);
        }
        else{
            viewHolder.rewardView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemType(int i) {
        // All rows share one layout, so one constant view type is returned.
        return 4132;
    }

    private static class RankRoomViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder{
        public TextView rankText;
        public SimpleDraweeView avatarView;
        public TextView nameText;
        public TextView memberAmountText;
        public TextView increaseText;
        public View rewardView;
        public TextView rewardText;

        public RankRoomViewHolder(View v) {
            super(v);

            rankText = (TextView) v.findViewById(R.id.rank_id);
            avatarView = (SimpleDraweeView) v.findViewById(R.id.room_avatar);
            nameText = (TextView) v.findViewById(R.id.room_name);
            memberAmountText = (TextView) v.findViewById(R.id.room_member_amount);
            increaseText = (TextView) v.findViewById(R.id.increase);
            rewardView = v.findViewById(R.id.rank_reward_view);
            rewardText = (TextView) v.findViewById(R.id.rank_reward);
        }
    }
}
