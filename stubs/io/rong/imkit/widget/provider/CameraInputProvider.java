// Stand-in for RongCloud IMKit's CameraInputProvider: the extension panel's camera entry. It asks
// the phone's camera app for a photo into a file of the app's cache and sends that file as an
// image. The camera is a device: here nothing answers.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.message.ImageMessage;

import java.io.File;

public class CameraInputProvider extends InputProvider.ExtendProvider {
    static final int REQUEST_CAMERA = 32;
    private Uri photo;

    public CameraInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public CharSequence getPluginTitle() {
        return "Camera";
    }

    @Override
    public void onPluginClick(View view) {
        photo = Uri.fromFile(new File(getContext().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg"));
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photo),
                REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && photo != null) {
            publish(ImageMessage.obtain(photo, false));
        }
    }
}
