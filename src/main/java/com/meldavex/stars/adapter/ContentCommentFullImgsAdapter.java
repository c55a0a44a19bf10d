/*
 * Pages through a list of image URLs full screen, building a zoomable PhotoDraweeView for each
 * page in code rather than inflating a layout. Each page's Fresco controller loads its URL and
 * autoplays animated images. Once the final image arrives, the controller passes the image's pixel
 * size to the view. Any tap on the photo calls the subclass's onImageClick. The page view itself
 * is the key object returned to the pager, and isViewFromObject and destroyItem rely on that.
 */
package com.meldavex.stars.adapter;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public abstract class ContentCommentFullImgsAdapter extends PagerAdapter {
    /**
     * Held by reference; getCount and createPageView both read it directly.
     */
    private ArrayList<String> imageUrls;

    public ContentCommentFullImgsAdapter(ArrayList<String> imageUrls) {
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
        return createPageView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public View createPageView(ViewGroup container, int position) {
        final PhotoDraweeView view = new PhotoDraweeView(container.getContext());
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(Uri.parse(imageUrls.get(position)));
        // Hands the view's current controller to the builder so it can be reused where possible.
        controller.setOldController(view.getController());
        controller.setAutoPlayAnimations(true);
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // The size update is skipped when imageInfo is null. Otherwise the image's width
                // and height let the photo view fit its zoom to the loaded image.
                if (imageInfo != null) {
                    view.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            }
        });
        view.setController(controller.build());
        // The page is added to the container here, which is why destroyItem removes the same view
        // object.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View imageView, float x, float y) {
                onImageClick();
            }
        });

        return view;
    }

    public abstract void onImageClick();
}
