package com.meldavex.stars.activity;

import static org.junit.Assert.assertEquals;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.api.ContentApi;
import com.meldavex.stars.api.OrderApi;
import com.meldavex.stars.api.RoomApi;
import com.meldavex.stars.api.UserApi;

import org.json.JSONObject;

/**
 * Accounts for the tests: each registers through the app's UserApi with the SMS the server sent,
 * and the app is signed in as one of them at a time, as after a login.
 */
final class Accounts {
    private static int phones = 0;

    final long id;
    final String phone;
    private final String userJson;
    private final String token;

    private Accounts(long id, String phone, String userJson, String token) {
        this.id = id;
        this.phone = phone;
        this.userJson = userJson;
        this.token = token;
    }

    /** A new account, signed in. */
    static Accounts register() throws Exception {
        String phone = String.format("137%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
        UserApi api = new UserApi();
        ok(api.sendVerifyCode(phone, UserApi.typeOne));
        JSONObject data = ok(api.register(phone, "secret1", TestServer.get().lastVerifyCode(phone)));
        Accounts person = new Accounts(data.getJSONObject("user").getLong("id"), phone,
                data.getJSONObject("user").toString(), data.getString("access_token"));
        person.signIn();
        return person;
    }

    /** The app's session becomes this account's. */
    Accounts signIn() {
        StarsApplication.getInstance().getAccountManager().saveSession(userJson, token);
        return this;
    }

    /** A public room of the signed-in account. */
    static long room(String name) throws Exception {
        return ok(new RoomApi().createRoom(name + System.nanoTime(), "[]", "", "", "", 2)).getLong("id");
    }

    /** A post of the signed-in account in the room. */
    static long post(long roomId, String text) throws Exception {
        return ok(new ContentApi().createPost(roomId, text, null)).getLong("id");
    }

    static void join(long roomId) throws Exception {
        ok(new UserApi().joinRoom(roomId));
    }

    /** This account, signed in, sets a payment code and rewards the post from its balance. */
    void reward(Accounts receiver, long roomId, long contentId, double amount) throws Exception {
        signIn();
        UserApi api = new UserApi();
        ok(api.sendVerifyCode(phone, UserApi.typeFive));
        ok(api.resetPaymentCode(phone, "123456", "123456", TestServer.get().lastVerifyCode(phone)));
        OrderApi orders = new OrderApi();
        JSONObject order = ok(orders.createReward(receiver.id, contentId, roomId,
                "[{\"amount\":" + amount + ",\"pay_method\":3}]", amount, "123456"));
        ok(orders.payAccount(order.getJSONArray("trades_info").getJSONObject(0).getString("id"), order.getLong("id")));
    }

    /** A user as the signed-in account reads it from the server. */
    static JSONObject user(long id) {
        try {
            return ok(new UserApi().getUser(id));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data of a server answer that succeeded. */
    static JSONObject ok(JSONObject response) throws Exception {
        assertEquals(response.toString(), 0, response.getInt("status"));
        return response.optJSONObject("data");
    }
}
