/*
 * Grid adapter over GroupUser items. Each bind loads the member's portrait at medium size and sets
 * the name. It shows the creator icon only when the member's userId equals the creatorId given to
 * the constructor. The icon drawable is set once per holder, so a bind only toggles its
 * visibility.
 */
package com.meldavex.stars.adapter;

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
import com.meldavex.stars.model.GroupUser;

/**
 * A grid of group members, avatar over name. The creator's cell carries the creator icon.
 */
public class GroupMemberAdapter extends SimpleArrayAdapter<GroupUser> {

    private long creatorId;

    /**
     * creatorId cannot be changed after construction, so moving the icon to another member takes a
     * new adapter.
     */
    public GroupMemberAdapter(long creatorId) {
        this.creatorId = creatorId;
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member, parent, false);
        return new GroupMemberViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder viewHolder, int position) {
        GroupUser member = get(position);
        GroupMemberViewHolder holder = (GroupMemberViewHolder) viewHolder;
        FrescoManager.loadMediumAvatar(member.portraitUri, holder.avatar);
        holder.nameText.setText(member.name);
        // Set on every bind, so a recycled cell never keeps the creator icon.
        holder.statusIcon.setVisibility(member.userId == creatorId ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getItemType(int position) {
        // Every cell has the same view type, so all cells share item_group_member and recycle into
        // one another.
        return 4132;
    }

    private static class GroupMemberViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public SimpleDraweeView avatar;
        public TextView nameText;
        public ImageView statusIcon;

        public GroupMemberViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.member_avatar);
            nameText = (TextView) view.findViewById(R.id.member_name);
            statusIcon = (ImageView) view.findViewById(R.id.member_status);
            // The icon image is the same for every cell, so it is set once here rather than on
            // each bind.
            statusIcon.setImageResource(R.mipmap.ic_room_creator);
        }
    }
}
