/*
 * Drives the notice centre, single-kind notice lists, a lucky-money envelope and push handling on
 * real screens under Robolectric against a shared test server. Each test creates its data through
 * the API helpers, opens the main screen through Host, switches to the notice tab and waits for
 * its four rows before reading badges or clicking through. All helpers share the one Host that
 * setUp creates and tearDown drains and closes before signing out and clearing the first-launch
 * preference. Pushes go in as raw JSON bytes through the push SDK's delivery call, and each test
 * then checks which screen ends up on top.
 */
package com.meldavex.stars.activity;

import static com.meldavex.stars.activity.Accounts.ok;
import static com.meldavex.stars.activity.Screens.item;
import static com.meldavex.stars.activity.Screens.onTop;
import static com.meldavex.stars.activity.Screens.text;
import static com.meldavex.stars.activity.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.api.RongYunApi;
import com.meldavex.stars.api.UserApi;
import com.meldavex.stars.fragment.GroupConversationLuckyMoneyFragment;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.utils.Res;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 60 to 63 through the screens: the notice centre, one kind's notices, a lucky-money
 * envelope from a system notice, and pushes in the foreground and the background.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {
    /**
     * Index of the notice tab in the main screen's tab widget. It is also the key into tabTitles
     * for finding the tab's fragment, and the value expected from getCurrentTab after a push.
     */
    private static final int TAB_NOTICE = 2;
    /** The centre's rows: like, comment, reward, system. */
    private static final int LIKE = 0, COMMENT = 1, REWARD = 2, SYSTEM = 3;
    private Host host;

    @Before
    public void setUp() {
        TestServer.get();
        host = new Host(false);
    }

    @After
    public void tearDown() {
        // Pending work runs for 200 ms before every screen is closed, and only then is the account
        // signed out.
        host.run(200);
        host.closeAll();
        StarsApplication.getInstance().getAccountManager().logout();
        // The app keeps its preferences in a static field that outlives the test: the launch is a
        // first one again for the next test, as it was before this one.
        com.meldavex.stars.utils.SharedPreferencesUtils.remove("SP_KEY_FIRST");
    }

    private MainNavigationActivity main(Intent intent) {
        // The 200 ms run lets the main screen finish laying out before its tab widget is clicked.
        return host.start(MainNavigationActivity.class, intent, 200);
    }

    private RecyclerView noticeCentre(MainNavigationActivity main) {
        // Running 200 ms after the click lets the tab's fragment attach, so the lookup by tab
        // title finds a fragment with a view.
        main.mNavigationTab.getTabWidget().getChildAt(TAB_NOTICE).performClick();
        host.run(200);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(main.tabTitles[TAB_NOTICE]);
        final RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.notices_view);
        // The count is exactly four because every kind has a row even with no notices; the system
        // row in the first test has none.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        return list;
    }

    private static String badge(RecyclerView centre, int row) {
        View badge = item(centre, row).findViewById(R.id.notice_alert);
        // An invisible badge reads as "", so asserting "" covers a hidden badge.
        return badge.getVisibility() == View.VISIBLE ? ((android.widget.TextView) badge).getText().toString() : "";
    }

    /**
     * Clicks the view, runs 300 ms and returns the activity Host saw opened last; callers cast it
     * to the screen they expect.
     */
    private Activity open(View view) {
        view.performClick();
        host.run(300);
        return host.last();
    }

    private static RecyclerView details(Activity account) {
        // Both a kind's notice list and the system list are a UserAccountActivity whose fragment
        // in R.id.container holds member_view.
        Fragment fragment = ((UserAccountActivity) account).getSupportFragmentManager().findFragmentById(R.id.container);
        return (RecyclerView) fragment.getView().findViewById(R.id.member_view);
    }

    private static int unread(String type) {
        try {
            // Asks the server directly, bypassing the UI, for one type's unread_count under
            // notify. Any failure is rethrown unchecked so the test fails at the call.
            return ok(new UserApi().getNotifyCount()).getJSONObject("notify").getJSONObject(type).getInt("unread_count");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void push(String payload) {
        // The payload goes in as UTF-8 bytes, as the SDK would deliver it, and 300 ms lets the app
        // open or refresh screens before the asserts.
        PushManager.getInstance().deliverPayload(RuntimeEnvironment.getApplication(),
                payload.getBytes(StandardCharsets.UTF_8));
        host.run(300);
    }

    /** B likes, comments on and rewards A's post: three notices for A. */
    private static long[] noticesFromAnother(Accounts me) throws Exception {
        me.signIn();
        long room = Accounts.room("Noticed");
        long post = Accounts.post(room, "look");
        Accounts other = Accounts.register();
        ok(new UserApi().updateName("Bob"));
        Accounts.join(room);
        ok(new com.meldavex.stars.api.ContentApi().likeContent(room, post));
        ok(new com.meldavex.stars.api.ContentApi().sendComment(room, post, -1, "great"));
        other.reward(me, room, post, 1.5);
        me.signIn();
        return new long[]{room, post};
    }

    @Test
    public void noticeCentreShowsKindsThenOneKindOpensItsPost() throws Exception {
        Accounts me = Accounts.register();
        long[] ids = noticesFromAnother(me);

        MainNavigationActivity main = main(new Intent());
        RecyclerView centre = noticeCentre(main);
        assertEquals(Res.getString(R.string.notify_like), text(item(centre, LIKE), R.id.notice_title));
        // Each of Bob's three actions leaves one unread notice. The system row has none, so its
        // badge is hidden and its text is the empty-state string.
        assertEquals("1", badge(centre, LIKE));
        assertEquals("1", badge(centre, COMMENT));
        assertEquals("1", badge(centre, REWARD));
        assertEquals("", badge(centre, SYSTEM));
        assertEquals(Res.getString(R.string.notify_system_null), text(item(centre, SYSTEM), R.id.notice_comment));
        assertEquals(View.VISIBLE, item(centre, COMMENT).findViewById(R.id.time).getVisibility());

        Activity comments = open(item(centre, COMMENT));
        assertEquals(UserAccountActivity.class, comments.getClass());
        // Opening a kind clears its badge on the centre that stays behind the new screen.
        assertEquals("", badge(centre, COMMENT));
        final RecyclerView list = details(comments);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Bob", text(item(list, 0), R.id.user_name));
        // Clicking Bob's comment opens the post it was left on, with both ids in the intent.
        Activity post = open(item(list, 0));
        assertEquals(ContentActivity.class, post.getClass());
        assertEquals(ids[1], post.getIntent().getLongExtra("KEY_CONTENT_ID", -1));
        assertEquals(ids[0], post.getIntent().getLongExtra("room_id", -1));
    }

    @Test
    public void unreadCountsFallWhenRead() throws Exception {
        Accounts me = Accounts.register();
        noticesFromAnother(me);
        // Before any screen reads them, types "2" and "4" each hold one unread notice on the
        // server.
        assertEquals(1, unread("2"));
        assertEquals(1, unread("4"));

        MainNavigationActivity main = main(new Intent());
        RecyclerView centre = noticeCentre(main);
        // Opening the like list and letting it load is enough to bring type "2" to zero, while
        // type "4" keeps its one.
        final RecyclerView likes = details(open(item(centre, LIKE)));
        TestServer.idleUntil(() -> likes.getAdapter().getItemCount() == 1);
        assertEquals(0, unread("2"));
        assertEquals(1, unread("4"));

        // A new main screen fetches the counts again: the like badge is gone and the reward badge
        // still shows one.
        RecyclerView again = noticeCentre(main(new Intent()));
        assertEquals("", badge(again, LIKE));
        assertEquals("1", badge(again, REWARD));
    }

    @Test
    public void luckyMoneyFromASystemNoticeIsOpenedOnce() throws Exception {
        Accounts me = Accounts.register();
        RongYunApi groups = new RongYunApi();
        // nanoTime keeps the group name and message id unique on the shared server across runs.
        long group = ok(groups.createGroup("Fans" + System.nanoTime(), "", "")).getLong("groupId");
        String message = "m" + System.nanoTime();
        ok(groups.uploadMessage(message, String.valueOf(group), "RC:TxtMsg", "{\"content\":\"hi\"}",
                String.valueOf(System.currentTimeMillis())));
        // Ten more accounts each join the group and like me's message. The test then expects one
        // system notice for me carrying a 1.0 envelope.
        for (int i = 0; i < 10; i++) {
            Accounts.register();
            ok(groups.joinGroup(group));
            ok(groups.getLike(group, message));
        }
        me.signIn();
        // Me signs back in after the loop, and the balance is read now so later checks compare
        // against before + 1.0.
        double before = Accounts.user(me.id).getDouble("balance");

        MainNavigationActivity main = main(new Intent());
        RecyclerView centre = noticeCentre(main);
        assertEquals("1", badge(centre, SYSTEM));
        UserAccountActivity system = (UserAccountActivity) open(item(centre, SYSTEM));
        final RecyclerView list = details(system);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // The envelope opens as a fragment on the same activity, so it is found through luckyMoney
        // rather than host.last().
        item(list, 0).performClick();
        host.run(200);
        GroupConversationLuckyMoneyFragment envelope = (GroupConversationLuckyMoneyFragment) luckyMoney(system);
        assertEquals("1.0", envelope.mAmountView.getText().toString());
        envelope.mLuckyMoneyBefore.performClick();
        // Success shows as a toast, and the 1.0 is checked both on the server and in the account
        // manager's cached user.
        TestServer.idleUntil(() -> Res.getString(R.string.toast_group_message_luck_money_receive_success).equals(toast()));
        assertEquals(before + 1.0, Accounts.user(me.id).getDouble("balance"), 0.001);
        assertEquals(before + 1.0, StarsApplication.getInstance().getAccountManager().getUser().balance, 0.001);

        // Opened: neither this list nor a new one offers it again, and the server pays it once.
        envelope.dismiss();
        host.run(300);
        item(list, 0).performClick();
        host.run(200);
        assertEquals(null, luckyMoney(system));
        // Opens a new notice-detail screen directly by intent to check that a freshly loaded list
        // also stops offering the envelope.
        UserAccountActivity reopened = (UserAccountActivity) host.start(UserAccountActivity.class,
                new Intent().putExtra("TYPE_FRAGMENT", "TYPE_NOTICE_DETAIL").putExtra("KEY_TYPE", "1"), 300);
        final RecyclerView fresh = details(reopened);
        TestServer.idleUntil(() -> fresh.getAdapter().getItemCount() == 1);
        item(fresh, 0).performClick();
        host.run(200);
        assertEquals(null, luckyMoney(reopened));
        // The balance is still before + 1.0, so the second and third clicks paid nothing.
        assertEquals(before + 1.0, Accounts.user(me.id).getDouble("balance"), 0.001);
    }

    private static Fragment luckyMoney(UserAccountActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only an added fragment counts, so a dismissed envelope yields null.
            if (f instanceof GroupConversationLuckyMoneyFragment && f.isAdded()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void foregroundPushesRefreshNoticesOpenPostsAndUpdateVerification() throws Exception {
        Accounts me = Accounts.register();
        long[] ids = noticesFromAnother(me);
        MainNavigationActivity main = main(new Intent());
        BalanceActivity balance = host.start(BalanceActivity.class, new Intent(), 200);
        // Marks the balance screen as the one in front, which decides how each push below is
        // handled.
        onTop(balance);

        // push_type 3 rewrites the verification status on the screen in front without closing it.
        push("{\"push_type\":3,\"user_validate\":{\"name\":\"Ann\",\"status\":\"C\"}}");
        assertEquals(Res.getString(R.string.tip_validate_status_c), balance.mValidateStatus.getText().toString());
        assertFalse(balance.isFinishing());

        // push_type 2 opens the post named by room_id and content_id.
        push("{\"push_type\":2,\"room_id\":" + ids[0] + ",\"content_id\":" + ids[1] + "}");
        assertEquals(ContentActivity.class, host.last().getClass());
        assertEquals(ids[1], host.last().getIntent().getLongExtra("KEY_CONTENT_ID", -1));
        assertEquals(ids[0], host.last().getIntent().getLongExtra("room_id", -1));

        onTop(main);
        // With main in front, push_type 1 finishes the balance screen, keeps main and switches it
        // to the notice tab, where the like badge still shows one.
        push("{\"push_type\":1}");
        assertTrue(balance.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(TAB_NOTICE, main.mNavigationTab.getCurrentTab());
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(main.tabTitles[TAB_NOTICE]);
        final RecyclerView centre = (RecyclerView) tab.getView().findViewById(R.id.notices_view);
        TestServer.idleUntil(() -> centre.getAdapter().getItemCount() == 4);
        assertEquals("1", badge(centre, LIKE));
    }

    @Test
    public void backgroundPushLaunchesTheAppWithItsPayload() throws Exception {
        Accounts me = Accounts.register();
        StarsApplication.getInstance().getAccountManager().markFirstLaunchDone();
        // With nothing in front, the push takes the background path. The count of opened screens
        // is taken first, so index opened is the first screen started after the push.
        onTop(null);
        int opened = host.opened().size();
        push("{\"push_type\":1}");
        // 4000 ms gives the splash time to hand over to the main screen.
        host.run(4000);
        assertEquals(SplashActivity.class, host.opened().get(opened).getClass());
        MainNavigationActivity main = (MainNavigationActivity) host.last();
        // The main screen gets the raw payload under KEY_PUSH_DATA and, as in the foreground,
        // lands on the notice tab.
        assertEquals("{\"push_type\":1}", main.getIntent().getStringExtra("KEY_PUSH_DATA"));
        assertEquals(TAB_NOTICE, main.mNavigationTab.getCurrentTab());
    }
}
