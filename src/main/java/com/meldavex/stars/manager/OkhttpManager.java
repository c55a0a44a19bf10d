/*
 * Holds one shared OkHttp client and can add an interceptor that logs each request's URL,
 * connection and headers, then the response headers with the elapsed time.
 */
package com.meldavex.stars.manager;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.meldavex.stars.utils.Logger;

import java.io.IOException;

public class OkhttpManager {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Each call adds another interceptor, so calling it twice logs every exchange twice.
     */
    public static void addLoggingInterceptor() {
        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                long t1 = System.nanoTime();
                Logger.debug(String.format("request %s on %s%n%s",
                        request.url(), chain.connection(), request.headers()));

                Response response = chain.proceed(request);

                long t2 = System.nanoTime();
                // Nanoseconds become milliseconds: 12,345,678 ns prints as 12.3ms.
                Logger.debug(String.format("response for %s in %.1fms%n%s",
                        response.request().url(), (t2 - t1) / 1e6d, response.headers()));

                return response;
            }
        });
    }

    public static OkHttpClient getClient() {
        return client;
    }
}
