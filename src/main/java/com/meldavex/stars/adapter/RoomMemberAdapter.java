/*
 * Renders a room's member list as ranked rows, where the rank comes from the row's list position
 * and not from any Member field. The first three ranks get badge backgrounds, and ranks up to
 * MAX_RANK get a bold-italic two-digit label. Later rows hide the label. onBindItemViewHolder also
 * fills in the name, join time and avatar, and shows a creator or admin icon from member.status;
 * each branch sets both visibility and content because holders are reused across positions.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.model.Member;
import com.meldavex.stars.utils.Res;

public class RoomMemberAdapter extends SimpleArrayAdapter<Member> {
    /**
     * Highest rank that still gets a label: position 98 is rank 99 and shows "99", while position
     * 99 is rank 100 and hides the label.
     */
    private static final int MAX_RANK = 99;

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_member, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder viewHolder, int position) {
        final Member member = get(position);
        final MemberViewHolder holder = (MemberViewHolder) viewHolder;
        // Positions are zero-based, so the first member is rank 1.
        final int rank = position + 1;
        if (rank <= MAX_RANK) {
            holder.rankText.setVisibility(View.VISIBLE);
            String rankString;
            // Single digits get a leading zero so every label is two characters: rank 7 becomes
            // "07" and rank 12 stays "12".
            if (rank < 10) {
                rankString = String.format("0%d", rank);
            } else {
                rankString = String.valueOf(rank);
            }
            // The style span runs from index 0 to the string's length, so every digit is bold
            // italic.
            Spannable span = new SpannableString(rankString);
            span.setSpan(
                    new StyleSpan(Typeface.BOLD_ITALIC),
                    0, rankString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            switch (rank) {
                case 1:
                    holder.rankText.setTextColor(Color.WHITE);
                    holder.rankText.setBackgroundResource(R.mipmap.ic_member_0);
                    break;
                case 2:
                    holder.rankText.setTextColor(Color.WHITE);
                    holder.rankText.setBackgroundResource(R.mipmap.ic_member_1);
                    break;
                case 3:
                    holder.rankText.setTextColor(Color.WHITE);
                    holder.rankText.setBackgroundResource(R.mipmap.ic_member_2);
                    break;
                // Ranks 4 and up set the default text colour and remove the background, which
                // clears a badge left over from a reused holder that last showed ranks 1 to 3.
                default:
                    holder.rankText.setTextColor(Res.getColor(R.color.black_2));
                    holder.rankText.setBackgroundDrawable(null);
                    break;
            }
            holder.rankText.setText(span);
        } else {
            // GONE rather than INVISIBLE, so the row lays out as if the label were absent.
            holder.rankText.setVisibility(View.GONE);
        }
        holder.nameText.setText(member.name);
        holder.joinTimeText.setText(Res.getString(R.string.room_member_joined_time, member.joinTime));
        FrescoManager.loadTinyAvatar(member.avatar, holder.avatar);
        switch (member.status) {
            // Creator status
            case 1:
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.mipmap.ic_room_creator);
                break;
            // Admin status
            case 2:
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.mipmap.ic_room_admin);
                break;
            // Any other status
            default:
                // Hiding the icon here keeps a creator or admin icon from an earlier bind from
                // showing on a reused row.
                holder.statusIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemType(int position) {
        return 4132;
    }

    private static class MemberViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public TextView rankText;
        public SimpleDraweeView avatar;
        public TextView nameText;
        public TextView joinTimeText;
        public ImageView statusIcon;

        public MemberViewHolder(View view) {
            super(view);
            rankText = (TextView) view.findViewById(R.id.member_id);
            avatar = (SimpleDraweeView) view.findViewById(R.id.member_avatar);
            nameText = (TextView) view.findViewById(R.id.member_name);
            joinTimeText = (TextView) view.findViewById(R.id.join_time);
            statusIcon = (ImageView) view.findViewById(R.id.member_status);
        }
    }
}
