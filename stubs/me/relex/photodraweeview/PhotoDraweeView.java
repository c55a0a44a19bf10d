// Stand-in for PhotoDraweeView: a Fresco SimpleDraweeView that reports taps on the photo. There is
// no pinch zoom; update() gives the photo's size, which places the photo (fitted and centred) in
// the view so a tap can be told in photo fractions; taps beside the photo are not reported.
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private OnPhotoTapListener photoTapListener;
    private int imageWidth;
    private int imageHeight;
    private float lastX = -1;
    private float lastY = -1;

    public PhotoDraweeView(Context context) {
        super(context);
        setClickable(true);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void update(int imageInfoWidth, int imageInfoHeight) {
        imageWidth = imageInfoWidth;
        imageHeight = imageInfoHeight;
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    // a click without a touch (keyboard, accessibility) counts as a tap in the middle
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        float x = lastX >= 0 ? lastX : getWidth() / 2f;
        float y = lastY >= 0 ? lastY : getHeight() / 2f;
        lastX = -1;
        lastY = -1;
        float left = 0, top = 0, width = getWidth(), height = getHeight();
        if (imageWidth > 0 && imageHeight > 0 && width > 0 && height > 0) {
            float scale = Math.min(width / imageWidth, height / imageHeight);
            left = (width - imageWidth * scale) / 2f;
            top = (height - imageHeight * scale) / 2f;
            width = imageWidth * scale;
            height = imageHeight * scale;
        }
        if (photoTapListener != null && x >= left && x <= left + width && y >= top && y <= top + height) {
            photoTapListener.onPhotoTap(this, width > 0 ? (x - left) / width : 0f, height > 0 ? (y - top) / height : 0f);
            return true;
        }
        return handled;
    }
}
