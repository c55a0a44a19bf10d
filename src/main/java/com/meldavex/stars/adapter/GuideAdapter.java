/*
 * ViewPager adapter for the guide. Each page is a plain ImageView that instantiateItem creates,
 * adds to the pager and returns as its own key, and that destroyItem removes again. Subclasses
 * supply onGuideFinished, and only a tap on the last page calls it.
 */
package com.meldavex.stars.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldavex.stars.R;

/**
 * The first-launch guide: one full-screen image a page. A tap on the last page ends the guide,
 * and the host decides what follows in onGuideFinished.
 */
public abstract class GuideAdapter extends PagerAdapter {

    private static final int[] PAGES = {R.mipmap.bg_guide_0, R.mipmap.bg_guide_1, R.mipmap.bg_guide_2};

    public abstract void onGuideFinished();

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is its own key, because instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(container.getContext());
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.setImageResource(PAGES[position]);
        // Only the last page, index 2 of 3, gets a click listener. Taps on the earlier pages do
        // nothing.
        if (position == PAGES.length - 1) {
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGuideFinished();
                }
            });
        }
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem, so the pager can drop pages that have left the
        // screen.
        container.removeView((View) object);
    }
}
