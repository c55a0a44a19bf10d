package com.meldavex.stars.api;

import android.net.Uri;

import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.meldavex.stars.BuildConfig;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.manager.OkhttpManager;
import com.meldavex.stars.utils.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the server apis: the session parameters and the HTTP helpers. Paths are relative to
 * host(), which is BuildConfig.BASE_URL unless the system property "stars.server" names another
 * server (such as one on this machine).
 */
public abstract class TApi {
    public static final String SERVER_PROPERTY = "stars.server";

    protected String host() {
        return System.getProperty(SERVER_PROPERTY, BuildConfig.BASE_URL);
    }

    protected OkHttpClient client() {
        return OkhttpManager.getClient();
    }

    /**
     * Adds user_id and access_token of the stored session.
     */
    protected void addUserParams(HashMap<String, String> params) {
        params.put("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()));
        params.put("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken());
    }

    /**
     * A multipart form that already holds user_id and access_token of the stored session.
     */
    protected MultipartBuilder form() {
        return new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken());
    }

    /**
     * Returns a path relative to the host with encoded query parameters, such as
     * "api/group/message/liked/?user_id=7&...". The parameter order follows HashMap iteration and
     * is not fixed.
     */
    protected String buildUrl(String path, HashMap<String, String> params) {
        final Uri.Builder builder = Uri.parse(path).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /**
     * Blocks the calling thread until the whole body is read. Every HTTP status is parsed the same
     * way, and a body that is not a JSON object throws JSONException.
     */
    protected JSONObject post(String url, RequestBody requestBody) throws IOException, JSONException {
        return execute(new Request.Builder().url(host() + url).post(requestBody).build());
    }

    protected JSONObject put(String url, RequestBody requestBody) throws IOException, JSONException {
        return execute(new Request.Builder().url(host() + url).put(requestBody).build());
    }

    protected JSONObject delete(String url, RequestBody requestBody) throws IOException, JSONException {
        return execute(new Request.Builder().url(host() + url).delete(requestBody).build());
    }

    /**
     * url must be relative, because the host is prepended after the query parameters are appended.
     */
    protected JSONObject get(String url, HashMap<String, String> params) throws IOException, JSONException {
        return execute(new Request.Builder().url(host() + buildUrl(url, params)).build());
    }

    private JSONObject execute(Request request) throws IOException, JSONException {
        final Response response = client().newCall(request).execute();
        final String resp = response.body().string();
        Logger.error(resp);
        return new JSONObject(resp);
    }
}
