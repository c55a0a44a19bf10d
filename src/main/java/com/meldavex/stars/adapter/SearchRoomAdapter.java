/*
 * Binds room search results, where each row shows an avatar, a name, a type label, the creator's
 * name and the member count. The type label comes from isBlack when that flag is set and from
 * status otherwise. The creator name and member count go through string resources with the room
 * values as arguments. The holder caches the five views of item_search, so binding only sets text
 * and images.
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
import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.Res;

public class SearchRoomAdapter extends SimpleArrayAdapter<Room> {

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new SearchRoomViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder viewHolder, int position) {
        final SearchRoomViewHolder holder = (SearchRoomViewHolder) viewHolder;
        final Room room = get(position);
        // isBlack takes priority, so a room with that flag shows the black type label whatever its
        // status.
        if (room.isBlack) {
            holder.nameText.setText(room.name);
            holder.typeText.setText(R.string.room_create_type_black);
        } else {
            holder.nameText.setText(room.name);
            // Statuses 0, 1 and 2 map to the private, answer and public labels. Any other status
            // clears typeText.
            switch (room.status) {
                case 0:
                    holder.typeText.setText(R.string.room_create_type_private);
                    break;
                case 1:
                    holder.typeText.setText(R.string.room_create_type_answer);
                    break;
                case 2:
                    holder.typeText.setText(R.string.room_create_type_public);
                    break;
                default:
                    holder.typeText.setText("");
                    break;
            }
        }
        // room.creator is used without a check, so every Room bound here must carry a non-null
        // creator.
        holder.masterText.setText(Res.getString(R.string.search_room_master, room.creator.name));
        holder.memberAmountText.setText(Res.getString(R.string.member, room.userAmount));
        FrescoManager.loadMediumAvatar(room.avatarUrl, holder.avatar);
    }

    @Override
    protected int getItemType(int position) {
        return 4132;
    }

    /**
     * Looks up the five child views once per inflated row, so later binds only assign values to
     * these fields.
     */
    public static class SearchRoomViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {

        public SimpleDraweeView avatar;
        public TextView nameText;
        public TextView typeText;
        public TextView memberAmountText;
        public TextView masterText;

        public SearchRoomViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.room_avatar);
            nameText = (TextView) view.findViewById(R.id.room_name);
            typeText = (TextView) view.findViewById(R.id.room_type);
            memberAmountText = (TextView) view.findViewById(R.id.room_member_amount);
            masterText = (TextView) view.findViewById(R.id.room_master);
        }
    }
}
