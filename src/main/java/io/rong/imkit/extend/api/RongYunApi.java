/*
 * HTTP client for liking group chat messages and listing those likes. The two methods assemble the
 * request parameters and hand them to the inherited get and post calls. The host() and client()
 * overrides supply the base address and a shared OkHttp client that logs every exchange.
 */
package io.rong.imkit.extend.api;

import android.net.Uri;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import com.meldavex.stars.api.TApi;
import com.meldavex.stars.utils.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RongYunApi extends TApi {
    /**
     * Not final, and host() lets the system property named by SERVER_PROPERTY take precedence over
     * it.
     */
    public static String HOST = "https://www.app.example/";

    public static final String PATH_CHAT_GROUP_PRAISE = "api/group/message/liked/";

    /**
     * Same path as the praise constant; the list is fetched with GET, while praising POSTs to that
     * path.
     */
    public static final String PATH_CHAT_GROUP_PRAISE_LIST = "api/group/message/liked/";

    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_USER_ID = "user_id";
    public static final String PARAM_GROUP_ID = "group_id";
    public static final String PARAM_MESSAGE_ID = "message_id";

    /**
     * One client shared by every instance, so the logging interceptor below is added once, when
     * the class loads.
     */
    private static OkHttpClient CLIENT = new OkHttpClient();

    static {
        CLIENT.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // Logs the URL, connection and headers before proceeding, then the elapsed time
                // and the response headers afterwards.
                long t1 = System.nanoTime();
                Logger.debug(String.format("request %s on %s%n%s",
                        request.url(), chain.connection(), request.headers()));

                Response response = chain.proceed(request);

                long t2 = System.nanoTime();
                // The nanosecond difference divided by 1e6 gives milliseconds, e.g. 2,500,000 ns
                // is logged as 2.5ms.
                Logger.debug(String.format("response for %s in %.1fms%n%s",
                        response.request().url(), (t2 - t1) / 1e6d, response.headers()));

                return response;
            }
        });
    }

    public JSONObject getPraiseList(String groupId, long userId, String accessToken)
		throws IOException, JSONException {
		final HashMap<String, String> param = new HashMap<String, String>(3);
		param.put(PARAM_USER_ID, String.valueOf(userId));
		param.put(PARAM_ACCESS_TOKEN, accessToken);
		// A null groupId becomes the text "null" through String.valueOf, so it is still sent.
		param.put(PARAM_GROUP_ID, String.valueOf(groupId));
		return get(RongYunApi.PATH_CHAT_GROUP_PRAISE, param);
    }

	public JSONObject praise(String groupId, String messageId, long userId, String accessToken)
		throws IOException, JSONException {
		// Sends a multipart form with four fields; groupId and messageId are added exactly as
		// given.
		return post(RongYunApi.PATH_CHAT_GROUP_PRAISE,
					new MultipartBuilder().type(MultipartBuilder.FORM)
							.addFormDataPart(PARAM_USER_ID, String.valueOf(userId))
							.addFormDataPart(PARAM_ACCESS_TOKEN, accessToken)
                            .addFormDataPart(PARAM_GROUP_ID, groupId)
                            .addFormDataPart(PARAM_MESSAGE_ID, messageId)
							.build());
	}

    @Override
    protected String host() {
        // Read on every call, so setting the property takes effect for the next request.
        return System.getProperty(SERVER_PROPERTY, HOST);
    }

    @Override
    protected OkHttpClient client() {
        return CLIENT;
    }
}
