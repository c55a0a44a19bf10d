/*
 * Shows one summary row per notification category, keyed by the type strings "1" to "4". Each row
 * has an icon, a title, an unread badge, and either the latest notice or a placeholder text. The
 * icon width read in the constructor sets the badge's left margin. clearUnreadCounts and hasUnread
 * work on the same unreadCount fields the badge is drawn from.
 */
package com.meldavex.stars.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.NotifyCount;
import com.meldavex.stars.utils.DateUtil;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.Res;

public class NoticeAdapter extends SimpleArrayAdapter<NotifyCount> {

    /**
     * Pixel width of the like icon bitmap. It serves as the width for every category icon when
     * placing the badge.
     */
    private int iconWidth;

    public NoticeAdapter() {
        // Decodes the bitmap only to measure it, then recycles it at once.
        Bitmap bitmap = BitmapFactory.decodeResource(StarsApplication.getInstance().getResources(), R.mipmap.ic_notice_like);
        iconWidth = bitmap.getWidth();
        bitmap.recycle();
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_notice, parent, false);
        return new NotifyViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {
        NotifyCount item = get(position);

        Logger.error(" " + item.type);

        NotifyViewHolder viewHolder = (NotifyViewHolder) holder;

        // For an icon 80 px wide and a 16 px margin, 80 / 4 * 3 + 16 = 76 px. Dividing first
        // truncates, so a 90 px icon gives 22 * 3 = 66 before the margin is added.
        int leftMargin = iconWidth / 4 * 3 + Res.getDimensionPixelSize(R.dimen.margin);
        int top = Res.getDimensionPixelSize(R.dimen.margin);
        // The badge is a fixed 15 dp square, and its params are rebuilt on every bind.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenManager.dpToPx(15),
                ScreenManager.dpToPx(15));
        layoutParams.setMargins(leftMargin, top, 0, 0);

        viewHolder.alertBadge.setLayoutParams(layoutParams);

        // A type outside "1" to "4" sets neither the icon nor the title.
        if ("2".equals(item.type)) {
            // 赞 like
            viewHolder.actionIcon.setImageResource(R.mipmap.ic_notice_like);
            viewHolder.title.setText(R.string.notify_like);
        } else if ("3".equals(item.type)) {
            // 评论 comment
            viewHolder.actionIcon.setImageResource(R.mipmap.ic_notice_comment);
            viewHolder.title.setText(R.string.notify_comment);
        } else if ("1".equals(item.type)) {
            // 系统通知
            viewHolder.actionIcon.setImageResource(R.mipmap.ic_notice_system);
            viewHolder.title.setText(R.string.notify_system);
        } else if ("4".equals(item.type)) {
            viewHolder.actionIcon.setImageResource(R.mipmap.ic_notice_reward);
            viewHolder.title.setText(R.string.notify_reward);
        }

        // The badge shows the raw count when it is positive and is hidden at zero or below.
        if (item.unreadCount > 0) {
            viewHolder.alertBadge.setVisibility(View.VISIBLE);
            viewHolder.alertBadge.setText(String.valueOf(item.unreadCount));
        } else {
            viewHolder.alertBadge.setVisibility(View.GONE);
        }

        // With no last notice, the time is hidden and a per-category placeholder fills the comment
        // line.
        if (item.lastNotify == null) {
            viewHolder.time.setVisibility(View.GONE);
            if ("2".equals(item.type)) {
                // like
                viewHolder.comment.setText(R.string.notify_like_null);
            } else if ("3".equals(item.type)) {
                // comment
                viewHolder.comment.setText(R.string.notify_comment_null);
            } else if ("1".equals(item.type)) {
                // notify
                viewHolder.comment.setText(R.string.notify_system_null);
            } else if ("4".equals(item.type)) {
                // reward
                viewHolder.comment.setText(R.string.notify_reward_null);
            }
        } else {
            // Otherwise the time shows how long ago the last notice was created, and the comment
            // line shows its extraInfo text.
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.time.setText(DateUtil.getTimeAgo(item.lastNotify.createTime));
            viewHolder.comment.setText(item.lastNotify.extraInfo);
        }
    }

    @Override
    protected int getItemType(int position) {
        // A single view type is shared by all rows.
        return 4132;
    }

    /**
     * Zeroes every count in place, then redraws all rows so the badges disappear.
     */
    public void clearUnreadCounts() {
        for (NotifyCount item : getItems()) {
            item.unreadCount = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true as soon as one row has a positive count, and false on an empty list.
     */
    public boolean hasUnread() {
        for (NotifyCount item : getItems()) {
            if (item.unreadCount > 0) {
                return true;
            }
        }
        return false;
    }

    private static class NotifyViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {

        public ImageView actionIcon;
        public TextView alertBadge;
        public TextView title;
        public TextView comment, time;

        public NotifyViewHolder(View itemView) {
            super(itemView);
            actionIcon = (ImageView) itemView.findViewById(R.id.notice_action);
            alertBadge = (TextView) itemView.findViewById(R.id.notice_alert);
            title = (TextView) itemView.findViewById(R.id.notice_title);
            comment = (TextView) itemView.findViewById(R.id.notice_comment);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }

}
