/*
 * Calls the server's tag endpoints through TApi's helpers. Reads are GET requests whose query
 * carries the session's user_id and access_token from addUserParams. Writes are POST multipart
 * forms started by form(), which already holds those two fields. Each method blocks until the JSON
 * answer is parsed, then returns it without checking it.
 */
package com.meldavex.stars.api;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tags and their proverbs.
 */
public class TagApi extends TApi {
    /**
     * Each path is relative and ends in a slash. TApi prepends host() to it, and for GETs appends
     * the query after the slash.
     */
    private static final String tag = "api/tag/";
    private static final String tagProverbs = "api/tag/proverbs/";
    private static final String tagProverbsLiked = "api/tag/proverbs/liked/";

    /**
     * The hot tags, count of them.
     */
    public JSONObject getTagList(int count) throws IOException, JSONException {
        // Sized for its three entries: count, plus the two session fields that addUserParams adds.
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("count", String.valueOf(count));
        addUserParams(params);
        return get(tag, params);
    }

    /**
     * The tag with this name, made when there is none yet.
     */
    public JSONObject searchTags(String name, int count, int type) throws IOException, JSONException {
        return post(tag, form()
                .addFormDataPart("name", name)
                .addFormDataPart("type", String.valueOf(type))
                .build());
    }

    public JSONObject getTagProverbs(int type) throws IOException, JSONException {
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("type", String.valueOf(type));
        addUserParams(params);
        return get(tagProverbs, params);
    }

    /**
     * Posts a proverb.
     */
    public JSONObject submitTag(String proverbs) throws IOException, JSONException {
        return post(tagProverbs, form().addFormDataPart("proverbs", proverbs).build());
    }

    /**
     * Likes a proverb, or takes the like back.
     */
    public JSONObject getLike(long proverbsId) throws IOException, JSONException {
        return post(tagProverbsLiked, form().addFormDataPart("proverbs_id", String.valueOf(proverbsId)).build());
    }
}
