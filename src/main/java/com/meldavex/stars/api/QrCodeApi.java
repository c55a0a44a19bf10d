/*
 * Sends a scanned QR code's uuid to the server together with the current user's id and access
 * token. It does this through two calls that build the same form and differ only in endpoint: one
 * reports the scan, the other confirms it. Both return the parsed server reply.
 */
package com.meldavex.stars.api;

import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.meldavex.stars.StarsApplication;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeApi extends TApi{

    private static final String SCAN_PATH = "api/qrcode/scan/";
    private static final String CONFIRM_PATH = "api/arcode/confirm/ ";

    /**
     * uuid is sent exactly as passed, with no trimming or checks here.
     */
    public JSONObject scanQrCode(String uuid)throws IOException, JSONException{

        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("uuid", uuid)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .build();
        return post(SCAN_PATH,requestBody);
    }

    /**
     * The body matches scanQrCode field for field; the path alone distinguishes confirmation from
     * scanning.
     */
    public JSONObject confirmQrCode(String uuid)throws IOException, JSONException{
        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("uuid", uuid)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .build();
        return post(CONFIRM_PATH, requestBody);
    }
}
