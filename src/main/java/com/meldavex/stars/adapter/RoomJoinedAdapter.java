/*
 * Shows a list of rooms, each row with an avatar, a name, a member count and an intro.
 * onCreateItemViewHolder inflates item_user_room, and UserIntroViewHolder looks up its four views
 * once. onBindItemViewHolder takes the Room at the data position and writes its fields into those
 * cached views, so a row the RecyclerView reuses is refilled rather than inflated again.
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

public class RoomJoinedAdapter extends SimpleArrayAdapter<Room> {

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_room, parent, false);
        return new UserIntroViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder viewHolder, int position) {
        UserIntroViewHolder holder = (UserIntroViewHolder) viewHolder;
        Room room = get(position);
        FrescoManager.loadMediumAvatar(room.avatarUrl, holder.avatar);
        holder.nameText.setText(room.name);
        // The count is formatted through the R.string.member resource with userAmount as its
        // argument, so the wording and where the number appears come from that string.
        holder.memberAmountText.setText(Res.getString(R.string.member, room.userAmount));
        holder.descText.setText(room.intro);
    }

    @Override
    protected int getItemType(int position) {
        return 4132;
    }

    public static class UserIntroViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public SimpleDraweeView avatar;
        public TextView nameText;
        public TextView memberAmountText;
        public TextView descText;

        public UserIntroViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.room_avatar);
            nameText = (TextView) view.findViewById(R.id.room_name);
            memberAmountText = (TextView) view.findViewById(R.id.room_member_amount);
            descText = (TextView) view.findViewById(R.id.room_desc);
        }
    }
}
