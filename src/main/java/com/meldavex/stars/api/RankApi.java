/*
 * Fetches ranking lists with GET requests: growth rank, overall user reward rank, and user reward
 * rank within one room. Each takes a start offset and a size, puts them in the query map, and adds
 * the user parameters before TApi's get.
 */
package com.meldavex.stars.api;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RankApi extends TApi{

    private static final String INCREASE_RANK_PATH = "api/room/increase/rank/";

    private static final String USER_REWARD_RANK_PATH = "api/user/reward/rank/";
    private static final String ROOM_USER_REWARD_RANK_PATH = "api/room/user/reward/rank/";

    /**
     * The size argument is sent under the key count, not size as in the comment and welfare calls.
     */
    public JSONObject getIncreaseRank(int start,int size)throws IOException, JSONException{
        HashMap<String,String> params = new HashMap<String, String>(4);
        params.put("start",String.valueOf(start));
        params.put("count",String.valueOf(size));
        addUserParams(params);
        return get(INCREASE_RANK_PATH,params);
    }

    /**
     * Adds room_id to the same start and count fields that getUserRewardRank sends.
     */
    public JSONObject getRoomUserRewardRank(long roomId,int start,int size) throws IOException, JSONException {
        HashMap<String,String> params = new HashMap<String, String>(5);
        params.put("room_id",String.valueOf(roomId));
        params.put("start",String.valueOf(start));
        params.put("count",String.valueOf(size));
        addUserParams(params);
        return get(ROOM_USER_REWARD_RANK_PATH,params);
    }

    public JSONObject getUserRewardRank(int start,int size) throws IOException, JSONException {
        HashMap<String,String> params = new HashMap<String, String>(4);
        params.put("start",String.valueOf(start));
        params.put("count",String.valueOf(size));
        addUserParams(params);
        return get(USER_REWARD_RANK_PATH,params);
    }
}
