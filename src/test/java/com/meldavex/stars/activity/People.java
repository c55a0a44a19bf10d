/*
 * Builds the accounts, rooms, posts, payments and uploads that the activity tests start from, by
 * calling the app's TaskController and blocking on each TestServer.Answer until its callback
 * fires. Every helper acts as whoever is signed in to the app's account manager, so the order of
 * calls decides who acts: register and logIn switch the user, and room, join, post, me and
 * rewardWithBalance then act for that user. open and upload go through the app's own navigation
 * and upload paths rather than the controller.
 */
package com.meldavex.stars.activity;

import static com.meldavex.stars.TestServer.booleans;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.TestServer.Answer;
import com.meldavex.stars.controller.TaskController;
import android.app.Activity;

import com.meldavex.stars.api.QiniuApi;
import com.meldavex.stars.api.TApi;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.model.OrderInfo;
import com.meldavex.stars.model.OrderTrade;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.User;
import com.meldavex.stars.model.VerifyCode;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.utils.Utils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Users, rooms and posts for the post and giveaway tests, made through the app's controller as
 * the account and room screens make them.
 */
final class People {
    static final String PASSWORD = "secret1";
    static final String PAY_CODE = "123456";
    /**
     * Counter added to the clock in register, so that two accounts made within the same
     * microsecond still get different phone numbers; it is shared by every caller in the test JVM.
     */
    private static int phones = 0;

    private People() {
    }

    static TaskController tc() {
        return TaskController.getInstance();
    }

    /** A new account, signed in; with a payment code when asked. */
    static User register(boolean payCode) {
        // Eleven digits: 137 followed by the low eight digits of microseconds plus the counter,
        // zero-padded. For example, a sum of 1234567890123 gives 67890123, so the phone is
        // 13767890123, and a sum of 42 gives 13700000042.
        String phone = String.format("137%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
        Answer<VerifyCode> sent = new Answer<VerifyCode>();
        tc().getVerifyCode(phone, 1, sent.callback(), null);
        sent.await();
        Answer<User> registered = new Answer<User>();
        // The code the server recorded for this phone is read back from TestServer and used for
        // the password login, which leaves the new account signed in for the calls that follow.
        tc().loginByPassword(phone, PASSWORD, TestServer.get().lastVerifyCode(phone), registered.callback(), null);
        User user = registered.await();
        // Setting the pay code needs its own verify code, asked for with a different type, and
        // PAY_CODE goes into both code fields; rewardWithBalance later sends PAY_CODE to pay.
        if (payCode) {
            Answer<VerifyCode> code = new Answer<VerifyCode>();
            tc().getVerifyCode(phone, 5, code.callback(), null);
            code.await();
            Answer<Boolean> set = new Answer<Boolean>();
            tc().updateAccount(phone, PAY_CODE, PAY_CODE, TestServer.get().lastVerifyCode(phone), booleans(set), null);
            set.await();
        }
        // Returns the account manager's user, read after any pay code step, rather than the login
        // answer.
        return StarsApplication.getInstance().getAccountManager().getUser();
    }

    static void logIn(User user) {
        // The current session is cleared first, then the user signs in by phone and PASSWORD,
        // which matches only accounts made by register.
        StarsApplication.getInstance().getAccountManager().logout();
        Answer<User> login = new Answer<User>();
        tc().loginByPhone(user.telephone, PASSWORD, login.callback(), null);
        login.await();
    }

    /** A public room owned by the signed-in user. */
    static Room room() {
        Answer<Room> room = new Answer<Room>();
        tc().createRoom("room " + System.nanoTime(), "", "", "", "", 2, room.callback(), null);
        return room.await();
    }

    static void join(Room room) {
        Answer<Room> joined = new Answer<Room>();
        // Joining is done by fetching the room as the signed-in user and waiting for the answer.
        tc().getRoom(room.id, joined.callback(), null);
        joined.await();
    }

    static Content post(Room room, String text) {
        Answer<Content> post = new Answer<Content>();
        tc().createContent(room.id, text, null, post.callback(), null);
        return post.await();
    }

    static User me() {
        Answer<User> me = new Answer<User>();
        tc().getUser(StarsApplication.getInstance().getAccountManager().getUserId(), me.callback(), null);
        return me.await();
    }

    /** A reward paid from the signed-in user's balance, as the payment dialog pays it. */
    static void rewardWithBalance(User author, Content post, Room room, double amount) {
        Answer<OrderInfo> order = new Answer<OrderInfo>();
        // One trade for the full amount, of trade kind 3, with the order total equal to it and
        // paid with PAY_CODE, so the payer must have been made with register(true).
        tc().createOrder(author.id, post.id, room.id, Collections.singletonList(new OrderTrade(amount, 3)), amount,
                PAY_CODE, order.callback(), null);
        OrderInfo info = order.await();
        Answer<Boolean> paid = new Answer<Boolean>();
        // The order's first trade id and the order's id are sent next, and the helper waits for
        // the boolean answer before returning.
        tc().cancelOrder(info.tradesInfo.get(0).id, info.id, booleans(paid), null);
        paid.await();
    }

    /** Uploads bytes to Qiniu's host as the app does; gives the key. */
    static String upload(byte[] bytes) throws Exception {
        Answer<String> token = new Answer<String>();
        // The upload token comes back as the string answer of this call; it is awaited only when
        // put needs it, after the temp file is written.
        tc().getAppVersion(TestServer.strings(token), null);
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), bytes);
        final Answer<String> uploaded = new Answer<String>();
        // The object key is chosen by Utils.buildImagePath, and the helper returns whatever key
        // the completion handler reports.
        new UploadManager(QiniuApi.uploadConfiguration()).put(file, Utils.buildImagePath(), token.await(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo info, JSONObject response) {
                        uploaded.succeed(k);
                    }
                }, null);
        return uploaded.await();
    }

    /** Opens the post as the feed, a notice or a footprint does, through UiUtil. */
    static ContentActivity open(Host host, Room room, Content content) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity is the launch point, so UiUtil's own navigation builds the intent, as
        // it does for real callers.
        UiUtil.startContent(from, room.id, content.id);
        host.run(300);
        final ContentActivity screen = (ContentActivity) host.last();
        // Waits until the adapter exists and holds at least one item, the post's header; the
        // second run lets the list lay out its rows before tests look up views by position.
        TestServer.idleUntil(() -> screen.commentAdapter != null && screen.mCommentsView.getAdapter().getItemCount() > 0);
        host.run(300);
        return screen;
    }

    /** Gives the signed-in owner's room an entry fee, as the app's older room screen sent it. */
    static void setRent(final Room room, final double rent) throws Exception {
        // Posts the room update form directly through TApi instead of the controller, sending the
        // room's id and name, status 2 and the rent.
        JSONObject answer = new TApi() {
            JSONObject send() throws Exception {
                return post("api/room/update/", form().addFormDataPart("room_id", String.valueOf(room.id))
                        .addFormDataPart("name", room.name).addFormDataPart("status", "2")
                        .addFormDataPart("rent", String.valueOf(rent)).build());
            }
        }.send();
        // Any status other than 0 in the reply fails the test, with the whole reply as the
        // message.
        if (answer.getInt("status") != 0) throw new AssertionError(answer.toString());
    }
}
