// Stand-in for RongCloud IMLib's MessageContent: the body of a chat message, encoded as JSON.
// The sender's user info rides along when the kit is told to attach it.
package io.rong.imlib.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

public abstract class MessageContent {
    private UserInfo userInfo;

    // the message type name stored with the message ("RC:TxtMsg", ...)
    public abstract String getObjectName();

    // the content's own fields
    protected abstract void write(JSONObject json) throws JSONException;

    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            write(json);
            if (userInfo != null) {
                JSONObject user = new JSONObject();
                user.put("id", userInfo.getUserId());
                user.put("name", userInfo.getName());
                user.put("icon", userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
                json.put("user", user);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
