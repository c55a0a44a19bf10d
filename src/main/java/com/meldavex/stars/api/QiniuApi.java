package com.meldavex.stars.api;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuApi extends TApi{

    private static final String TOKEN_PATH = "api/qiniu/token/";

    /**
     * No parameters beyond the user ones added by addUserParams.
     */
    public JSONObject getUploadToken() throws IOException ,JSONException{
        HashMap<String,String> params = new HashMap<String, String>(2);
        addUserParams(params);
        return get(TOKEN_PATH,params);
    }
}
