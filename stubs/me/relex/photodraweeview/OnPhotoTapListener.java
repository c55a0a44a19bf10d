// Stand-in for PhotoDraweeView's photo tap listener: x and y are the tap's place on the photo,
// as fractions of its width and height.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
