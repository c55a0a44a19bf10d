/*
 * Drives the room screens (recommended list, search, rankings and room description) through Host
 * against data seeded with Rooms, and checks the rows shown, where each tap leads and what joining
 * does on the server. Each test seeds users, tags and rooms first; every join, post or reward is
 * made right after the user call it belongs to, and the screens are then expected to act as the
 * last user made. Rooms is built fresh for each test and logs out in tearDown, so no signed-in
 * user carries over.
 */
package com.meldavex.stars.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.meldavex.stars.R;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.adapter.RankRewardAdapter;
import com.meldavex.stars.adapter.RankRoomAdapter;
import com.meldavex.stars.adapter.RecommendRoomAdapter;
import com.meldavex.stars.controller.Errors;
import com.meldavex.stars.fragment.RankRewardFragment;
import com.meldavex.stars.fragment.RankRoomFragment;
import com.meldavex.stars.fragment.RecommendRoomsFragment;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.JsonUtils;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 12 to 15: recommended rooms, search, rankings, a room's details and joining it; then the
 * rules joining rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    /**
     * Seeds and reads server data for the current test; the rankings test replaces it after
     * resetting TestServer.
     */
    private Rooms rooms;
    /**
     * Starts the activities under test and runs pending work; tearDown closes every activity it
     * started.
     */
    private Host host;

    @Before
    public void setUp() {
        // A new Rooms per test keeps each test's unique suffix and seeded data separate.
        rooms = new Rooms();
        host = new Host(false);
    }

    /** The app's preferences and event bus outlive the test: the next one starts signed out. */
    @After
    public void tearDown() {
        // Activities are closed before logging out, so no screen is still running when the account
        // is cleared.
        host.closeAll();
        rooms.account.logout();
    }

    /**
     * The fragment is looked up by the first tab's title, so the cast fails if that tab ever holds
     * another fragment.
     */
    private RecommendRoomsFragment recommended() {
        MainNavigationActivity main = host.start(MainNavigationActivity.class, new Intent(), 1000);
        return (RecommendRoomsFragment) main.getSupportFragmentManager().findFragmentByTag(main.tabTitles[0]);
    }

    private SearchActivity search(String query) {
        Intent intent = new Intent();
        // The query reaches SearchActivity only through this extra; the screen runs the search
        // itself on start.
        intent.putExtra("KEY_QUERY_TEXT", query);
        return host.start(SearchActivity.class, intent, 1000);
    }

    private RoomDescActivity desc(Room room) {
        Intent intent = new Intent();
        // The room travels as JSON, so the description screen shows the fields as they were when
        // fetched, not the server's current ones.
        intent.putExtra("KEY_ROOM", JsonUtils.toJson(room));
        intent.putExtra("KEY_TYPE", 0);
        return host.start(RoomDescActivity.class, intent, 1000);
    }

    private String tagIds(Tag tag) {
        // Builds a one-element JSON array of tag ids, e.g. a tag with id 7 gives "[7]", the same
        // form as the "[]" used for no tags.
        return "[" + tag.id + "]";
    }

    @Test
    public void recommendedRoomsPageRefreshAndOpen() {
        // Twelve rooms share one tag with the viewer, which is enough to need a second page after
        // the first ten.
        rooms.user("Owner", "[]");
        Tag tag = rooms.tag("stars");
        Set<Long> made = new HashSet<Long>();
        for (int i = 0; i < 12; i++) {
            made.add(rooms.room("Rec" + i, 2, tagIds(tag)).id);
        }
        User viewer = rooms.user("Viewer", tagIds(tag));

        RecommendRoomsFragment fragment = recommended();
        RecyclerView list = fragment.mRoomsView;
        RecommendRoomAdapter adapter = (RecommendRoomAdapter) list.getAdapter();
        // the ranking tile and the first page of ten; scrolling to the list's end loads the second page
        Rooms.waitForItems(host, list, 11);
        // Index 0 is the ranking tile, so the twelve rooms occupy rows 1 to 12; they are compared
        // as a set because the order is not fixed.
        Rooms.row(host, list, 10);
        Rooms.waitForItems(host, list, 13);
        assertEquals(fragment.getString(R.string.rooms_tip_tags_recommend), fragment.mRoomsTip.getText().toString());
        Set<Long> shown = new HashSet<Long>();
        for (int i = 1; i < 13; i++) {
            shown.add(adapter.get(i).id);
        }
        assertEquals(made, shown);
        Room second = adapter.get(2);
        assertEquals(second.name, Rooms.text(Rooms.row(host, list, 2), R.id.room_name));

        // Tapping the tile opens the rankings; tapping a room the viewer has not joined opens its
        // description instead of the room.
        Rooms.click(host, list, 0);
        Rooms.last(host, RankActivity.class);
        Rooms.click(host, list, 2);
        RoomDescActivity desc = Rooms.last(host, RoomDescActivity.class);
        assertEquals(second.name, desc.mRoomName.getText().toString());

        // joined elsewhere; pulling to refresh shows the rooms the viewer is in
        rooms.login(viewer);
        // The join goes through Rooms, not the screen, so the list only changes once onRefresh
        // reloads it.
        rooms.join(second);
        fragment.onRefresh();
        // Two items are expected: the ranking tile and the one joined room, which now opens
        // RoomActivity directly.
        Rooms.waitForItems(host, list, 2);
        assertEquals(fragment.getString(R.string.rooms_tip_joined), fragment.mRoomsTip.getText().toString());
        Rooms.click(host, list, 1);
        RoomActivity room = Rooms.last(host, RoomActivity.class);
        assertEquals(second.id, ((Room) JsonUtils.fromJson(room.getIntent().getStringExtra("KEY_ROOM"), Room.class)).id);
    }

    @Test
    public void searchFindsRoomsByNameAndOpensThem() {
        rooms.user("Owner", "[]");
        // Two names contain "comet" and one does not, so the first search should list exactly two
        // rooms.
        Room comet = rooms.room("Comet tail", 2, "[]");
        Room other = rooms.room("Comet head", 1, "[]");
        Room nebula = rooms.room("Nebula", 2, "[]");
        rooms.user("Seeker", "[]");
        rooms.join(comet);

        final SearchActivity search = search("comet");
        RecyclerView list = search.mRoomsView;
        Rooms.waitForItems(host, list, 2);
        // Search order is not fixed, so the rows are located by id: if row 0 holds comet, cometAt
        // is 0 and otherAt is 1.
        int cometAt = search.mAdapter.get(0).id.equals(comet.id) ? 0 : 1;
        int otherAt = 1 - cometAt;
        assertEquals(other.id, search.mAdapter.get(otherAt).id);
        View row = Rooms.row(host, list, otherAt);
        assertEquals(other.name, Rooms.text(row, R.id.room_name));
        assertEquals(search.getString(R.string.room_create_type_answer), Rooms.text(row, R.id.room_type));

        // Seeker already joined comet, so its row opens the room; the other room opens its
        // description with the KEY_FROM value 100.
        Rooms.click(host, list, cometAt);
        Rooms.last(host, RoomActivity.class);
        Rooms.click(host, list, otherAt);
        RoomDescActivity desc = Rooms.last(host, RoomDescActivity.class);
        assertEquals(other.name, desc.mRoomName.getText().toString());
        assertEquals(100, desc.getIntent().getIntExtra("KEY_FROM", -1));

        // a new query from the screen's own search box replaces the list
        SearchView box = (SearchView) MenuItemCompat.getActionView(search.mToolbar.getMenu().findItem(R.id.action_search));
        // Submitting with true runs the search at once; rooms.unique is part of the query, as in
        // the other searches here.
        box.setQuery("nebula " + rooms.unique, true);
        Rooms.waitForItems(host, list, 1);
        assertEquals(nebula.id, search.mAdapter.get(0).id);
    }

    @Test
    public void rankingsShowRisingRoomsAndTopRewarders() {
        // The server is reset before anything is seeded, and Rooms is rebuilt after the reset so
        // it is not left holding data from before it.
        TestServer.fresh();
        rooms = new Rooms();
        rooms.user("Owner", "[]");
        Room rising = rooms.room("Rising", 2, "[]");
        Room slower = rooms.room("Slower", 2, "[]");
        Content post = rooms.post(rising, "thanks");
        User big = rooms.user("Big giver " + rooms.unique, "[]");
        rooms.join(rising);
        rooms.join(slower);
        // Big gives 60 and Small 55, so Big must rank above Small; Rising gains two members and
        // Slower one.
        rooms.reward(big, post, rising, 60);
        User small = rooms.user("Small giver " + rooms.unique, "[]");
        rooms.join(rising);
        rooms.reward(small, post, rising, 55);
        rooms.user("Reader", "[]");

        RankActivity rank = host.start(RankActivity.class, new Intent(), 1500);
        RankRoomFragment roomsTab = (RankRoomFragment) rank.getSupportFragmentManager().getFragments().get(0);
        final RankRoomAdapter risingRooms = (RankRoomAdapter) roomsTab.mRoomView.getAdapter();
        // The list loads asynchronously; the test waits until more than one row is present before
        // scanning.
        Rooms.until(host, () -> risingRooms.getItemCount() > 1);
        int risingAt = -1;
        int slowerAt = -1;
        // Each index stays -1 if its room is missing, which makes the assertion below fail, so it
        // checks that both rooms are listed and Rising comes first.
        for (int i = 0; i < risingRooms.getItemCount(); i++) {
            risingAt = risingRooms.get(i).room.id.equals(rising.id) ? i : risingAt;
            slowerAt = risingRooms.get(i).room.id.equals(slower.id) ? i : slowerAt;
        }
        assertTrue(risingAt >= 0 && risingAt < slowerAt);
        View row = Rooms.row(host, roomsTab.mRoomView, risingAt);
        assertEquals(rising.name, Rooms.text(row, R.id.room_name));
        // The increase label for Rising is built with 2, matching the two members who joined it.
        assertEquals(rank.getString(R.string.room_ranking_increase, 2), Rooms.text(row, R.id.increase));

        RankRewardFragment rewardsTab = (RankRewardFragment) rank.getSupportFragmentManager().getFragments().get(1);
        final RankRewardAdapter givers = (RankRewardAdapter) rewardsTab.mRewardView.getAdapter();
        Rooms.until(host, () -> givers.getItemCount() > 1);
        int bigAt = -1;
        int smallAt = -1;
        for (int i = 0; i < givers.getItemCount(); i++) {
            bigAt = givers.get(i).user.id.equals(big.id) ? i : bigAt;
            smallAt = givers.get(i).user.id.equals(small.id) ? i : smallAt;
        }
        assertTrue(bigAt >= 0 && bigAt < smallAt);
        // The reward page is shown first so its rows are laid out before one is read and clicked.
        rank.mViewPager.setCurrentItem(1);
        host.run(300);
        assertEquals(big.name, Rooms.text(Rooms.row(host, rewardsTab.mRewardView, bigAt), R.id.user_name));
        Rooms.click(host, rewardsTab.mRewardView, bigAt);
        // Tapping a giver opens that user's profile, identified by the user_id extra.
        assertEquals(big.id.longValue(), Rooms.last(host, UserIntroActivity.class).getIntent().getLongExtra("user_id", -1));
    }

    @Test
    public void joinPublicRoomByConfirmingAndQuestionRoomByTheRightAnswer() {
        rooms.user("Owner", "[]");
        Tag tag = rooms.tag("join");
        Room open = rooms.room("Open door", 2, tagIds(tag));
        Room quiz = rooms.room("Quiz door", 1, tagIds(tag));
        rooms.user("Joiner", tagIds(tag));

        RecommendRoomsFragment fragment = recommended();
        RecyclerView list = fragment.mRoomsView;
        // The ranking tile plus the two tagged rooms; their order is not fixed, so openAt is
        // worked out from row 1.
        Rooms.waitForItems(host, list, 3);
        RecommendRoomAdapter adapter = (RecommendRoomAdapter) list.getAdapter();
        int openAt = adapter.get(1).id.equals(open.id) ? 1 : 2;
        Rooms.click(host, list, openAt);
        RoomDescActivity desc = Rooms.last(host, RoomDescActivity.class);
        assertEquals(open.name, desc.mRoomName.getText().toString());
        assertEquals("Owner", desc.mRoomMasterName.getText().toString());
        assertEquals("About Open door", desc.mRoomInfo.getText().toString());
        assertEquals(View.VISIBLE, desc.mBtnJoin.getVisibility());
        desc.mBtnJoin.performClick();
        // The open room asks no question and is confirmed with -1; success shows a toast, opens
        // the room and finishes the description screen.
        Rooms.confirm(host, desc, -1);
        assertEquals(desc.getString(R.string.toast_room_joined_success), ShadowToast.getTextOfLatestToast());
        RoomActivity room = Rooms.last(host, RoomActivity.class);
        assertEquals(open.id, ((Room) JsonUtils.fromJson(room.getIntent().getStringExtra("KEY_ROOM"), Room.class)).id);
        assertTrue(desc.isFinishing());
        // the event replaced the row the room was opened from
        assertEquals(3, adapter.getItemCount());
        // The row still sits at openAt and is now marked joined, and the server agrees.
        assertTrue(adapter.get(openAt).joined);
        assertTrue(rooms.fetch(open).joined);

        SearchActivity search = search("quiz door " + rooms.unique);
        Rooms.waitForItems(host, search.mRoomsView, 1);
        Rooms.click(host, search.mRoomsView, 0);
        desc = Rooms.last(host, RoomDescActivity.class);
        assertEquals(desc.getString(R.string.room_create_type_answer), desc.mRoomStatus.getText().toString());
        desc.mBtnJoin.performClick();
        // For the quiz room 1 is accepted; the search row is updated as well, and the room counts
        // two users afterwards.
        Rooms.confirm(host, desc, 1);
        Rooms.last(host, RoomActivity.class);
        assertTrue(search.mAdapter.get(0).joined);
        assertTrue(rooms.fetch(quiz).joined);
        assertEquals(2, rooms.fetch(quiz).userAmount);
    }

    @Test
    public void privateAndFullRoomsCannotBeJoined() {
        rooms.user("Owner", "[]");
        Room closed = rooms.room("Closed", 0, "[]");
        Room small = rooms.room("Small", 2, "[]");
        small.limitUserNumber = 2;
        // The lowered limit only takes effect once saved; with First joined, Late's join is
        // expected to be refused.
        rooms.save(small);
        rooms.user("First", "[]");
        rooms.join(small);
        rooms.user("Late", "[]");

        RoomDescActivity desc = desc(closed);
        // A room made with type 0 shows the private label on a disabled button, and a click still
        // yields the not-join toast.
        assertFalse(desc.mBtnJoin.isEnabled());
        assertEquals(desc.getString(R.string.room_create_type_private), desc.mBtnJoin.getText().toString());
        desc.mBtnJoin.performClick();
        host.run(300);
        assertEquals(desc.getString(R.string.toast_room_status_not_join), ShadowToast.getTextOfLatestToast());
        // Joining directly through Rooms is refused too, with the message Errors holds under 1105.
        assertEquals(Errors.messages.get(1105), rooms.joinError(closed));

        desc = desc(rooms.fetch(small));
        desc.mBtnJoin.performClick();
        Rooms.confirm(host, desc, -1);
        assertEquals(Errors.messages.get(1306), ShadowToast.getTextOfLatestToast());
        // After the refusal the description screen stays on top and the room is not marked joined.
        assertEquals(RoomDescActivity.class, host.last().getClass());
        assertFalse(rooms.fetch(small).joined);
    }

    @Test
    public void wrongAnswerIsRefused() {
        rooms.user("Owner", "[]");
        Room quiz = rooms.room("Strict quiz", 1, "[]");
        rooms.user("Guesser", "[]");

        RoomDescActivity desc = desc(rooms.fetch(quiz));
        desc.mBtnJoin.performClick();
        // Answer 2 is refused with the 1105 message, and no room screen opens.
        Rooms.confirm(host, desc, 2);
        assertEquals(Errors.messages.get(1105), ShadowToast.getTextOfLatestToast());
        assertEquals(RoomDescActivity.class, host.last().getClass());
        assertFalse(rooms.fetch(quiz).joined);
    }

    @Test
    public void ownerOpensOwnRoomWithoutJoining() {
        rooms.user("Owner", "[]");
        Room mine = rooms.room("Mine", 2, "[]");

        SearchActivity search = search("mine " + rooms.unique);
        Rooms.waitForItems(host, search.mRoomsView, 1);
        Rooms.click(host, search.mRoomsView, 0);
        Rooms.last(host, RoomActivity.class);
        // The owner's own row opens the room directly, while a direct join by the owner returns
        // the 1302 message.
        assertEquals(Errors.messages.get(1302), rooms.joinError(mine));
    }
}
