/*
 * Wraps the content-related server calls: posts, votes, likes, comments, content status and
 * welfare items. Write calls build an OkHttp multipart form that starts with the current user's id
 * and access token from the account manager, then send it with TApi's post or delete. Read calls
 * fill a string map and pass it through addUserParams before TApi's get. Each method returns the
 * parsed JSONObject unchanged and lets IOException and JSONException reach the caller, which reads
 * the reply itself.
 */
package com.meldavex.stars.api;

import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.meldavex.stars.StarsApplication;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentApi extends TApi {

    /**
     * Relative endpoint paths handed to TApi; CONTENT_PATH serves both get and delete, and
     * COMMENT_PATH serves get, post and delete, depending on the method that uses them.
     */
    private static final String POSTS_PATH = "api/posts/";
    private static final String VOTE_PATH = "api/vote/";
    private static final String LIKED_PATH = "api/content/liked/";
    private static final String CONTENT_PATH = "api/content/";
    private static final String COMMENT_PATH = "api/comment/";
    private static final String VOTE_JOINED_PATH = "api/vote/joined/";
    private static final String CONTENT_STATUS_PATH = "api/content/status/";
    private static final String WELFARE_PATH = "api/welfare/";
    private static final String WELFARE_ROB_PATH = "api/welfare/rob/";
    private static final String WELFARE_ROB_LIST_PATH = "api/welfare/rob/list/";

    /**
     * deadline and options go out as the caller's strings, with no checks or formatting here, so
     * the caller must already have them in the shape the server expects.
     */
    public JSONObject createVote(long roomId, String name, String deadline, String options) throws IOException, JSONException {
        // User id and token are read from the account manager when the body is built, so each
        // request carries the values current at that moment.
        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("room_id", String.valueOf(roomId))
                .addFormDataPart("name", name)
                .addFormDataPart("deadline",deadline)
                .addFormDataPart("options", options)
                .build();
        return post(VOTE_PATH, requestBody);
    }

    /**
     * Marks a content item in a room as liked by posting both ids to the liked endpoint.
     */
    public JSONObject likeContent(long roomId, long contentId) throws IOException , JSONException {
        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("room_id",String.valueOf(roomId))
                .addFormDataPart("content_id",String.valueOf(contentId))
                .build();
        return post(LIKED_PATH, requestBody);
    }

    public JSONObject getContent(long contentId, long roomId) throws IOException, JSONException {
        // The initial capacity is only a sizing hint; addUserParams adds its entries to this same
        // map before the request goes out.
        HashMap<String, String> params = new HashMap<String, String>(4);
        params.put("content_id", String.valueOf(contentId));
        params.put("room_id", String.valueOf(roomId));
        addUserParams(params);
        return get(CONTENT_PATH, params);
    }

    /**
     * Same fields as likeContent, but sent with TApi's delete to the content path, so the form
     * travels as the body of a DELETE request.
     */
    public JSONObject deleteContent(long contentId, long roomId) throws IOException, JSONException {
        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("room_id", String.valueOf(roomId))
                .addFormDataPart("content_id", String.valueOf(contentId))
                .build();
        return delete(CONTENT_PATH, requestBody);
    }

    /**
     * start and size are sent as given, as decimal strings; unlike getContent, no room id is sent.
     */
    public JSONObject getComments(long contentId, int start, int size) throws IOException, JSONException {
        HashMap<String, String> params = new HashMap<String, String>(5);
        params.put("content_id", String.valueOf(contentId));
        params.put("start", String.valueOf(start));
        params.put("size", String.valueOf(size));
        addUserParams(params);
        return get(COMMENT_PATH, params);
    }

    /**
     * Posts a comment, optionally as a reply; any value other than -1, including 0, is sent as
     * reply_user_id.
     */
    public JSONObject sendComment(long roomId, long contentId, long replayUserId, String text) throws IOException, JSONException {

        // Starts null and each branch assigns it, so post always receives a built body.
        RequestBody requestBody = null;

        // -1 means no reply target, so reply_user_id is left out
        if (replayUserId == -1L) {
            requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                    .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                    .addFormDataPart("room_id", String.valueOf(roomId))
                    .addFormDataPart("content_id", String.valueOf(contentId))
                    .addFormDataPart("text", text)
                    .build();
        } else {
            // Same parts as the branch above, with reply_user_id placed before text.
            requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                    .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                    .addFormDataPart("room_id", String.valueOf(roomId))
                    .addFormDataPart("content_id", String.valueOf(contentId))
                    .addFormDataPart("reply_user_id", String.valueOf(replayUserId))
                    .addFormDataPart("text", text)
                    .build();
        }

        return post(COMMENT_PATH, requestBody);
    }

    /**
     * Identifies the comment by its id alone, sent in a DELETE body along with the user
     * credentials.
     */
    public JSONObject deleteComment(long commentId) throws IOException, JSONException {
        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("comment_id", String.valueOf(commentId))
                .build();
        return delete(COMMENT_PATH, requestBody);
    }

    /**
     * Casts a vote by posting the vote id and the chosen option id to the joined endpoint.
     */
    public JSONObject joinVote(long voteId, long optionId) throws IOException, JSONException {
        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("vote_id", String.valueOf(voteId))
                .addFormDataPart("option_id", String.valueOf(optionId))
                .build();
        return post(VOTE_JOINED_PATH, requestBody);
    }

    /**
     * photos goes out unchanged, so any joining of several images into one string happens in the
     * caller.
     */
    public JSONObject createPost(long roomId, String text, String photos) throws IOException, JSONException {

        RequestBody requestBody = null;

        // A null photos string leaves the images part out entirely; an empty string still sends an
        // empty images part.
        if(photos == null){
            requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                    .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                    .addFormDataPart("room_id", String.valueOf(roomId))
                    .addFormDataPart("text", text)
                    .build();
        }else{
            requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                    .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                    .addFormDataPart("room_id", String.valueOf(roomId))
                    .addFormDataPart("text", text)
                    .addFormDataPart("images",photos)
                    .build();
        }

        return post(POSTS_PATH, requestBody);
    }

    /**
     * status is sent as its decimal text, for example 2 becomes "2"; the meaning of each code lies
     * with the server.
     */
    public JSONObject updateContentStatus(long contentId, long roomId, int status) throws IOException, JSONException {
        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("content_id", String.valueOf(contentId))
                .addFormDataPart("room_id", String.valueOf(roomId))
                .addFormDataPart("status", String.valueOf(status))
                .build();
        return post(CONTENT_STATUS_PATH, requestBody);
    }

    /**
     * endTime is sent under the key deadline and type under welfare_type; price stays a string, so
     * the caller's formatting, such as "9.90", reaches the server unchanged.
     */
    public JSONObject createWelfare(long roomId, int type, String price, int count, String name, String images,
                                    String startTime, String endTime) throws IOException, JSONException {
        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("room_id", String.valueOf(roomId))
                .addFormDataPart("welfare_type", String.valueOf(type))
                .addFormDataPart("price", price)
                .addFormDataPart("count", String.valueOf(count))
                .addFormDataPart("name", name)
                .addFormDataPart("images", images)
                .addFormDataPart("start_time", startTime)
                .addFormDataPart("deadline", endTime)
                .build();
        return post(WELFARE_PATH, requestBody);
    }

    /**
     * Posts the welfare id with the chosen address id; no room id is sent.
     */
    public JSONObject robWelfare(long welfareId,long addressId) throws IOException, JSONException {
        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("welfare_id", String.valueOf(welfareId))
                .addFormDataPart("address_id", String.valueOf(addressId))
                .build();
        return post(WELFARE_ROB_PATH, requestBody);
    }

    /**
     * Reads one page of the rob list for a welfare item as a GET with welfare_id, start and size
     * plus the user parameters; the second argument is sent under the key start.
     */
    public JSONObject getWelfareRobList(long welfareId,int state, int size) throws IOException, JSONException {
        HashMap<String, String> params = new HashMap<String, String>(5);
        params.put("welfare_id", String.valueOf(welfareId));
        params.put("start", String.valueOf(state));
        params.put("size", String.valueOf(size));
        addUserParams(params);
        return get(WELFARE_ROB_LIST_PATH, params);
    }
}
