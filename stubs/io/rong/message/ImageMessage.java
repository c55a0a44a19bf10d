// Stand-in for RongCloud's ImageMessage: an image chat message. There is no file service here,
// so the remote uri of a sent image is its local uri.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessage extends MessageContent {
    private Uri localUri;
    private Uri remoteUri;
    private String extra;
    private boolean full;

    public static ImageMessage obtain(Uri localUri, boolean full) {
        ImageMessage message = new ImageMessage();
        message.localUri = localUri;
        message.full = full;
        return message;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    /**
     * Falls back to the local uri when no remote uri is set. RongCloud's ImageMessage returns only
     * the remote uri it holds.
     */
    public Uri getRemoteUri() {
        return remoteUri != null ? remoteUri : localUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public boolean isFull() {
        return full;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getObjectName() {
        return "RC:ImgMsg";
    }

    @Override
    protected void write(JSONObject json) throws JSONException {
        Uri uri = getRemoteUri();
        json.put("imageUri", uri == null ? null : uri.toString());
        json.put("isFull", full);
        json.put("extra", extra);
    }
}
