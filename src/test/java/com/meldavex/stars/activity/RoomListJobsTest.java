/*
 * Drives the room detail screen into its member, reward-ranking and balance lists and checks each
 * against what the server holds. Every test builds its own data with the Rooms helper, which signs
 * in each user it creates, so the order of user, join and login calls decides who acts and who is
 * looking. A test opens RoomDescActivity with a freshly fetched room, taps one of its entries and
 * reads the fragment that RoomListActivity hosts in R.id.container. It then checks the rows
 * against the adapter and against a second read from the server through the controller.
 */
package com.meldavex.stars.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldavex.stars.R;
import com.meldavex.stars.TestServer.Answer;
import com.meldavex.stars.adapter.RankRewardAdapter;
import com.meldavex.stars.adapter.RoomMemberAdapter;
import com.meldavex.stars.controller.Errors;
import com.meldavex.stars.fragment.RoomBalanceFragment;
import com.meldavex.stars.fragment.RoomMemberFragment;
import com.meldavex.stars.fragment.RoomRankRewardFragment;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.model.Member;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 16 to 18, the lists a room's details lead to: members (and what the owner does to them),
 * the room's reward ranking and its balance records; then the member list's paging by offset.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomListJobsTest {
    /**
     * Built anew for each test; its constructor signs out, so nobody is signed in until the test
     * creates or logs in a user.
     */
    private Rooms rooms;
    private Host host;

    @Before
    public void setUp() {
        rooms = new Rooms();
        host = new Host(false);
    }

    /** The app's preferences and event bus outlive the test: the next one starts signed out. */
    @After
    public void tearDown() {
        host.closeAll();
        rooms.account.logout();
    }

    /**
     * The room is fetched as the signed-in user sees it at this moment, so who is signed in before
     * this call shapes the screen under test.
     */
    private RoomDescActivity desc(Room room) {
        Intent intent = new Intent();
        intent.putExtra("KEY_ROOM", JsonUtils.toJson(rooms.fetch(room)));
        return host.start(RoomDescActivity.class, intent, 1000);
    }

    /**
     * Taps the entry, lets the host run, and fails through Rooms.last unless a RoomListActivity is
     * now on top; the cast fails if its container holds another fragment type.
     */
    private <T> T open(RoomDescActivity desc, int viewId, Class<T> fragment) {
        desc.findViewById(viewId).performClick();
        host.run(1000);
        RoomListActivity list = Rooms.last(host, RoomListActivity.class);
        return fragment.cast(list.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /**
     * Reads the members back from the server as the signed-in user, with the arguments 0 and 20,
     * independent of what the adapter shows.
     */
    private List<Member> members(Room room) {
        Answer<List<Member>> members = new Answer<List<Member>>();
        rooms.c.getMembers(room.id, 0, 20, members.callback(), this);
        return members.await();
    }

    /**
     * Long-pressing a row raises the owner's dialog on the list activity; confirm picks the option
     * by index and returns only after a toast appears.
     */
    private void longPress(RecyclerView list, int position, int option) {
        Rooms.row(host, list, position).performLongClick();
        Rooms.confirm(host, Rooms.last(host, RoomListActivity.class), option);
    }

    @Test
    public void ownerSetsAndRemovesAnAdminAndRemovesAMember() {
        // Rooms.user leaves each new user signed in, so the room belongs to Owner and each join
        // right after a user is that user joining.
        User owner = rooms.user("Owner", "[]");
        Room room = rooms.room("Managed", 2, "[]");
        User ada = rooms.user("Ada", "[]");
        rooms.join(room);
        User bob = rooms.user("Bob", "[]");
        rooms.join(room);
        // Only now is the owner back at the screen, which is needed for the long-press actions to
        // be offered.
        rooms.login(owner);

        RoomMemberFragment fragment = open(desc(room), R.id.room_member_group_view, RoomMemberFragment.class);
        RecyclerView list = fragment.mMemberView;
        RoomMemberAdapter adapter = (RoomMemberAdapter) list.getAdapter();
        // Three rows: the owner first, then the members in the order they joined, so row 1 is Ada
        // and row 2 is Bob.
        Rooms.waitForItems(host, list, 3);
        assertEquals("Owner", Rooms.text(Rooms.row(host, list, 0), R.id.member_name));
        assertEquals("Ada", Rooms.text(Rooms.row(host, list, 1), R.id.member_name));

        // Option 0 on Ada's row makes her an admin; the status must change in the adapter, in the
        // row's badge and on the server.
        longPress(list, 1, 0);
        assertEquals(fragment.getString(R.string.toast_room_admin_add_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, adapter.get(1).status);
        assertEquals(View.VISIBLE, Rooms.row(host, list, 1).findViewById(R.id.member_status).getVisibility());
        assertEquals(ada.id, members(room).get(1).id);
        assertEquals(2, members(room).get(1).status);

        // The same option on the same row now removes the admin, and the status goes from 2 to 3
        // in both places.
        longPress(list, 1, 0);
        assertEquals(fragment.getString(R.string.toast_room_admin_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(3, adapter.get(1).status);
        assertEquals(3, members(room).get(1).status);

        // Option 1 on Bob's row removes him from the room, leaving the owner and Ada in the
        // adapter and on the server.
        longPress(list, 2, 1);
        assertEquals(fragment.getString(R.string.toast_room_member_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, adapter.getItemCount());
        List<Member> left = members(room);
        assertEquals(2, left.size());
        for (Member m : left) {
            assertTrue(!m.id.equals(bob.id));
        }
    }

    /** Ada gives 20 and 10, Bob 10, to the owner's post; the room keeps its share of each. */
    private Room rewarded() {
        rooms.user("Owner", "[]");
        Room room = rooms.room("Rewarded", 2, "[]");
        Content post = rooms.post(room, "a post worth a reward");
        User ada = rooms.user("Ada", "[]");
        rooms.join(room);
        rooms.reward(ada, post, room, 20);
        rooms.reward(ada, post, room, 10);
        User bob = rooms.user("Bob", "[]");
        rooms.join(room);
        // Bob is the last user created, so he stays signed in when this returns.
        rooms.reward(bob, post, room, 10);
        return room;
    }

    @Test
    public void roomRewardRankingListsGiversByAmount() {
        Room room = rewarded();
        // A fresh user who has not joined is signed in, so the ranking is seen from outside the
        // room.
        rooms.user("Reader", "[]");

        RoomDescActivity desc = desc(room);
        // The detail screen must show both givers before the ranking is opened.
        Rooms.until(host, () -> desc.mRoomRewardGroup.getChildCount() == 2);
        RoomRankRewardFragment fragment = open(desc, R.id.room_reward_group_view, RoomRankRewardFragment.class);
        RecyclerView list = fragment.mRewardView;
        Rooms.waitForItems(host, list, 2);
        RankRewardAdapter adapter = (RankRewardAdapter) list.getAdapter();
        assertEquals("Ada", Rooms.text(Rooms.row(host, list, 0), R.id.user_name));
        // Ada's two rewards add up, 20 + 10 = 30, which puts her above Bob's single 10.
        assertEquals(30.0, adapter.get(0).rewardAmount, 0.001);
        assertEquals("Bob", Rooms.text(Rooms.row(host, list, 1), R.id.user_name));
        assertEquals(10.0, adapter.get(1).rewardAmount, 0.001);

        // Tapping Bob's row must open UserIntroActivity with his id in the "user_id" extra.
        Rooms.click(host, list, 1);
        assertEquals(adapter.get(1).user.id.longValue(),
                Rooms.last(host, UserIntroActivity.class).getIntent().getLongExtra("user_id", -1));
    }

    @Test
    public void roomBalanceRecordsOpenForMembersOnly() {
        // Bob, a member, is still signed in from rewarded().
        Room room = rewarded();

        RoomBalanceFragment fragment = open(desc(room), R.id.room_desc_balance_view, RoomBalanceFragment.class);
        RecyclerView list = fragment.mBalanceView;
        Rooms.waitForItems(host, list, 3);
        // Rows are a tenth of each reward, newest first: Bob's 10 gives 1.00, Ada's 10 gives 1.00,
        // Ada's 20 gives 2.00.
        assertEquals("￥1.00", Rooms.text(Rooms.row(host, list, 0), R.id.balance));
        assertEquals("￥1.00", Rooms.text(Rooms.row(host, list, 1), R.id.balance));
        assertEquals("￥2.00", Rooms.text(Rooms.row(host, list, 2), R.id.balance));
        // The room's total is the sum of those rows, 1 + 1 + 2 = 4.0.
        assertTrue(fragment.mRoomBalanceAmount.getText().toString().contains("4.0"));

        // A new non-member signs in and opens the same room.
        rooms.user("Passer-by", "[]");
        RoomDescActivity outside = desc(room);
        outside.findViewById(R.id.room_desc_balance_view).performClick();
        host.run(500);
        // The tap must not start any screen: the detail activity is still the last one.
        assertEquals(outside, host.last());
    }

    @Test
    public void membersPageByOffset() {
        rooms.user("Owner", "[]");
        Room room = rooms.room("Crowded", 2, "[]");
        List<Long> joined = new ArrayList<Long>();
        // Eleven joins plus the owner make 12 members, more than the 10 rows of the first page.
        for (int i = 0; i < 11; i++) {
            joined.add(rooms.user("Member" + i, "[]").id);
            rooms.join(room);
        }

        final RoomMemberFragment fragment = open(desc(room), R.id.room_member_group_view, RoomMemberFragment.class);
        final RecyclerView list = fragment.mMemberView;
        final RoomMemberAdapter adapter = (RoomMemberAdapter) list.getAdapter();
        // a pull to refresh that the server refuses (the session was dropped) stops the spinner;
        // with the session back, the next page adds to the rows shown
        Rooms.waitForItems(host, list, 10);
        // The real token is kept so the session can be put back after the refused refresh.
        String token = rooms.account.getAccessToken();
        rooms.account.setAccessToken("dropped");
        final int toasts = ShadowToast.shownToastCount();
        fragment.mSwipeRefreshLayout.setRefreshing(true);
        fragment.onRefresh();
        Rooms.until(host, () -> ShadowToast.shownToastCount() > toasts);
        // The refused refresh must show the message registered under error code 1002.
        assertEquals(Errors.messages.get(1002), ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.mSwipeRefreshLayout.isRefreshing());
        rooms.account.setAccessToken(token);
        // Scrolling inside the condition asks again on every poll, so the next page is requested
        // once the session is back; the count leaves 10 only when that page arrives.
        Rooms.until(host, () -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getItemCount() != 10;
        });
        // The owner is still first, so the new rows were added below the old ones instead of
        // replacing them.
        assertEquals(room.creator.id, adapter.get(0).id);

        Rooms.until(host, () -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getItemCount() >= 12;
        });
        // Running a while longer and then expecting exactly 12 shows that repeated scrolling did
        // not fetch the same page twice.
        host.run(500);
        assertEquals(12, adapter.getItemCount());
        assertEquals(room.creator.id, adapter.get(0).id);
        // Row i + 1 must be the member who joined i-th, since row 0 is the owner.
        for (int i = 0; i < 11; i++) {
            assertEquals(joined.get(i), adapter.get(i + 1).id);
        }
    }
}
