/*
 * Shows a post's image URLs as a RecyclerView row of thumbnails loaded through FrescoManager.
 * Binding sets the left spacing by position and requests each image at the view's layout width and
 * height. It also shows a GIF label when FileManager reports that format.
 */
package com.meldavex.stars.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.ScreenManager;

/**
 * @Description 帖子详情图片
 */
public class ContentImgsAdapter extends SimpleArrayAdapter<String> {

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_post_imgs_item, parent, false);
        return new ImgViewHolder(root);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {
        ImgViewHolder viewHolder = (ImgViewHolder) holder;

        String imageUrl = get(position);

        // 设置图片
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
        // The first thumbnail sits flush with the start edge, and every later one gets an 8dp gap.
        // The else branch also resets the margin on reused holders.
        if (position == 0) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = ScreenManager.dpToPx(8.0F);
        }
        viewHolder.imageView.setLayoutParams(layoutParams);

        // The decode size comes from the layout params, so it only reflects pixels when the item
        // layout gives the image fixed dimensions rather than match_parent or wrap_content
        // constants.
        int imageWidth = layoutParams.width;
        int imageHeight = layoutParams.height;
        FrescoManager.loadUrlImage(imageUrl, viewHolder.imageView, imageWidth, imageHeight);

        // 设置类型
        String imageType = FileManager.getImageFormat(imageUrl);
        // Only the exact string "GIF" shows the label; any other format, including null, hides it.
        if ("GIF".equals(imageType)) {
            viewHolder.typeView.setText("GIF");
            viewHolder.typeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.typeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemType(int position) {
        // Every row reports the same view type, so all rows share one holder class and layout.
        return 4132;
    }

    /**
     * 帖子图片列表项
     */
    public static class ImgViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {

        /**
         * 帖子图片
         */
        public SimpleDraweeView imageView;

        /**
         * 图片类型
         */
        public TextView typeView;

        public ImgViewHolder(View itemView) {
            super(itemView);

            imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_img);
            typeView = (TextView) itemView.findViewById(R.id.item_type);
        }
    }
}
