/*
 * Drives the main screen through a Host that starts activities and runs their clock, with Rooms
 * seeding the signed-in user, rooms and posts that the screen loads. Each test builds its launch
 * intent with start, which can carry a push payload under KEY_PUSH_DATA. It then reads which
 * fragment is showing through shown, which finds the fragment by the title of the current tab. The
 * first test walks the four tabs, the search and create actions and the chat connection. The
 * second checks where each push type lands the screen.
 */
package com.meldavex.stars.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;

import com.meldavex.stars.R;
import com.meldavex.stars.fragment.GroupMainFragment;
import com.meldavex.stars.fragment.MeFragment;
import com.meldavex.stars.fragment.NoticeFragment;
import com.meldavex.stars.fragment.RecommendRoomsFragment;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.JsonUtils;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 11: the main screen, its four tabs, the toolbar's search and create, the chat connection,
 * the "me" tab's refresh and the push payload it is started with.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationJobsTest {
    /**
     * Created fresh for each test, so each test seeds its own user and rooms; tearDown signs its
     * account out.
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
        // Screens are closed first, then the account Rooms signed in is logged out.
        host.closeAll();
        rooms.account.logout();
    }

    /**
     * A null push leaves KEY_PUSH_DATA out of the intent entirely, so the no-push path runs.
     */
    private MainNavigationActivity start(String push) {
        Intent intent = new Intent();
        if (push != null) {
            intent.putExtra("KEY_PUSH_DATA", push);
        }
        return host.start(MainNavigationActivity.class, intent, 1500);
    }

    private Fragment shown(MainNavigationActivity main) {
        // Fragments are found under their tab's title, so the current tab index picks the tag: tab
        // 2 maps to tabTitles[2], the notice tab.
        String tag = main.tabTitles[main.mNavigationTab.getCurrentTab()];
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsMenuSearchChatConnectionAndMeRefresh() {
        rooms.user("Ann", "[]");
        // what the phone kept from an earlier session; the server holds "Ann"
        User stale = rooms.account.getUser();
        stale.name = "Old";
        rooms.account.saveUserJson(JsonUtils.toJson(stale));
        // Chat starts disconnected, so the wait below shows that the main screen itself opens the
        // connection.
        RongIMClient.getInstance().disconnect();

        final MainNavigationActivity main = start(null);
        Rooms.until(host, () -> RongIMClient.getInstance().isConnected());
        assertTrue(shown(main) instanceof RecommendRoomsFragment);

        // Tabs are switched by clicking the tab widget's children; host.run lets the fragment
        // switch and its loading finish before the check.
        main.mNavigationTab.getTabWidget().getChildAt(1).performClick();
        host.run(500);
        assertTrue(shown(main) instanceof GroupMainFragment);
        assertEquals(main.getString(R.string.navigation_chat), main.mToolbar.getTitle());
        main.mNavigationTab.getTabWidget().getChildAt(2).performClick();
        host.run(500);
        assertTrue(shown(main) instanceof NoticeFragment);
        main.mNavigationTab.getTabWidget().getChildAt(3).performClick();
        host.run(300);
        final MeFragment me = (MeFragment) shown(main);
        // Opening the Me tab fetches the user from the server: the label moves from the stale
        // "Old" to "Ann", and the account's stored user is replaced too.
        Rooms.until(host, () -> "Ann".equals(me.mUserName.getText().toString()));
        assertEquals("Ann", rooms.account.getUser().name);

        main.mNavigationTab.getTabWidget().getChildAt(0).performClick();
        host.run(500);
        Menu menu = main.mToolbar.getMenu();
        SearchView search = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Submitting an empty query must not leave the main screen; MainNavigationActivity is
        // still the last activity.
        search.setQuery("", true);
        host.run(300);
        assertEquals(MainNavigationActivity.class, host.last().getClass());
        // A real query starts SearchActivity with the text under KEY_QUERY_TEXT.
        search.setQuery("comet", true);
        host.run(500);
        SearchActivity found = Rooms.last(host, SearchActivity.class);
        assertEquals("comet", found.getIntent().getStringExtra("KEY_QUERY_TEXT"));

        // The create action must open RoomCreateActivity2.
        menu.performIdentifierAction(R.id.action_new, 0);
        host.run(500);
        Rooms.last(host, RoomCreateActivity2.class);
    }

    @Test
    public void pushPayloadOpensNoticesOrContentOrKeepsValidation() {
        rooms.user("Owner", "[]");
        Room room = rooms.room("Pushed", 2, "[]");
        Content content = rooms.post(room, "pushed post");

        // push_type 1 selects the notice tab, index 2.
        MainNavigationActivity main = start("{\"push_type\":1}");
        assertEquals(2, main.mNavigationTab.getCurrentTab());
        assertTrue(shown(main) instanceof NoticeFragment);

        // push_type 2 opens ContentActivity, copying the payload's room_id and content_id into its
        // intent under room_id and KEY_CONTENT_ID.
        start("{\"push_type\":2,\"room_id\":" + room.id + ",\"content_id\":" + content.id + "}");
        ContentActivity opened = Rooms.last(host, ContentActivity.class);
        assertEquals(room.id.longValue(), opened.getIntent().getLongExtra("room_id", -1));
        assertEquals(content.id.longValue(), opened.getIntent().getLongExtra("KEY_CONTENT_ID", -1));

        // push_type 3 only stores the user_validate object on the account, with its name and
        // status; the screen stays on the first tab.
        main = start("{\"push_type\":3,\"user_validate\":{\"name\":\"Owner Li\",\"status\":\"C\"}}");
        assertEquals("Owner Li", rooms.account.getValidate().name);
        assertEquals("C", rooms.account.getValidate().status);
        assertEquals(0, main.mNavigationTab.getCurrentTab());
    }
}
