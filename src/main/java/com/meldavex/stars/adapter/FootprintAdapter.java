/*
 * Lists footprint entries, each row showing an optional name, a relative time from DateUtil, and
 * an icon chosen by the entry's content type. Rows are inflated from item_footprint with a ripple
 * applied. Binding hides the name when it is empty. Content type 1 uses the first image as the
 * icon, or a text icon when there are no images, while types 2 and 3 use fixed vote and benefit
 * icons.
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
import com.meldavex.stars.manager.MaterialManager;
import com.meldavex.stars.model.Footprint;
import com.meldavex.stars.utils.DateUtil;
import com.meldavex.stars.utils.PatternValidator;

/**
 * 足迹列表
 */
public class FootprintAdapter extends SimpleArrayAdapter<Footprint> {

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout_ attributes are not applied.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footprint, null);

        return new FootprintViewHolder(MaterialManager.applyRipple(root));
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {
        Footprint footprint = get(position);

        FootprintViewHolder viewHolder = (FootprintViewHolder) holder;

        // Visibility is set in both branches so a reused row does not keep a previous entry's
        // name.
        if (!PatternValidator.isEmpty(footprint.name)) {
            viewHolder.nameView.setText(footprint.name);
            viewHolder.nameView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nameView.setVisibility(View.GONE);
        }

        viewHolder.timeView.setText(DateUtil.getTimeAgo(footprint.createTime));

        // Content types other than 1, 2 and 3 leave the icon untouched.
        switch (footprint.contentType) {
            case 1:
                // With images [a, b], image a becomes the icon; a null or empty list shows the
                // text icon instead.
                if (footprint.images != null && footprint.images.size() != 0) {
                    // 设置帖子的第一张图作为头像显示
                    String url = footprint.images.get(0);
                    if (!PatternValidator.isEmpty(url)) {
                        FrescoManager.loadMediumAvatar(url, viewHolder.typeIcon);
                    } else {
                        // Clears the icon when the first URL is empty, so a reused row does not
                        // keep an old image.
                        viewHolder.typeIcon.setImageURI((android.net.Uri) null);
                    }
                } else {
                    viewHolder.typeIcon.setImageResource(R.mipmap.ic_footprint_text);
                }
                break;
            case 2:
                viewHolder.typeIcon.setImageResource(R.mipmap.ic_footprint_vote);
                break;
            case 3:
                viewHolder.typeIcon.setImageResource(R.mipmap.ic_footprint_benefit);
                break;
        }
    }

    @Override
    protected int getItemType(int position) {
        // Every row reports the same view type, so all rows share one holder class and layout.
        return 4132;
    }

    private static class FootprintViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {

        public TextView nameView;
        public TextView timeView;
        public SimpleDraweeView typeIcon;

        public FootprintViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.footprint_name);
            timeView = (TextView) itemView.findViewById(R.id.time);
            typeIcon = (SimpleDraweeView) itemView.findViewById(R.id.footprint_type);
        }
    }
}
