// Stand-in for RongCloud IMKit's AsyncImageView: an ImageView showing a Resource. Local files are
// shown; there is no image download here, so a remote resource leaves the view empty.
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sea_monster.resource.Resource;

public class AsyncImageView extends ImageView {
    private Resource resource;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(Resource resource) {
        this.resource = resource;
        Uri uri = resource == null ? null : resource.getUri();
        if (uri != null && (uri.getScheme() == null || "file".equals(uri.getScheme()))) {
            setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        } else {
            setImageDrawable(null);
        }
    }

    public Resource getResource() {
        return resource;
    }
}
