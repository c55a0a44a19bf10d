// Stand-in for RongCloud IMKit's CameraInputProvider: the extension panel's camera entry. The
// camera is a device; nothing is taken here.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {
    public CameraInputProvider(RongContext context) {
        super(context);
    }
}
