/*
 * Exercises the paying flows on real screens against the test server. A newly registered fan opens
 * a shared post, presses the reward button, types an amount and pays from the payment dialog with
 * a password. Each test then checks the toast, the post header, the cached user and the server.
 * setUp registers the author and creates the room and post that every test reaches through fields.
 * Alipay goes through the PaidAlipay shadow, whose static flag picks paid or unpaid, while WeChat
 * Pay's answer is sent through its SDK channel to the entry screen. The fan starts with 100, as
 * the assertions show: paying 5.5 leaves 94.5.
 */
package com.meldavex.stars.activity;

import static com.meldavex.stars.activity.People.tc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.TestServer.Answer;
import com.meldavex.stars.controller.Errors;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.RoomChangedEvent;
import com.meldavex.stars.fragment.PaymentDialogFragment;
import com.meldavex.stars.fragment.ResetPasswordFragment;
import com.meldavex.stars.fragment.RewardDialogFragment;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.model.OrderInfo;
import com.meldavex.stars.model.OrderTrade;
import com.meldavex.stars.model.Reward;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Jobs 35, 41, 76: rewarding a post's author with the balance, Alipay, WeChat Pay or balance and
 * another channel together; paying a room's entry fee; WeChat Pay's answer. Then the rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentJobsTest.PaidAlipay.class)
public class PaymentJobsTest {
    private Host host;
    /**
     * The post's author, registered in setUp; its id is the payee in the direct createOrder call
     * at the end.
     */
    private User author;
    private Room room;
    private Content post;

    @Before
    public void setUp() {
        TestServer.get();
        host = new Host(false);
        author = People.register(false);
        room = People.room();
        post = People.post(room, "worth a tip");
    }

    @After
    public void tearDown() {
        // The flag is static, so without this reset a paid answer would carry into the next test.
        PaidAlipay.paid = false;
        host.closeAll();
    }

    /** Alipay as these tests alone see it: the stand-in answers (unpaid) until a test says paid. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        /**
         * Volatile because it is written by the test and read wherever the app calls pay.
         */
        static volatile boolean paid;
        @RealObject
        PayTask real;

        @Implementation
        protected String pay(String orderInfo) {
            // When paid, it returns a result string wrapping the given order info. Otherwise it
            // calls through to the real PayTask.pay.
            return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
                    : Shadow.directlyOn(real, PayTask.class, "pay", ClassParameter.from(String.class, orderInfo));
        }
    }

    /**
     * payCode decides whether the new fan has People.PAY_CODE as a payment password. The fan joins
     * the room, then the post is opened.
     */
    private ContentActivity openAsFan(boolean payCode) {
        People.register(payCode);
        People.join(room);
        return People.open(host, room, post);
    }

    private static View header(ContentActivity screen) {
        // The post's header is the comments list's item at position 0. It holds the reward button
        // and the reward link, and is null if position 0 is not laid out.
        return screen.mCommentsView.getLayoutManager().findViewByPosition(0);
    }

    /** The reward button, an amount typed, confirmed: the payment dialog. */
    private PaymentDialogFragment reward(ContentActivity screen, String amount) {
        header(screen).findViewById(R.id.btn_reward).performClick();
        host.run(200);
        RewardDialogFragment dialog = (RewardDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(RewardDialogFragment.class.getSimpleName());
        dialog.mReward.setText(amount);
        dialog.getDialog().findViewById(R.id.btn_reward).performClick();
        host.run(200);
        // Both dialogs are found by tag, which is their simple class name.
        return (PaymentDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(PaymentDialogFragment.class.getSimpleName());
    }

    private void pay(PaymentDialogFragment dialog, String password) {
        // The toast is reset first so that waiting for a non-null toast waits for this attempt's
        // answer, not an earlier one.
        ShadowToast.reset();
        ((EditText) dialog.mPasswordView.getChildAt(0)).setText(password);
        dialog.getDialog().findViewById(R.id.btn_done).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        host.run(200);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private List<Reward> rewards() {
        Answer<List<Reward>> list = new Answer<List<Reward>>();
        // The post's rewards as the server lists them, first ten, blocking on Answer until the
        // callback arrives.
        tc().getRewards(room.id, post.id, 0, 10, list.callback(), null);
        return list.await();
    }

    private static void assertRewardShown(ContentActivity screen, int rewarders) {
        TextView link = (TextView) header(screen).findViewById(R.id.content_reward);
        assertEquals(View.VISIBLE, link.getVisibility());
        // The link text is the tip string formatted with the number of rewarders.
        assertEquals(Res.getString(R.string.tip_reward_amount, rewarders), link.getText().toString());
    }

    @Test
    public void rewardTheAuthorFromTheBalance() {
        ContentActivity screen = openAsFan(true);
        PaymentDialogFragment dialog = reward(screen, "5.5");
        // With 100 in the balance covering 5.5, no other channel is offered.
        assertEquals(View.GONE, dialog.mPaySpinner.getVisibility());
        pay(dialog, People.PAY_CODE);

        assertEquals(Res.getString(R.string.toast_reward_success), toast());
        assertRewardShown(screen, 1);
        assertEquals(94.5, People.me().balance, 0.001);
        assertEquals(5.5, rewards().get(0).amount, 0.001);
    }

    @Test
    public void rewardWithAlipayWhichAnswersUnpaidUntilPaid() {
        ContentActivity screen = openAsFan(true);
        PaymentDialogFragment dialog = reward(screen, "2");
        // The click turns the channel spinner visible. With PaidAlipay still unpaid, paying gives
        // a pay error, the dialog stays open and no reward link appears.
        dialog.mPayBalanceCheckBox.performClick();
        assertEquals(View.VISIBLE, dialog.mPaySpinner.getVisibility());
        pay(dialog, People.PAY_CODE);
        assertEquals(Res.getString(R.string.toast_pay_error), toast());
        assertTrue(dialog.isAdded());
        assertEquals(View.GONE, header(screen).findViewById(R.id.content_reward).getVisibility());

        PaidAlipay.paid = true;
        pay(dialog, People.PAY_CODE);
        assertEquals(Res.getString(R.string.toast_reward_success), toast());
        assertFalse(dialog.isAdded());
        assertRewardShown(screen, 1);
        // The full 2 went through Alipay, so the balance is still 100.
        assertEquals(100.0, People.me().balance, 0.001);
    }

    @Test
    public void rewardWithWeChatPayWhoseAnswerComesThroughItsEntryScreen() {
        ContentActivity screen = openAsFan(true);
        PaymentDialogFragment dialog = reward(screen, "3");
        dialog.mPayBalanceCheckBox.performClick();
        // Position 1 is the channel this test expects to be WeChat Pay.
        dialog.mPaySpinner.setSelection(1);
        host.run(100);
        ((EditText) dialog.mPasswordView.getChildAt(0)).setText(People.PAY_CODE);
        dialog.getDialog().findViewById(R.id.btn_done).performClick();
        host.run(1500);
        // No WeChat here: the request goes nowhere and the dialog waits.
        assertTrue(dialog.isAdded());

        // errCode -1 gives the pay error and keeps the dialog open; 0 completes the reward and
        // closes it.
        weChatAnswers(-1);
        assertEquals(Res.getString(R.string.toast_pay_error), toast());
        assertTrue(dialog.isAdded());
        weChatAnswers(0);
        assertEquals(Res.getString(R.string.toast_reward_success), toast());
        assertFalse(dialog.isAdded());
        assertRewardShown(screen, 1);
    }

    /** WeChat hands its pay answer to the app's entry screen through the SDK's own channel. */
    private void weChatAnswers(int errCode) {
        ShadowToast.reset();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        host.run(300);
        assertTrue(host.last() instanceof WXPayEntryActivity);
        assertTrue(host.last().isFinishing());
    }

    public static class Joined {
        /**
         * Keeps the last RoomChangedEvent posted while the listener is registered.
         */
        RoomChangedEvent event;

        public void onEvent(RoomChangedEvent event) {
            this.event = event;
        }
    }

    @Test
    public void payARoomsEntryFeeFromTheBalance() throws Exception {
        // The entry fee is 8. The account registered next is a fan with a payment password who has
        // not joined the room.
        People.setRent(room, 8);
        People.register(true);
        // A bare activity only serves as the context to start the room description screen from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UiUtil.startRoomDesc(from, room);
        host.run(300);
        final RoomDescActivity screen = (RoomDescActivity) host.last();
        Joined listener = new Joined();
        EventBusUtils.register(listener);
        // The dialog is shown directly, and the 3 passed here comes back as the event's position.
        PaymentDialogFragment dialog = PaymentDialogFragment.newInstance(room.id, 8.0, 3, 1);
        dialog.show(screen.getSupportFragmentManager(), PaymentDialogFragment.class.getSimpleName());
        host.run(200);
        pay(dialog, People.PAY_CODE);
        // Unregistering right after paying keeps the listener from outliving the test.
        EventBusUtils.unregister(listener);

        assertEquals(Res.getString(R.string.toast_room_joined_success), toast());
        assertEquals(8, listener.event.fee, 0.001);
        assertEquals(3, listener.event.position);
        Answer<Room> now = new Answer<Room>();
        tc().getRoomDetail(room.id, now.callback(), null);
        assertTrue(now.await().joined);
        // 100 - 8 = 92.
        assertEquals(92.0, People.me().balance, 0.001);
    }

    @Test
    public void noPaymentPasswordYetAsksForOneFirst() {
        // With no payment password, the reward button shows a toast and opens
        // ResetPasswordFragment instead of the reward dialog.
        ContentActivity screen = openAsFan(false);
        header(screen).findViewById(R.id.btn_reward).performClick();
        host.run(200);
        assertEquals(Res.getString(R.string.toast_payment_code_null), toast());
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(ResetPasswordFragment.class.getSimpleName()));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(RewardDialogFragment.class.getSimpleName()));
    }

    @Test
    public void wrongOrShortPaymentPasswordPaysNothing() {
        ContentActivity screen = openAsFan(true);
        PaymentDialogFragment dialog = reward(screen, "4");
        // "123" is turned down before any request with the pass-null toast. "654321" reaches the
        // server and comes back as the message mapped to 1102. Nothing is paid either time.
        pay(dialog, "123");
        assertEquals(Res.getString(R.string.toast_payment_pass_null), toast());
        pay(dialog, "654321");
        assertEquals(Errors.messages.get(1102), toast());
        assertTrue(dialog.isAdded());
        assertEquals(100.0, People.me().balance, 0.001);
        assertTrue(rewards().isEmpty());
    }

    @Test
    public void rewardAboveTheBalancePaysTheRestWithAnotherChannel() {
        ContentActivity screen = openAsFan(true);
        // 150 against a balance of 100: the tip ends with 100, and the selected channel's row
        // shows the 50 still owed.
        PaymentDialogFragment dialog = reward(screen, "150");
        // The balance pays 100 of it, the channel picked below the rest.
        assertEquals(View.VISIBLE, dialog.mPaySpinner.getVisibility());
        assertTrue(dialog.mPayTip0.getText().toString().endsWith(Res.getString(R.string.balance, 100.0)));
        assertEquals(Res.getString(R.string.balance, 50.0),
                ((TextView) dialog.mPaySpinner.getSelectedView().findViewById(R.id.pay_differ)).getText().toString());

        pay(dialog, People.PAY_CODE);
        // An unpaid channel answer leaves the balance at 100, so the balance part is not taken
        // alone.
        assertEquals(Res.getString(R.string.toast_pay_error), toast());
        assertEquals(100.0, People.me().balance, 0.001);

        PaidAlipay.paid = true;
        pay(dialog, People.PAY_CODE);
        assertEquals(Res.getString(R.string.toast_reward_success), toast());
        assertRewardShown(screen, 1);
        // Once paid, the cached balance is 0: 100 from the balance plus 50 through Alipay.
        assertEquals(0.0, StarsApplication.getInstance().getAccountManager().getUser().balance, 0.001);

        // The balance alone cannot pay more than it holds.
        Answer<OrderInfo> order = new Answer<OrderInfo>();
        // An order for 150 sent straight to the server with only the given trade is refused with
        // the message mapped to 1105.
        tc().createOrder(author.id, post.id, room.id, Collections.singletonList(new OrderTrade(150, 3)), 150,
                People.PAY_CODE, order.callback(), null);
        assertEquals(Errors.messages.get(1105), order.awaitError());
    }
}
