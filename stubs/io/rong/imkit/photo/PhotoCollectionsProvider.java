// Stand-in for RongCloud IMKit's PhotoCollectionsProvider: the extension panel's photo album entry.
package io.rong.imkit.photo;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

public class PhotoCollectionsProvider extends InputProvider.ExtendProvider {
    public PhotoCollectionsProvider(RongContext context) {
        super(context);
    }
}
