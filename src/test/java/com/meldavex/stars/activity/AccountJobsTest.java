/*
 * Drives the app's screens under Robolectric against the shared stub server from TestServer,
 * checking first launch, registration, profile completion, login and logout, password resets and
 * push registration. setUp gets the server, the account manager, a screen host and a fake
 * accelerometer. tearDown closes the screens and clears the session and first-launch preference so
 * each test starts from the same state. Most tests create an account through register, which calls
 * the same controller methods as the registration screen. Because every test shares one server,
 * each new account gets a fresh phone from newPhone. The helpers me and logsIn then check on the
 * server what the screens did.
 */
package com.meldavex.stars.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.api.TApi;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.manager.AccountManager;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.server.StubServer;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.SharedPreferencesUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.igexin.sdk.PushManager;
import com.meldavex.stars.controller.Errors;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.fragment.LoadingDialogFragment;
import com.meldavex.stars.fragment.ResetPasswordFragment;
import com.meldavex.stars.model.User;
import com.meldavex.stars.model.VerifyCode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 2 to 10 through the screens, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Counter behind newPhone, so two numbers made in the same microsecond still differ.
     */
    private static int phones = 0;

    private StubServer server;
    private AccountManager account;
    private Host host;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        // get also points the app at this server's url, which undoes any change a test made to the
        // server property.
        server = TestServer.get();
        account = StarsApplication.getInstance().getAccountManager();
        host = new Host(false);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The shadow sensor manager has no accelerometer until one is added, so without it a shake
        // would reach no listener.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
    }

    /**
     * The app's preferences outlive the test's app in this JVM: leave them as a fresh install has
     * them; close the screens; and let a click's debounce end, or it stays on for the tests after
     * this one.
     */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        host.closeAll();
        account.logout();
        SharedPreferencesUtils.remove("SP_KEY_FIRST");
    }

    static String newPhone() {
        // Prefix 138 plus eight digits from the microsecond clock plus the counter, taken mod
        // 100000000. With a clock of 123456789012 and the counter at 1 this gives 56789013, so the
        // phone is 13856789013. TestServer's accounts use the 137 prefix, so the two never clash.
        return String.format("138%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
    }

    private Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher intent to the splash screen. What comes back is whichever screen it moved on
        // to: welcome, login or main, depending on the first-launch flag and the session.
        host.start(SplashActivity.class, intent, 4000);
        return host.last();
    }

    /** Shakes the device: accelerometer samples well past the threshold for 300 ms. */
    private void shake() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        long start = System.nanoTime();
        // Seven samples, i from 0 to 6, stamped 50 ms apart in nanoseconds: 0, 50 000 000, up to
        // 300 000 000.
        for (int i = 0; i <= 6; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{20f, 15f, 9.8f})
                    .setTimestamp(start + i * 50000000L).build());
        }
    }

    @Test
    public void firstLaunchGuideThenShakeForATag() throws Exception {
        // job 2: the intro video plays to its end, then the guide; its last page ends it
        WelcomeActivity welcome = (WelcomeActivity) launch();
        // On a first launch the welcome screen plays the video at once.
        assertTrue(((VideoView) welcome.findViewById(R.id.video)).isPlaying());
        host.run(3000);
        ViewPager guide = (ViewPager) welcome.findViewById(R.id.guide);
        // Jumps to the last guide page without a smooth scroll.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        host.run(200);
        View last = guide.getChildAt(guide.getChildCount() - 1);
        // The guide page with a click listener is taken as the one that ends the guide; if no page
        // has one, the last child is used.
        for (int i = 0; i < guide.getChildCount(); i++) {
            if (guide.getChildAt(i).hasOnClickListeners()) {
                last = guide.getChildAt(i);
            }
        }
        assertTrue(last.performClick());
        host.run(300);
        assertTrue(welcome.isFinishing());
        // Finishing the guide clears the first-launch flag, which is why the next launch lands on
        // login.
        assertFalse(account.isFirstLaunch());

        // job 3: the ripple shows the hot tags, a shake loads them again, a tag opens registration
        final RippleActivity ripple = (RippleActivity) host.last();
        TestServer.idleUntil(() -> ripple.mTag0.getVisibility() == View.VISIBLE);
        // the screen takes a shake once in five seconds of the wall clock; it shows the tags again
        final TextView name = (TextView) ripple.mTag2.findViewById(R.id.ripple_tag_name);
        // Emptied so the wait below can tell when the tags have been shown again after the shake.
        name.setText("");
        Thread.sleep(5000);
        shake();
        TestServer.idleUntil(() -> name.getText().length() > 0);
        host.run(2000);
        assertEquals(View.VISIBLE, ripple.mTag5.getVisibility());
        assertTrue(name.performClick());
        host.run(300);
        RegisterActivity register = (RegisterActivity) host.last();
        Tag tag = JsonUtils.fromJson(register.getIntent().getStringExtra("KEY_TAG_SELECTED"), Tag.class);
        // The tag comes to registration as JSON under KEY_TAG_SELECTED, with the name of the tag
        // clicked and an id.
        assertEquals(name.getText().toString(), tag.name);
        assertNotNull(tag.id);

        // a second launch goes past the intro
        assertEquals(LoginActivity.class, launch().getClass());
    }

    /** Registers through the controller as RegisterActivity does; the session is saved. */
    static User register(StubServer server, String phone, String password) {
        TestServer.Answer<VerifyCode> sent = new TestServer.Answer<VerifyCode>();
        // Asks for an SMS code; the stub server records the code, and lastVerifyCode reads it back
        // for the next step.
        TaskController.getInstance().getVerifyCode(phone, 1, sent.callback(), phone);
        sent.await();
        TestServer.Answer<User> registered = new TestServer.Answer<User>();
        TaskController.getInstance().loginByPassword(phone, password, server.lastVerifyCode(phone),
                registered.callback(), phone);
        return registered.await();
    }

    static User me() {
        TestServer.Answer<User> me = new TestServer.Answer<User>();
        // Reads the signed-in user from the server, not from the local account.
        TaskController.getInstance().getUser(StarsApplication.getInstance().getAccountManager().getUserId(),
                me.callback(), me);
        return me.await();
    }

    static boolean logsIn(String phone, String password) {
        TestServer.Answer<User> login = new TestServer.Answer<User>();
        // await throws AssertionError both on a refused login and on the 20-second timeout, so
        // either one counts as false.
        TaskController.getInstance().loginByPhone(phone, password, login.callback(), login);
        try {
            login.await();
            return true;
        } catch (AssertionError refused) {
            return false;
        }
    }

    /** What the activity asked for a result from; taken from the host too, which would start it. */
    static ShadowActivity.IntentForResult askedForResult(Activity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void registerFromLogin() {
        // Skips the intro so launch lands on the login screen.
        account.markFirstLaunchDone();
        LoginActivity login = (LoginActivity) launch();
        login.findViewById(R.id.btn_register).performClick();
        host.run(300);
        RegisterActivity register = (RegisterActivity) host.last();
        String phone = newPhone();
        register.mPhone.setText(phone);
        register.mBtnSendVerifyCode.performClick();
        // Waits for both the server's recorded code and the screen's verifyKey, which the screen
        // holds once its request has returned.
        TestServer.idleUntil(() -> server.lastVerifyCode(phone) != null && register.verifyKey != null);
        assertEquals(register.getString(R.string.toast_verify_code_sent), ShadowToast.getTextOfLatestToast());
        register.mVerifyCode.setText(server.lastVerifyCode(phone));
        register.mPass.setText("secret1");
        register.mVerifyPass.setText("secret1");
        register.mCbRegisterTip.setChecked(true);
        register.findViewById(R.id.btn_next).performClick();
        TestServer.idleUntil(() -> register.isFinishing());
        host.run(300);
        assertEquals(RegisterNextActivity.class, host.last().getClass());
        // The phone is checked both in the locally saved user and on the server.
        assertEquals(phone, account.getUser().telephone);
        assertEquals(phone, me().telephone);
        account.logout();
        assertTrue(logsIn(phone, "secret1"));
    }

    @Test
    public void completeProfileWithTagsAndAvatar() throws Exception {
        account.markFirstLaunchDone();
        LoginActivity login = (LoginActivity) launch();
        // The session this leaves is what the profile screen uses for its calls.
        register(server, newPhone(), "secret1");
        TestServer.Answer<List<Tag>> hot = new TestServer.Answer<List<Tag>>();
        // The first of the tags this call returns stands in for a tag picked on the ripple screen.
        TaskController.getInstance().getTagsByType(6, hot.callback(), hot);
        Tag first = hot.await().get(0);
        Intent start = new Intent();
        start.putExtra("KEY_TAG_SELECTED", JsonUtils.toJson(first));
        RegisterNextActivity next = host.start(RegisterNextActivity.class, start, 300);
        assertEquals(first.name, next.mEtTags.getText().toString());

        // tags: the tag screen comes back with the tags checked there
        next.findViewById(R.id.btn_go_to_tags).performClick();
        // The host never sees the tag screen, because askedForResult took its intent. So it is
        // built here from that intent, and its result is fed back to next by hand.
        ShadowActivity.IntentForResult tagsAsked = askedForResult(next);
        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, tagsAsked.intent).setup().get();
        final ViewGroup hotTags = (ViewGroup) tags.findViewById(R.id.hot_tags);
        // More than one hot tag is needed so a second one can be checked.
        TestServer.idleUntil(() -> hotTags.getChildCount() > 1);
        CheckBox second = (CheckBox) hotTags.getChildAt(1);
        second.performClick();
        tags.onBackPressed();
        shadowOf(next).receiveResult(tagsAsked.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        // Tags are joined by a comma in the order chosen, for example A then B gives A,B.
        assertEquals(first.name + "," + second.getText(), next.mEtTags.getText().toString());

        // avatar: the picker hands back a file, the device's cropper its square
        File picked = File.createTempFile("picked", ".png");
        // A 48 by 48 red PNG in a temp file stands in for the picked photo. Its width is checked
        // again on the uploaded avatar.
        Bitmap photo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picked);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        next.findViewById(R.id.iv_avatar).performClick();
        ShadowActivity.IntentForResult pick = askedForResult(next);
        assertEquals(MultiImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker answers with a list of paths under select_result; next then asks the device
        // to crop that file.
        shadowOf(next).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(picked.getPath()))));
        ShadowActivity.IntentForResult crop = askedForResult(next);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        // The cropper answers with the bitmap under data.
        shadowOf(next).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        next.mEtNickName.setText("Ann");
        // an upload host that never handed out this token refuses it (401): the screen says so;
        // the app's calls run in order, so the host changes after the token came, before the upload
        StubServer other = StubServer.start(0);
        click(next, R.id.btn_finish);
        TaskExecutor.getInstance().submit(() -> System.setProperty(TApi.SERVER_PROPERTY, other.url()), null, null);
        TestServer.idleUntil(() -> toast() != null);
        // Points the app back at the shared server before other is stopped, so the later calls do
        // not go to a dead host.
        TestServer.get();
        other.stop();
        assertEquals("bad token", toast());
        // After the refusal the loading dialog is gone and the screen stays open for another try.
        assertNull(next.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.class.getSimpleName()));
        assertFalse(next.isFinishing());

        // Like click, this waits before the second press so it is not swallowed by the first one's
        // debounce.
        host.run(100);
        next.findViewById(R.id.btn_finish).performClick();
        TestServer.idleUntil(() -> next.isFinishing());
        host.run(300);
        assertEquals(MainNavigationActivity.class, host.last().getClass());
        assertTrue(login.isFinishing());
        User me = me();
        assertEquals("Ann", me.name);
        // Two tags in all: the first is the one from the hot list, then the one checked on the tag
        // screen.
        assertEquals(2, me.tags.size());
        assertEquals(first.id, me.tags.get(0).id);
        // The avatar is served by the shared server, and the url is the failure message. The image
        // read from it is 48 pixels wide, the size of the cropped square.
        assertTrue(me.avatar, me.avatar.startsWith(server.url()));
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(me.avatar).openStream());
        assertEquals(48, uploaded.getWidth());
        assertEquals("Ann", account.getUser().name);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private ResetPasswordFragment dialog(Activity screen, int button) {
        screen.findViewById(button).performClick();
        host.run(100);
        // The dialog is found by the fragment tag that is its class's simple name.
        return (ResetPasswordFragment) ((BaseActivity2) screen).getSupportFragmentManager()
                .findFragmentByTag(ResetPasswordFragment.class.getSimpleName());
    }

    /** Asks for the SMS in the dialog and types the code that came. */
    private void sendCode(ResetPasswordFragment reset, String phone) {
        // Toast history is cleared first so the wait below sees only this request's toast.
        ShadowToast.reset();
        reset.mBtnSendVerifyCode.performClick();
        TestServer.idleUntil(() -> toast() != null);
        assertEquals(text(R.string.toast_verify_code_sent), toast());
        reset.mVerifyCode.setText(server.lastVerifyCode(phone));
    }

    private void done(ResetPasswordFragment reset, String password, String again) {
        reset.mPsw.setText(password);
        reset.mVerifyPsw.setText(again);
        ShadowToast.reset();
        host.run(100);
        // The done button is on the dialog's own view, not on the screen behind it.
        reset.getDialog().findViewById(R.id.btn_done).performClick();
        TestServer.idleUntil(() -> toast() != null);
    }

    @Test
    public void logInThenDoubleBackExits() {
        String phone = newPhone();
        User user = register(server, phone, "secret1");
        // register leaves the account signed in, and the login screen is wanted here.
        account.logout();
        account.markFirstLaunchDone();
        LoginActivity login = (LoginActivity) launch();
        login.mPhone.setText(phone);
        login.mPass.setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        TestServer.idleUntil(() -> login.isFinishing());
        assertEquals(text(R.string.toast_login_success), toast());
        host.run(300);
        MainNavigationActivity main = (MainNavigationActivity) host.last();
        assertEquals(user.id.longValue(), account.getUserId());
        assertEquals(phone, me().telephone);

        // The first back press shows the exit toast and keeps the screen; the second one finishes
        // it.
        main.onBackPressed();
        assertEquals(text(R.string.toast_exit), toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void resetLoginPasswordFromLogin() {
        String phone = newPhone();
        register(server, phone, "secret1");
        account.logout();
        account.markFirstLaunchDone();
        LoginActivity login = (LoginActivity) launch();
        ResetPasswordFragment reset = dialog(login, R.id.btn_reset_psw);
        reset.mTelephone.setText(phone);
        sendCode(reset, phone);
        done(reset, "secret2", "secret2");
        assertEquals(text(R.string.toast_reset_password_success), toast());
        host.run(300);
        assertEquals(LoginActivity.class, host.last().getClass());
        // After a reset, login is a new instance, not the screen the dialog was opened from.
        assertTrue(host.last() != login);
        assertFalse(logsIn(phone, "secret1"));
        assertTrue(logsIn(phone, "secret2"));
    }

    @Test
    public void setPaymentPasswordFromProfile() {
        String phone = newPhone();
        register(server, phone, "secret1");
        assertFalse(me().hasPaymentCode);
        MyProfileActivity profile = host.start(MyProfileActivity.class, new Intent(), 300);
        ResetPasswordFragment reset = dialog(profile, R.id.btn_user_pay_pass);
        // The dialog shows the phone masked: characters 0 to 2, four stars, then from index 7 on.
        // For 13812345678 that is 138****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), reset.mTelephone.getText().toString());
        sendCode(reset, phone);
        done(reset, "123456", "123456");
        assertEquals(text(R.string.toast_reset_payment_password_success), toast());
        // The payment code flag is set both on the local user and on the server.
        assertTrue(account.getUser().hasPaymentCode);
        assertTrue(me().hasPaymentCode);
    }

    @Test
    public void logOutFromProfile() throws Exception {
        User user = register(server, newPhone(), "secret1");
        // Kept before logout, which clears it, so it can be tried against the server afterwards.
        String token = account.getAccessToken();
        MyProfileActivity profile = host.start(MyProfileActivity.class, new Intent(), 300);
        profile.findViewById(R.id.btn_user_logout).performClick();
        TestServer.idleUntil(() -> !account.isLoggedIn());
        host.run(300);
        assertTrue(profile.isFinishing());
        assertEquals(LoginActivity.class, host.last().getClass());
        assertEquals(null, account.getAccessToken());
        // Calls the user API directly with the dropped token; the assert below expects status 1002
        // for it.
        URL mine = new URL(server.url() + "api/user/?uid=" + user.id + "&user_id=" + user.id + "&access_token=" + token);
        // A Scanner with the \A delimiter reads the whole response as one token.
        JSONObject answer = new JSONObject(new Scanner(mine.openStream(), "UTF-8").useDelimiter("\\A").next());
        assertEquals(1002, answer.getInt("status"));
    }

    @Test
    public void pushDeviceIsRegisteredOnResume() {
        register(server, newPhone(), "secret1");
        account.markFirstLaunchDone();
        // Not registered before launch, so the registration below comes from this run of the main
        // screen.
        assertFalse(account.isDeviceRegistered());
        assertEquals(MainNavigationActivity.class, launch().getClass());
        TestServer.idleUntil(() -> account.isDeviceRegistered());
        assertNotNull(PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication()));
    }

    /**
     * Clears toasts and waits 100 ms before the click, so a toast() read right after belongs to
     * this click and an earlier click's debounce is over.
     */
    private void click(Activity screen, int id) {
        ShadowToast.reset();
        host.run(100);
        screen.findViewById(id).performClick();
    }

    @Test
    public void registerRefusesBadPhoneCodeAndPasswords() {
        RegisterActivity register = host.start(RegisterActivity.class, new Intent(), 300);
        click(register, R.id.btn_send_verify_code);
        // These toasts are read with no wait, so these refusals come from the screen's own checks,
        // before any server call.
        assertEquals(text(R.string.toast_check_phone_error), toast());
        register.mPhone.setText("2345678901");
        click(register, R.id.btn_send_verify_code);
        assertEquals(text(R.string.toast_check_phone_error), toast());

        // a phone already registered gets no code: the server says so
        String taken = newPhone();
        register(server, taken, "secret1");
        account.logout();
        register.mPhone.setText(taken);
        click(register, R.id.btn_send_verify_code);
        TestServer.idleUntil(() -> toast() != null);
        // A phone that is already registered is refused by the server; the toast shows the message
        // that Errors holds for 1101.
        assertEquals(Errors.messages.get(1101), toast());

        String phone = newPhone();
        register.mPhone.setText(phone);
        click(register, R.id.btn_send_verify_code);
        TestServer.idleUntil(() -> toast() != null);
        String code = server.lastVerifyCode(phone);
        // Picks a six-digit code that is sure to differ from the real one: 111111 if the real one
        // is 000000, otherwise 000000.
        register.mVerifyCode.setText(code.equals("000000") ? "111111" : "000000");
        register.mPass.setText("secret1");
        register.mVerifyPass.setText("secret1");
        register.mCbRegisterTip.setChecked(true);
        click(register, R.id.btn_next);
        assertEquals(text(R.string.toast_verify_code_error), toast());
        register.mVerifyCode.setText(code);
        register.mVerifyPass.setText("secret2");
        click(register, R.id.btn_next);
        assertEquals(text(R.string.toast_pass_verify_error), toast());
        // A five-character password gets the same toast as a mismatch.
        register.mPass.setText("short");
        register.mVerifyPass.setText("short");
        click(register, R.id.btn_next);
        assertEquals(text(R.string.toast_pass_verify_error), toast());
        register.mPass.setText("secret1");
        register.mVerifyPass.setText("secret1");
        register.mCbRegisterTip.setChecked(false);
        click(register, R.id.btn_next);
        assertEquals(text(R.string.toast_check_register_tip), toast());
        assertFalse(register.isFinishing());
        // After every refusal the screen stays open and no session was saved.
        assertFalse(account.isLoggedIn());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        String phone = newPhone();
        register(server, phone, "secret1");
        account.logout();
        LoginActivity login = host.start(LoginActivity.class, new Intent(), 300);
        click(login, R.id.btn_login);
        assertEquals(text(R.string.toast_check_phone_null), toast());
        login.mPhone.setText(phone);
        click(login, R.id.btn_login);
        assertEquals(text(R.string.toast_pass_verify_null), toast());
        login.mPass.setText("secret2");
        click(login, R.id.btn_login);
        TestServer.idleUntil(() -> toast() != null);
        // A wrong password is refused by the server, and the toast shows the message for 1102.
        assertEquals(Errors.messages.get(1102), toast());
        assertFalse(login.isFinishing());
        assertFalse(account.isLoggedIn());
    }

    @Test
    public void profileNeedsNameWithoutSpaceAndAvatar() {
        register(server, newPhone(), "secret1");
        RegisterNextActivity next = host.start(RegisterNextActivity.class, new Intent(), 300);
        click(next, R.id.btn_finish);
        assertEquals(text(R.string.toast_check_nickname_null), toast());
        next.mEtNickName.setText("Ann Lee");
        click(next, R.id.btn_finish);
        assertEquals(text(R.string.toast_user_name_has_blank), toast());
        next.mEtNickName.setText("Ann");
        click(next, R.id.btn_finish);
        assertEquals(text(R.string.toast_user_register_avatar_null), toast());
        // back does not leave this step
        next.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(next.isFinishing());
    }

    @Test
    public void passwordResetsRefuseBadPhoneCodeAndPasswords() {
        String phone = newPhone();
        register(server, phone, "secret1");
        account.logout();
        LoginActivity login = host.start(LoginActivity.class, new Intent(), 300);
        ResetPasswordFragment reset = dialog(login, R.id.btn_reset_psw);
        reset.mTelephone.setText("123");
        ShadowToast.reset();
        reset.mBtnSendVerifyCode.performClick();
        assertEquals(text(R.string.toast_check_phone_error), toast());
        reset.mTelephone.setText(phone);
        // A code typed without one ever being sent is refused as wrong.
        reset.mVerifyCode.setText("123456");
        done(reset, "secret2", "secret2");
        assertEquals(text(R.string.toast_verify_code_error), toast());
        sendCode(reset, phone);
        done(reset, "secret2", "secret3");
        assertEquals(text(R.string.toast_pass_verify_error), toast());
        // The failed reset attempts left the old password working.
        assertTrue(logsIn(phone, "secret1"));

        MyProfileActivity profile = host.start(MyProfileActivity.class, new Intent(), 300);
        ResetPasswordFragment pay = dialog(profile, R.id.btn_user_pay_pass);
        sendCode(pay, phone);
        done(pay, "123456", "654321");
        assertEquals(text(R.string.toast_payment_pass_verify_error), toast());
        // Both a mismatch and a five-digit payment password are refused, and no payment code ends
        // up set on the server.
        done(pay, "12345", "12345");
        assertEquals(text(R.string.toast_payment_pass_verify_error), toast());
        assertFalse(me().hasPaymentCode);
    }
}
