/*
 * Feeds a ViewPager with one inflated image page per URL. Each image is loaded through
 * FrescoManager at the configured screen width and the fixed image_detail_height dimension. Each
 * page is tagged with this class's simple name plus its position. Tapping a page passes that
 * page's URL to the subclass's onImageClick.
 */
package com.meldavex.stars.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.utils.Res;

import java.util.List;

/**
 * 内容图片分页适配器
 */
public abstract class ContentCommentImgsAdapter extends PagerAdapter {
    private List<String> imageUrls;

    public ContentCommentImgsAdapter(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent, so the layout root's own layout_ attributes are not applied
        // when the container adds it.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_content_imgs, null);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.item_img);
        final String imageUrl = imageUrls.get(position);
        int screenWidth = ScreenManager.configWidth;
        int screenHeight = Res.getDimensionPixelSize(R.dimen.image_detail_height);
        FrescoManager.loadUrlImage(imageUrl, imageView, screenWidth, screenHeight);

        container.addView(view);

        // The tag joins the class name and position, so page 2 is tagged
        // "ContentCommentImgsAdapter2".
        view.setTag(String.format("%s%s", ContentCommentImgsAdapter.class.getSimpleName(), position));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the URL captured when the page was built, so each page always reports its
                // own URL.
                onImageClick(imageUrl);
            }
        });

        return view;
    }

    public abstract void onImageClick(String imageUrl);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view is its own key object, so it can be removed directly.
        container.removeView((View) object);
    }

}
