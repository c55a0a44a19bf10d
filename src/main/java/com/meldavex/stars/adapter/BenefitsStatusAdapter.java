/*
 * Renders a room's benefit status entries, one row each, showing the avatar, name and time. The
 * room master id and admin id array are fixed at construction and compared with each entry's user
 * id during binding to choose a master or admin tag. The account manager's current user id decides
 * whether the "me" badge shows. A one-letter status code picks the text and background of the
 * status label, and any unrecognised code hides the label.
 */
package com.meldavex.stars.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.model.BenefitsStatus;

import java.util.Arrays;

/**
 * 房间福利状态适配器
 */
public class BenefitsStatusAdapter extends SimpleArrayAdapter<BenefitsStatus> {

    private long masterId;
    /**
     * Searched with Arrays.binarySearch, so the array must be sorted ascending for admin lookups
     * to be reliable; null or empty means nobody is tagged as admin.
     */
    private long[] adminIds;

    public BenefitsStatusAdapter(long masterId, long[] adminIds) {
        this.masterId = masterId;
        this.adminIds = adminIds;
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_benefits, parent, false);
        return new BenefitsStatusViewHolder(root);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {
        BenefitsStatus benefitsStatus = get(position);
        BenefitsStatusViewHolder viewHolder = (BenefitsStatusViewHolder) holder;

        // 设置头像
        FrescoManager.loadMediumAvatar(benefitsStatus.user.avatar, viewHolder.avatarView);
        // 设置网名
        viewHolder.nameView.setText(benefitsStatus.user.name);
        // 设置点亮/点赞 时间
        viewHolder.timeView.setText(benefitsStatus.createTime);

        // 是否是我
        long currentUserId = StarsApplication.getInstance().getAccountManager().getUserId();
        long userId = benefitsStatus.user.id;
        // Visibility is set in both branches because row views are reused and must not keep a
        // badge from an earlier item.
        if (userId == currentUserId) {
            viewHolder.meBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.meBadge.setVisibility(View.GONE);
        }

        // 是否是房主或管理员
        if (userId == masterId) {
            // 房主
            viewHolder.typeView.setVisibility(View.VISIBLE);
            viewHolder.typeView.setText(R.string.benefits_status_user_type_master);
            viewHolder.typeView.setBackgroundResource(R.drawable.shape_room_master);
        } else if (adminIds != null && adminIds.length != 0 && Arrays.binarySearch(adminIds, userId) >= 0) {
            // 管理员
            viewHolder.typeView.setVisibility(View.VISIBLE);
            viewHolder.typeView.setText(R.string.benefits_status_user_type_admin);
            viewHolder.typeView.setBackgroundResource(R.drawable.shape_room_admin);
        } else {
            viewHolder.typeView.setVisibility(View.GONE);
        }

        // 更新状态
        if ("C".equals(benefitsStatus.status)) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setText(R.string.benefits_status_c);
            viewHolder.statusView.setBackgroundResource(R.drawable.shape_benefits_status_c);
        } else if ("D".equals(benefitsStatus.status)) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setText(R.string.benefits_status_d);
            viewHolder.statusView.setBackgroundResource(R.drawable.shape_benefits_status_d);
        } else if ("E".equals(benefitsStatus.status)) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setText(R.string.benefits_status_e);
            viewHolder.statusView.setBackgroundResource(R.drawable.shape_benefits_status_e);
        } else if ("P".equals(benefitsStatus.status)) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setText(R.string.benefits_status_p);
            viewHolder.statusView.setBackgroundResource(R.drawable.shape_benefits_status_p);
        } else {
            viewHolder.statusView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemType(int position) {
        // Every row reports the same view type, so all rows share one holder class and layout.
        return 4132;
    }

    private static class BenefitsStatusViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public SimpleDraweeView avatarView;
        public TextView nameView;
        public TextView typeView;
        public TextView timeView;
        public TextView statusView;
        public ImageView meBadge;

        public BenefitsStatusViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            typeView = (TextView) itemView.findViewById(R.id.user_type);
            timeView = (TextView) itemView.findViewById(R.id.time);
            statusView = (TextView) itemView.findViewById(R.id.benefits_status);
            meBadge = (ImageView) itemView.findViewById(R.id.me);
        }
    }
}
