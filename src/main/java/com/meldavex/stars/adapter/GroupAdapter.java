/*
 * RecyclerView adapter over Group items, built on SimpleArrayAdapter's create and bind hooks. Each
 * bind fills the row from the Group. Only when the mode is TYPE_MINE does it ask the RongIM client
 * for the unread count of that group's conversation, and every other mode hides the badge.
 * setUnreadAlertMode switches the mode and rebinds all rows.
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
import com.meldavex.stars.fragment.GroupFragment;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.model.Group;
import com.meldavex.stars.utils.Res;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * Group rows: portrait, name, member count and announcement. In the joined-groups mode each row
 * also shows how many messages of its conversation are unread.
 */
public class GroupAdapter extends SimpleArrayAdapter<Group> {

    /**
     * The tab the list shows (GroupFragment.TYPE_HOT or TYPE_MINE); 0 until a tab sets it.
     */
    private int unreadAlertMode;

    /**
     * notifyDataSetChanged rebinds every row, so the badges appear or disappear as soon as the
     * mode changes.
     */
    public void setUnreadAlertMode(int mode) {
        unreadAlertMode = mode;
        notifyDataSetChanged();
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder viewHolder, int position) {
        Group group = get(position);
        GroupViewHolder holder = (GroupViewHolder) viewHolder;
        FrescoManager.loadMediumAvatar(group.portraitUri, holder.avatar);
        holder.nameText.setText(group.groupName);
        holder.memberAmountText.setText(Res.getString(R.string.member, group.userAmount));
        holder.announcementText.setText(group.announcement);
        // Read again on every bind, so refreshing a row after its conversation was read clears it.
        int unread = 0;
        if (unreadAlertMode == GroupFragment.TYPE_MINE) {
            // The conversation target is the group id as a string, so group 42 is looked up as
            // "42".
            unread = RongIM.getInstance().getRongIMClient()
                    .getUnreadCount(Conversation.ConversationType.GROUP, String.valueOf(group.groupId));
        }
        // A count of 0 or below hides the badge. A count of 3 shows "3".
        if (unread > 0) {
            holder.unreadText.setText(String.valueOf(unread));
            holder.unreadText.setVisibility(View.VISIBLE);
        } else {
            holder.unreadText.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemType(int position) {
        // Every row has the same view type, so all rows share item_group and any holder can be
        // recycled into any position.
        return 4132;
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets their
     * content.
     */
    public static class GroupViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public SimpleDraweeView avatar;
        public TextView nameText;
        public TextView memberAmountText;
        public TextView announcementText;
        public TextView unreadText;

        public GroupViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.group_avatar);
            nameText = (TextView) view.findViewById(R.id.group_name);
            memberAmountText = (TextView) view.findViewById(R.id.group_member_amount);
            announcementText = (TextView) view.findViewById(R.id.group_announcement);
            unreadText = (TextView) view.findViewById(R.id.group_unread);
        }
    }
}
