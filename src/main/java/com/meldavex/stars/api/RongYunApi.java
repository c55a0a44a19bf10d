/*
 * Builds the group-server requests. Each method assembles query parameters or a multipart form and
 * passes it to TApi's get, post or delete together with one of the paths below. Reads start from
 * session(), a fresh map holding the user parameters. Writes start from form(), and writes scoped
 * to one group add group_id through groupForm. Replies come back as raw JSONObjects, and
 * IOException and JSONException pass straight to the caller.
 */
package com.meldavex.stars.api;

import com.squareup.okhttp.MultipartBuilder;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The group server: chat tokens, groups and their members, the user's chat identity, hot
 * messages, envelopes and the copies of sent messages.
 */
public class RongYunApi extends TApi {
    /**
     * Several actions share a path and differ only by HTTP verb. group is read with GET, posted to
     * by createGroup and deleted by dismissGroup. groupJoined is read, posted to and deleted in
     * the same way.
     */
    private static final String group = "api/group/";
    private static final String groupToken = "api/group/token/";
    private static final String groupDetail = "api/group/detail/";
    private static final String groupSync = "api/group/sync/";
    private static final String groupSearch = "api/group/search/";
    private static final String groupJoined = "api/group/joined/";
    /**
     * GET on groupUsers returns the member list, and DELETE on it removes one member.
     */
    private static final String groupUsers = "api/group/users/";
    private static final String groupUser = "api/group/user/";
    private static final String groupUserName = "api/group/user/name/";
    private static final String groupUserPortrait = "api/group/user/portrait/";
    private static final String groupUserIdentity = "api/group/user/identity/";
    private static final String groupName = "api/group/name/";
    private static final String groupAnnouncement = "api/group/announcement/";
    private static final String groupPortrait = "api/group/portrait/";
    private static final String groupReport = "api/group/report/";
    private static final String groupHotMessage = "api/group/hot_message/";
    private static final String groupMessage = "api/group/message/";
    private static final String groupMessageLiked = "api/group/message/liked/";
    private static final String groupEnvelopeOpen = "api/group/envelope/open/";

    /**
     * Every read here starts from session(), so the user parameters are always sent before the
     * method's own keys.
     */
    public JSONObject getGroupToken() throws IOException, JSONException {
        return get(groupToken, session());
    }

    /**
     * data is the user's chat identity, or "" when there is none yet.
     */
    public JSONObject getCurrentGroupUser() throws IOException, JSONException {
        return get(groupUser, session());
    }

    public JSONObject getGroups(int start, int count) throws IOException, JSONException {
        HashMap<String, String> params = session();
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        return get(group, params);
    }

    public JSONObject getJoinedGroups() throws IOException, JSONException {
        return get(groupJoined, session());
    }

    public JSONObject searchGroups(String keyword, int start, int count) throws IOException, JSONException {
        HashMap<String, String> params = session();
        params.put("keyword", keyword);
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        return get(groupSearch, params);
    }

    public JSONObject getGroup(long groupId) throws IOException, JSONException {
        HashMap<String, String> params = session();
        // The id is sent as a decimal string under group_id, the same key groupForm uses for
        // writes.
        params.put("group_id", String.valueOf(groupId));
        return get(groupDetail, params);
    }

    public JSONObject getGroupUsers(long groupId, int start, int count) throws IOException, JSONException {
        HashMap<String, String> params = session();
        params.put("group_id", String.valueOf(groupId));
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        return get(groupUsers, params);
    }

    /**
     * Unlike the other list reads, no start is sent, so only count bounds the batch.
     */
    public JSONObject getHotMessages(long groupId, int count) throws IOException, JSONException {
        HashMap<String, String> params = session();
        params.put("group_id", String.valueOf(groupId));
        params.put("count", String.valueOf(count));
        return get(groupHotMessage, params);
    }

    /**
     * Brings the server's record of the user's groups up to date.
     */
    public JSONObject quit() throws IOException, JSONException {
        // The form holds no fields beyond whatever form() itself adds, and it goes to the sync
        // path.
        return post(groupSync, form().build());
    }

    public JSONObject createGroup(String name, String announcement, String portrait) throws IOException, JSONException {
        return post(group, form()
                .addFormDataPart("name", name)
                .addFormDataPart("announcement", announcement)
                .addFormDataPart("portrait", portrait)
                .build());
    }

    public JSONObject joinGroup(long groupId) throws IOException, JSONException {
        // Joining and leaving send the same one-field form to groupJoined. Only the verb differs:
        // POST joins, DELETE leaves.
        return post(groupJoined, groupForm(groupId).build());
    }

    public JSONObject leaveGroup(long groupId) throws IOException, JSONException {
        return delete(groupJoined, groupForm(groupId).build());
    }

    public JSONObject dismissGroup(long groupId) throws IOException, JSONException {
        return delete(group, groupForm(groupId).build());
    }

    /**
     * The owner removes a member from the group.
     */
    public JSONObject joinGroup(long groupId, long targetUserId) throws IOException, JSONException {
        // Sends group_id and target_user_id with DELETE to groupUsers, the same path whose GET
        // lists the members.
        return delete(groupUsers, groupForm(groupId)
                .addFormDataPart("target_user_id", String.valueOf(targetUserId))
                .build());
    }

    public JSONObject updateGroupName(long groupId, String name) throws IOException, JSONException {
        return post(groupName, groupForm(groupId).addFormDataPart("name", name).build());
    }

    /**
     * Sets the group's announcement.
     */
    public JSONObject verifyUser(long groupId, String announcement) throws IOException, JSONException {
        // Same shape as the name, portrait, report and like calls: the group_id part from
        // groupForm plus one more part.
        return post(groupAnnouncement, groupForm(groupId).addFormDataPart("announcement", announcement).build());
    }

    /**
     * Sets the group's portrait; data.portraitUri is its URL.
     */
    public JSONObject getPortraitUri(long groupId, String portrait) throws IOException, JSONException {
        return post(groupPortrait, groupForm(groupId).addFormDataPart("portrait", portrait).build());
    }

    public JSONObject report(long groupId, String reason) throws IOException, JSONException {
        return post(groupReport, groupForm(groupId).addFormDataPart("reason", reason).build());
    }

    /**
     * Likes a message of the group, or takes the like back.
     */
    public JSONObject getLike(long groupId, String messageId) throws IOException, JSONException {
        // groupId is sent as its decimal string and messageId as given, so the same message can be
        // addressed again to reverse the like.
        return post(groupMessageLiked, groupForm(groupId).addFormDataPart("message_id", messageId).build());
    }

    /**
     * Keeps a copy of a message sent to the group.
     */
    public JSONObject uploadMessage(String messageId, String groupId, String objectName, String content,
            String timestamp) throws IOException, JSONException {
        // Unlike the other writes, group_id arrives here as a String and is added directly to
        // form() rather than through groupForm. All five values are sent as given.
        return post(groupMessage, form()
                .addFormDataPart("message_id", messageId)
                .addFormDataPart("group_id", groupId)
                .addFormDataPart("object_name", objectName)
                .addFormDataPart("content", content)
                .addFormDataPart("timestamp", timestamp)
                .build());
    }

    /**
     * Sets the user's chat nickname; data.left_change_times tells how many changes are left.
     */
    public JSONObject getChangeTimes(String name) throws IOException, JSONException {
        // No group_id is sent. This call and the next two change the user's own chat profile
        // rather than one group's.
        return post(groupUserName, form().addFormDataPart("name", name).build());
    }

    /**
     * Sets the user's chat avatar; data.portraitUri is its URL.
     */
    public JSONObject getPortraitUri(String portrait) throws IOException, JSONException {
        return post(groupUserPortrait, form().addFormDataPart("portrait", portrait).build());
    }

    /**
     * 1 chats under the nickname, 0 under the real name.
     */
    public JSONObject setFlowerIdentity(int flowerIdentity) throws IOException, JSONException {
        // The int is sent as its decimal string, "1" or "0".
        return post(groupUserIdentity, form().addFormDataPart("flower_identity", String.valueOf(flowerIdentity)).build());
    }

    public JSONObject openEnvelope(long envelopeId) throws IOException, JSONException {
        // Only envelope_id is sent, with no group_id.
        return post(groupEnvelopeOpen, form().addFormDataPart("envelope_id", String.valueOf(envelopeId)).build());
    }

    /**
     * Each call gets a new map, so keys put for one request never carry over into another. 5 is
     * only the initial capacity.
     */
    private HashMap<String, String> session() {
        HashMap<String, String> params = new HashMap<String, String>(5);
        addUserParams(params);
        return params;
    }

    private MultipartBuilder groupForm(long groupId) {
        // Returns the builder unbuilt, so callers can add their own parts before calling build().
        return form().addFormDataPart("group_id", String.valueOf(groupId));
    }
}
