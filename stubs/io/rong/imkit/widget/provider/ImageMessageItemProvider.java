// Stand-in for RongCloud IMKit's image message item: the image in an AsyncImageView.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sea_monster.resource.Resource;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.message.ImageMessage;

@ProviderTag(messageContent = ImageMessage.class)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return new AsyncImageView(context);
    }

    /**
     * Shows only the remote URI, never the thumbnail the real item shows.
     */
    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        ((AsyncImageView) v).setResource(content.getRemoteUri() == null ? null : new Resource(content.getRemoteUri()));
    }
}
