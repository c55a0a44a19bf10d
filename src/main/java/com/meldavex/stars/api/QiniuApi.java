/*
 * Gets a Qiniu upload token from the app server and builds the storage SDK Configuration used for
 * uploads.
 */
package com.meldavex.stars.api;

import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuApi extends TApi{

    private static final String TOKEN_PATH = "api/qiniu/token/";

    /**
     * The map holds only what addUserParams puts in it.
     */
    public JSONObject getUploadToken() throws IOException ,JSONException{
        HashMap<String,String> params = new HashMap<String, String>(2);
        addUserParams(params);
        return get(TOKEN_PATH,params);
    }

    /**
     * Where UploadManager sends files: Qiniu's own hosts, or the server that the system property
     * "stars.server" names.
     */
    public static Configuration uploadConfiguration() {
        Configuration.Builder builder = new Configuration.Builder();
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null) {
            Uri uri = Uri.parse(server);
            // With a port the zone host becomes "host:port", so port 8080 gives host:8080;
            // Uri.getPort returns -1 when no port is given, leaving the bare host. HTTPS is turned
            // off for this override.
            builder.zone(new FixedZone(new String[]{uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort()})).useHttps(false);
        }
        return builder.build();
    }
}
