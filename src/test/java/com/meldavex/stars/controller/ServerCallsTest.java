/*
 * Drives registration, login and avatar upload through `TaskController` against the server that
 * `TestServer` supplies, waiting on each callback through an `Answer`. Every test starts logged
 * out and takes a fresh phone number from `newPhone`, so no two registrations share a number.
 */
package com.meldavex.stars.controller;

import static com.meldavex.stars.TestServer.strings;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.TestServer.Answer;
import com.meldavex.stars.api.QiniuApi;
import com.meldavex.stars.manager.AccountManager;
import com.meldavex.stars.model.User;
import com.meldavex.stars.model.VerifyCode;
import com.meldavex.stars.server.StubServer;
import com.meldavex.stars.utils.Utils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account calls and the upload path, through the app's controller and api classes against
 * the server in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    /**
     * Adding this call counter to the clock keeps apart two numbers drawn within the same
     * microsecond.
     */
    private static int phones = 0;

    private StubServer server;
    private TaskController controller;
    private AccountManager account;

    @Before
    public void setUp() {
        server = TestServer.get();
        controller = TaskController.getInstance();
        account = StarsApplication.getInstance().getAccountManager();
        account.logout();
    }

    private String newPhone() {
        // The prefix 139 is followed by eight digits, taken modulo 10^8. For example, a clock of
        // 123456789012 µs with `phones` at 1 gives 56789013, so the number is 13956789013.
        return String.format("139%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
    }

    /** Registers as RegisterActivity does: a verify code by SMS, then phone, password and code. */
    private User register(String phone, String password) {
        Answer<VerifyCode> sent = new Answer<VerifyCode>();
        controller.getVerifyCode(phone, 1, sent.callback(), this);
        // Waiting here means the server has issued a code before `lastVerifyCode` reads it back in
        // place of an SMS.
        sent.await();
        Answer<User> registered = new Answer<User>();
        controller.loginByPassword(phone, password, server.lastVerifyCode(phone), registered.callback(), this);
        return registered.await();
    }

    @Test
    public void registerWithVerifyCodeThenLogIn() {
        String phone = newPhone();
        User user = register(phone, "secret1");
        assertEquals(phone, account.getUser().telephone);
        assertEquals(user.id.longValue(), account.getUserId());

        // Logging back in with the same password must give the same id, so the account has to
        // exist on the server and not only in the account manager.
        account.logout();
        assertFalse(account.isLoggedIn());
        Answer<User> login = new Answer<User>();
        controller.loginByPhone(phone, "secret1", login.callback(), this);
        login.await();
        assertTrue(account.isLoggedIn());
        assertEquals(user.id.longValue(), account.getUserId());
    }

    @Test
    public void wrongPasswordAndWrongVerifyCodeAreRefused() {
        String phone = newPhone();
        register(phone, "secret1");
        account.logout();

        Answer<User> login = new Answer<User>();
        controller.loginByPhone(phone, "secret2", login.callback(), this);
        // `awaitError` yields the failure text, which must equal the message `Errors` maps to
        // 1102.
        assertEquals(Errors.messages.get(1102), login.awaitError());
        assertFalse(account.isLoggedIn());

        String other = newPhone();
        Answer<VerifyCode> sent = new Answer<VerifyCode>();
        controller.getVerifyCode(other, 1, sent.callback(), this);
        sent.await();
        // Picks a code sure to differ from the one sent: if the server sent 000000, it uses
        // 111111, otherwise 000000.
        String wrong = server.lastVerifyCode(other).equals("000000") ? "111111" : "000000";
        Answer<User> registered = new Answer<User>();
        controller.loginByPassword(other, "secret1", wrong, registered.callback(), this);
        assertEquals(Errors.messages.get(1103), registered.awaitError());
    }

    @Test
    public void uploadedAvatarIsSavedAndServedBack() throws Exception {
        register(newPhone(), "secret1");
        Answer<String> token = new Answer<String>();
        // This call's string answer becomes the upload token below; `token.await()` blocks until
        // it arrives.
        controller.getAppVersion(strings(token), this);
        File file = File.createTempFile("avatar", ".jpg");
        byte[] bytes = "not really a jpeg".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);

        final String key = Utils.buildImagePath();
        final Answer<String> uploaded = new Answer<String>();
        new UploadManager(QiniuApi.uploadConfiguration()).put(file, key, token.await(), new UpCompletionHandler() {
            @Override
            public void complete(String k, ResponseInfo info, JSONObject response) {
                // Answering with the error text on failure makes the next `assertEquals` show why
                // the upload failed.
                uploaded.succeed(info.isOK() ? k : info.error);
            }
        }, null);
        assertEquals(key, uploaded.await());

        Answer<String> saved = new Answer<String>();
        // The test expects this call, given the upload key, to store the key as the user's avatar.
        controller.getNickname(key, strings(saved), this);
        saved.await();
        Answer<User> me = new Answer<User>();
        controller.getUser(account.getUserId(), me.callback(), this);
        String avatar = me.await().avatar;
        // The URL is passed as the assertion message, so it is printed if the check fails.
        assertTrue(avatar, avatar.startsWith(server.url()) && avatar.endsWith(key));
        assertArrayEquals(bytes, read(new URL(avatar)));
    }

    /**
     * Reads the body in 4 KB chunks until `read` returns -1.
     */
    private static byte[] read(URL url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = url.openStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
