/*
 * Builds the room requests on top of TApi. Reads fill a HashMap with their own keys, then call
 * addUserParams and get. Writes build a multipart body from form() and call post or delete. The
 * content, member and balance reads share getPage. The admin, removal and silence actions share
 * memberForm, which returns a finished RequestBody.
 */
package com.meldavex.stars.api;

import com.meldavex.stars.model.RoomHolder;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rooms: search, details, create and update, the feed, members and admins, rewards, balance,
 * pushes and reports.
 */
public class RoomApi extends TApi {
    private static final String room = "api/room/";
    private static final String roomSearch = "api/room/search/";
    private static final String roomUpdate = "api/room/update/";
    private static final String roomContent = "api/room/content/";
    private static final String roomContentPush = "api/room/content/push/";
    private static final String roomMember = "api/room/member/";
    private static final String roomMemberSilent = "api/room/member/silent/";
    private static final String roomAdmin = "api/room/admin/";
    private static final String roomBalance = "api/room/balance/";
    private static final String roomReport = "api/room/report/";
    /**
     * reward lies outside the room paths, but its read still sends room_id along with content_id
     * and paging.
     */
    private static final String reward = "api/reward/";

    /**
     * The rooms are in data.items.
     */
    public JSONObject getRooms(String keyword) throws IOException, JSONException {
        // The map is created with an initial capacity of 3 for the keyword plus the user
        // parameters.
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("keyword", keyword);
        addUserParams(params);
        return get(roomSearch, params);
    }

    public JSONObject getRoom(long roomId) throws IOException, JSONException {
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("room_id", String.valueOf(roomId));
        addUserParams(params);
        return get(room, params);
    }

    /**
     * type 0 is private, 1 private with a question, 2 public; questionInfo is the question as JSON,
     * or "" when there is none.
     */
    public JSONObject createRoom(String name, String tagIds, String intro, String questionInfo, String avatar, int type)
            throws IOException, JSONException {
        // status carries type as its decimal string, so type 2 is sent as "2". The avatar goes
        // under avatar_url.
        return post(room, form()
                .addFormDataPart("name", name)
                .addFormDataPart("tag_ids", tagIds)
                .addFormDataPart("intro", intro)
                .addFormDataPart("question_info", questionInfo)
                .addFormDataPart("avatar_url", avatar)
                .addFormDataPart("status", String.valueOf(type))
                .build());
    }

    /**
     * Saves the edited room that the holder carries.
     */
    public JSONObject getRoom(RoomHolder holder) throws IOException, JSONException {
        // Every editable field is sent on each save, not just the changed ones, so a value left
        // unset in the holder is sent as well.
        return post(roomUpdate, form()
                .addFormDataPart("room_id", String.valueOf(holder.getId()))
                .addFormDataPart("name", holder.getName())
                .addFormDataPart("tag_ids", holder.getTagIdsText())
                .addFormDataPart("intro", holder.getIntro())
                .addFormDataPart("limit_user_number", String.valueOf(holder.getLimitUserNumber()))
                .addFormDataPart("status", String.valueOf(holder.getStatus()))
                .addFormDataPart("avatar_url", holder.getAvatarUrl())
                .addFormDataPart("question_info", holder.getQuestionInfoJson())
                .build());
    }

    public JSONObject getContents(long roomId, int start, int count) throws IOException, JSONException {
        // Contents, members and balances differ only in the path they pass to getPage.
        return getPage(roomContent, roomId, start, count);
    }

    public JSONObject getMembers(long roomId, int start, int count) throws IOException, JSONException {
        return getPage(roomMember, roomId, start, count);
    }

    public JSONObject getRoomBalances(long roomId, int start, int count) throws IOException, JSONException {
        return getPage(roomBalance, roomId, start, count);
    }

    /**
     * Who rewarded a content of the room; start is a page index.
     */
    public JSONObject getRewards(long roomId, long contentId, int start, int count) throws IOException, JSONException {
        // Four keys of its own plus the user parameters. 6 is only the initial capacity.
        HashMap<String, String> params = new HashMap<String, String>(6);
        params.put("room_id", String.valueOf(roomId));
        params.put("content_id", String.valueOf(contentId));
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        addUserParams(params);
        return get(reward, params);
    }

    /**
     * Pushes a content to the room's members with a title.
     */
    public JSONObject postComment(long roomId, long contentId, String title) throws IOException, JSONException {
        return post(roomContentPush, form()
                .addFormDataPart("room_id", String.valueOf(roomId))
                .addFormDataPart("content_id", String.valueOf(contentId))
                .addFormDataPart("title", title)
                .build());
    }

    public JSONObject report(long roomId, long contentId, String reason) throws IOException, JSONException {
        return post(roomReport, form()
                .addFormDataPart("room_id", String.valueOf(roomId))
                .addFormDataPart("content_id", String.valueOf(contentId))
                .addFormDataPart("reason", reason)
                .build());
    }

    /**
     * Makes a member an admin.
     */
    public JSONObject approveMember(long roomId, long memberId) throws IOException, JSONException {
        // Promoting and demoting use the same path and form. POST adds the admin and DELETE takes
        // the role away.
        return post(roomAdmin, memberForm(roomId, memberId));
    }

    /**
     * Makes an admin a plain member again.
     */
    public JSONObject rejectMember(long roomId, long memberId) throws IOException, JSONException {
        return delete(roomAdmin, memberForm(roomId, memberId));
    }

    public JSONObject removeMember(long roomId, long memberId) throws IOException, JSONException {
        // Same form as the admin calls, but sent with DELETE to the member path.
        return delete(roomMember, memberForm(roomId, memberId));
    }

    /**
     * Silences a member: the member stays in the room but can no longer post.
     */
    public JSONObject unfollow(long roomId, long memberId) throws IOException, JSONException {
        // Reuses memberForm, so room_id and member_id go as decimal strings, this time with POST
        // to the silent path.
        return post(roomMemberSilent, memberForm(roomId, memberId));
    }

    private RequestBody memberForm(long roomId, long memberId) {
        // Calls build() here because none of its callers add more parts.
        return form()
                .addFormDataPart("room_id", String.valueOf(roomId))
                .addFormDataPart("member_id", String.valueOf(memberId))
                .build();
    }

    private JSONObject getPage(String path, long roomId, int start, int count) throws IOException, JSONException {
        // Puts room_id, start and count first, then the user parameters. 5 is only the initial
        // capacity.
        HashMap<String, String> params = new HashMap<String, String>(5);
        params.put("room_id", String.valueOf(roomId));
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        addUserParams(params);
        return get(path, params);
    }
}
