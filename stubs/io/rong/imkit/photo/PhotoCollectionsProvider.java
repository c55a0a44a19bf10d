// Stand-in for RongCloud IMKit's PhotoCollectionsProvider: the extension panel's photo album
// entry. It asks for an image from the phone's gallery and sends the one picked as an image.
package io.rong.imkit.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.message.ImageMessage;

public class PhotoCollectionsProvider extends InputProvider.ExtendProvider {
    static final int REQUEST_PHOTO = 31;

    public PhotoCollectionsProvider(RongContext context) {
        super(context);
    }

    @Override
    public CharSequence getPluginTitle() {
        return "Photos";
    }

    @Override
    public void onPluginClick(View view) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            publish(ImageMessage.obtain(data.getData(), false));
        }
    }
}
