/*
 * Sends payment-related form posts: creating a reward for a content item, and paying an existing
 * trade either by trade payment or from the account. Each builds a multipart form with the call's
 * own fields first and the user id and access token from the account manager last. It then posts
 * the form through TApi and returns the parsed reply.
 */
package com.meldavex.stars.api;

import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.meldavex.stars.StarsApplication;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi extends TApi {

    private static final String REWARD_PATH = "api/reward/";

    private static final String TRADE_PAYMENT_PATH = "api/trade/payment/";
    private static final String ACCOUNT_PAYMENT_PATH = "api/account/payment/";

    /**
     * amount goes through String.valueOf(double), so 5 becomes "5.0", 0.1 becomes "0.1" and
     * 10000000 becomes "1.0E7"; shoppingCarInfo is sent under trades_info and paymentMethod under
     * payment_code.
     */
    public JSONObject createReward(long receiverId, long contentID, long roomId, String shoppingCarInfo, double amount,
                                   String paymentMethod) throws IOException, JSONException {
        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("receiver_id", String.valueOf(receiverId))
                .addFormDataPart("content_id", String.valueOf(contentID))
                .addFormDataPart("room_id", String.valueOf(roomId))
                .addFormDataPart("trades_info", shoppingCarInfo)
                .addFormDataPart("amount", String.valueOf(amount))
                .addFormDataPart("payment_code", paymentMethod)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .build();
        return post(REWARD_PATH, requestBody);
    }


    /**
     * Pays the given trade and order; the trade id is sent as the caller's string, the order id as
     * its decimal text.
     */
    public JSONObject payTrade(String tradeId, long orderId) throws IOException, JSONException{
        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("trade_id", tradeId)
                .addFormDataPart("order_id", String.valueOf(orderId))
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .build();
        return post(TRADE_PAYMENT_PATH, requestBody);
    }

    /**
     * Same fields as payTrade; only the endpoint differs, so the path alone decides which payment
     * route the server takes.
     */
    public JSONObject payAccount(String tradeId, long orderId) throws IOException, JSONException{
        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("trade_id", tradeId)
                .addFormDataPart("order_id", String.valueOf(orderId))
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .build();
        return post(ACCOUNT_PAYMENT_PATH, requestBody);
    }

}
