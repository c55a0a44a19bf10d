// Stand-in for RongCloud's VoiceMessage: a recorded voice clip (a file uri) and its length in
// seconds; encoded with the clip's bytes in Base64.
package io.rong.message;

import android.net.Uri;
import android.util.Base64;

import io.rong.common.FileUtils;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;
    private String extra;

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.uri = uri;
        message.duration = duration;
        return message;
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getObjectName() {
        return "RC:VcMsg";
    }

    @Override
    protected void write(JSONObject json) throws JSONException {
        byte[] bytes = FileUtils.getByteFromUri(uri);
        json.put("content", bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP));
        json.put("duration", duration);
        json.put("extra", extra);
    }
}
