/*
 * Lists the individual notices of one category, chosen once by the type string passed to the
 * constructor. Type "1" rows use the system layout with sender, text, time and a luckMoneyIcon.
 * Every other type uses the detail layout, whose action line shows a praise icon for "2", the
 * comment text for "3" or the reward amount for "4", plus a thumbnail of the content's first
 * image. getItemType depends only on that string, so all rows share one view type.
 */
package com.meldavex.stars.adapter;

import android.graphics.drawable.Drawable;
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
import com.meldavex.stars.model.Notify;
import com.meldavex.stars.utils.DateUtil;
import com.meldavex.stars.utils.Res;

public class NoticeDetailAdapter extends SimpleArrayAdapter<Notify> {
    private static final int TYPE_SYSTEM = 0;
    private static final int TYPE_DETAIL = 1;

    /**
     * Category string fixed for the adapter's lifetime. It picks both the layout and how the
     * action line is filled.
     */
    private String type;

    public NoticeDetailAdapter(String type) {
        this.type = type;
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseRecyclerViewAdapter.BaseRecyclerViewHolder viewHolder;
        switch (viewType) {
            case TYPE_SYSTEM:
                View convertView = inflater.inflate(R.layout.item_notice_detail_system, parent, false);
                viewHolder = new NotifyDetailSystemViewHolder(convertView);
                break;
            case TYPE_DETAIL:
                convertView = inflater.inflate(R.layout.item_notice_detail, parent, false);
                viewHolder = new NotifyDetailViewHolder(convertView);
                break;
            default:
                // Unreachable while getItemType returns only the two constants.
                throw new IllegalArgumentException("get error notify type");
        }
        return viewHolder;
    }


    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {

        Notify notify;
        switch (getItemType(position)) {
            case TYPE_SYSTEM:
                // get(position) is read directly, with no position offset.
                notify = get(position);
                NotifyDetailSystemViewHolder viewHolder = (NotifyDetailSystemViewHolder) holder;
                FrescoManager.loadMediumAvatar(notify.sender.avatar, viewHolder.avatar);
                viewHolder.userName.setText(notify.sender.name);
                viewHolder.content.setText(notify.extraInfo);
                viewHolder.time.setText(DateUtil.getTimeAgo(notify.createTime));

                // The luckMoneyIcon shows only when an envelope exists and its status is "P".
                // Status "C", any other status, or no envelope hides it.
                if (notify.envelope != null) {
                    if ("C".equals(notify.envelope.status)) {
                        //已抢完
                        viewHolder.luckMoneyIcon.setVisibility(View.GONE);
                    } else if ("P".equals(notify.envelope.status)) {
                        //未抢完
                        viewHolder.luckMoneyIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.luckMoneyIcon.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.luckMoneyIcon.setVisibility(View.GONE);
                }
                break;
            case TYPE_DETAIL:
                notify = get(position);
                NotifyDetailViewHolder detailViewHolder = (NotifyDetailViewHolder) holder;
                FrescoManager.loadMediumAvatar(notify.sender.avatar, detailViewHolder.avatar);
                detailViewHolder.userName.setText(notify.sender.name);
                // Rows are recycled, so each branch sets the action line's visibility explicitly.
                if ("2".equals(type)) {
                    detailViewHolder.action.setVisibility(View.VISIBLE);
                    // 点赞
                    Drawable drawable = Res.getDrawable(R.mipmap.ic_praise_select);
                    // setCompoundDrawables draws with the drawable's existing bounds. Without them
                    // set here, the icon would have zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    detailViewHolder.action.setCompoundDrawables(drawable, null, null, null);

                } else if ("3".equals(type)) {
                    detailViewHolder.action.setVisibility(View.VISIBLE);
                    detailViewHolder.action.setText(notify.commentText);
                } else if ("4".equals(type)) {
                    detailViewHolder.action.setVisibility(View.VISIBLE);
                    detailViewHolder.action.setText(notify.rewardAmount);
                } else {
                    detailViewHolder.action.setVisibility(View.GONE);
                }
                detailViewHolder.time.setText(DateUtil.getTimeAgo(notify.createTime));

                // The thumbnail is hidden when there is no content or its image list is null or
                // empty. Otherwise only the first image is loaded, through the avatar loader.
                if (notify.content == null) {
                    detailViewHolder.contentType.setVisibility(View.GONE);
                } else {
                    if ((notify.content.images == null) || (notify.content.images.size() == 0)) {
                        detailViewHolder.contentType.setVisibility(View.GONE);
                    } else {
                        detailViewHolder.contentType.setVisibility(View.VISIBLE);
                        FrescoManager.loadMediumAvatar(notify.content.images.get(0), detailViewHolder.contentType);
                    }

                }
                break;
        }
    }

    @Override
    protected int getItemType(int position) {
        // "1" selects the system layout. Any other string, including null, selects the detail
        // layout.
        return "1".equals(type) ? TYPE_SYSTEM : TYPE_DETAIL;
    }

    private static class NotifyDetailViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {

        public SimpleDraweeView avatar;
        public TextView userName;
        public TextView action;
        public TextView time;
        public SimpleDraweeView contentType;

        public NotifyDetailViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            action = (TextView) itemView.findViewById(R.id.notice_action);
            time = (TextView) itemView.findViewById(R.id.time);
            contentType = (SimpleDraweeView) itemView.findViewById(R.id.content_type);
        }
    }

    private static class NotifyDetailSystemViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {

        public SimpleDraweeView avatar;
        public TextView userName;
        public TextView content;
        public TextView time;
        public ImageView luckMoneyIcon;

        public NotifyDetailSystemViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            content = (TextView) itemView.findViewById(R.id.comment_content);
            time = (TextView) itemView.findViewById(R.id.time);
            luckMoneyIcon = (ImageView) itemView.findViewById(R.id.luck_money_unopen);
        }
    }

}
