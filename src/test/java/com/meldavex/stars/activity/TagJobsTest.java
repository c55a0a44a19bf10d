/*
 * Runs the tag screens against the stub server with a signed-in user: choosing hot and new tags,
 * liking the day's proverb, posting a proverb, and editing one's tags from the me tab. Each test
 * checks three places that must agree, namely the views, the result or account the app keeps, and
 * the server read back directly through TagApi or UserApi. Waits use TestServer.idleUntil or the
 * Host, because the screens load their data asynchronously. tearDown signs out and closes all
 * activities, so every test begins with RoomCreateJobsTest.signIn.
 */
package com.meldavex.stars.activity;

import static com.meldavex.stars.activity.RoomCreateJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.TestServer.Answer;
import com.meldavex.stars.api.TagApi;
import com.meldavex.stars.api.UserApi;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.fragment.MeFragment;
import com.meldavex.stars.fragment.TagFragment;
import com.meldavex.stars.fragment.TagProverbsFragment;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.model.User;
import com.meldavex.stars.server.StubServer;
import com.meldavex.stars.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 42, 43 and 44: choosing tags (hot tags, a new tag, the proverb of the day and its like),
 * posting a proverb, and changing one's own tags from the "me" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TagJobsTest {
    private StubServer server;
    private Host host;

    @Before
    public void setUp() {
        server = TestServer.get();
        host = new Host(false);
    }

    /** The app's preferences and event bus outlive the test: the next one starts signed out. */
    @After
    public void tearDown() {
        host.closeAll();
        StarsApplication.getInstance().getAccountManager().logout();
    }

    private static List<Tag> hotTags() {
        Answer<List<Tag>> hot = new Answer<List<Tag>>();
        // Asks for the hot tags with type 30, in the same way the tag screen loads its list.
        TaskController.getInstance().getTagsByType(30, hot.callback(), "test");
        return hot.await();
    }

    private static TagFragment tagFragment(TagsActivity tags) {
        final TagFragment fragment = (TagFragment) tags.getSupportFragmentManager().findFragmentById(R.id.container);
        // The screen is ready once hot tags are drawn and the like button is visible, which shows
        // that the proverb has loaded as well.
        TestServer.idleUntil(() -> fragment.mHotTags.getChildCount() > 0 && fragment.mLiked.getVisibility() == View.VISIBLE);
        return fragment;
    }

    private static User serverUser(long id) {
        try {
            // Reads the user straight from the server, bypassing the account the app has cached;
            // any failure becomes a test failure.
            return JsonUtils.fromJson(new UserApi().getUser(id).getString("data"), User.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> names(List<Tag> tags) {
        List<String> names = new ArrayList<String>();
        for (Tag tag : tags) {
            names.add(tag.name);
        }
        // Sorted, so that lists can be compared without regard to order.
        Collections.sort(names);
        return names;
    }

    @Test
    public void chooseHotAndNewTagsAndLikeTheProverb() throws Exception {
        RoomCreateJobsTest.signIn(server);
        List<Tag> hot = hotTags();
        Tag kept = hot.get(0);
        List<Tag> selected = new ArrayList<Tag>();
        selected.add(kept);
        // The first hot tag is passed in as already selected and must appear checked.
        TagsActivity tags = host.start(TagsActivity.class,
                new Intent().putExtra("KEY_TAGS_SELECTED", JsonUtils.toJson(selected)), 100);
        TagFragment fragment = tagFragment(tags);
        assertEquals(hot.size(), fragment.mHotTags.getChildCount());
        CheckBox keptBox = null;
        CheckBox other = null;
        for (int i = 0; i < fragment.mHotTags.getChildCount(); i++) {
            CheckBox box = (CheckBox) fragment.mHotTags.getChildAt(i);
            if (box.getText().toString().equals(kept.name)) {
                keptBox = box;
            } else if (other == null) {
                other = box;
            }
        }
        assertTrue(keptBox.isChecked());
        assertFalse(other.isChecked());
        click(other);
        // Two chosen tags plus the trailing input box, which is the last child used below.
        assertEquals(3, fragment.mMyTags.getChildCount());

        String newName = "Tag" + System.nanoTime() % 100000;
        EditText input = (EditText) fragment.mMyTags.getChildAt(fragment.mMyTags.getChildCount() - 1);
        input.requestFocus();
        input.setText(newName);
        // Losing focus submits the typed name, and the wait lasts until the toast names the new
        // tag.
        input.clearFocus();
        TestServer.idleUntil(() -> tags.getString(R.string.toast_tag_created, newName).equals(ShadowToast.getTextOfLatestToast()));

        // The first proverb on page 1 from the server must be the one shown on the screen.
        JSONObject proverb = new TagApi().getTagProverbs(1).getJSONArray("data").getJSONObject(0);
        assertEquals(proverb.getString("proverbs"), fragment.mTagProverbs.getText().toString());
        int likes = proverb.getInt("like_amount");
        click(fragment.mLiked);
        // Liking raises the shown count by one, for example 7 becomes 8, and the server then
        // reports has_liked.
        TestServer.idleUntil(() -> String.valueOf(likes + 1).equals(fragment.mLiked.getText().toString()));
        assertTrue(fragment.mLiked.isChecked());
        assertTrue(new TagApi().getTagProverbs(1).getJSONArray("data").getJSONObject(0).getBoolean("has_liked"));

        // Pressing back finishes the screen and hands the selection back in the KEY_TAGS_SELECTED
        // extra.
        tags.onBackPressed();
        assertTrue(tags.isFinishing());
        List<Tag> chosen = JsonUtils.fromJson(shadowOf(tags).getResultIntent()
                .getStringExtra("KEY_TAGS_SELECTED"), new TypeToken<List<Tag>>() {
                }.getType());
        List<String> expected = new ArrayList<String>();
        Collections.addAll(expected, kept.name, other.getText().toString(), newName);
        Collections.sort(expected);
        assertEquals(expected, names(chosen));
        // idOf gives -1 when the name is missing; no server tag has that id, so created stays
        // false.
        long newId = idOf(chosen, newName);
        JSONArray all = new TagApi().getTagList(1000).getJSONArray("data");
        boolean created = false;
        for (int i = 0; i < all.length(); i++) {
            // The tag must exist on the server under the same id and name that the screen
            // returned.
            created |= all.getJSONObject(i).getLong("id") == newId
                    && all.getJSONObject(i).getString("name").equals(newName);
        }
        assertTrue(created);
    }

    private static long idOf(List<Tag> tags, String name) {
        for (Tag tag : tags) {
            if (tag.name.equals(name)) {
                return tag.id;
            }
        }
        return -1;
    }

    @Test
    public void postProverbFromTheTagScreen() throws Exception {
        RoomCreateJobsTest.signIn(server);
        TagsActivity tags = host.start(TagsActivity.class, new Intent(), 100);
        click(tags.findViewById(R.id.btn_post_tag));
        host.run(300);
        TagProverbsCreateActivity create = (TagProverbsCreateActivity) host.last();
        TagProverbsFragment fragment = (TagProverbsFragment) create.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // The numeric suffix keeps this run's text apart from proverbs posted earlier.
        String text = "Good rooms make good friends " + System.nanoTime() % 1000;
        fragment.mTagProverbs.setText(text);
        click(create.findViewById(R.id.btn_submit));
        TestServer.idleUntil(create::isFinishing);

        assertEquals(create.getString(R.string.toast_tag_proverbs_success), ShadowToast.getTextOfLatestToast());
        // The newest proverb is expected first on page 1, so this entry must be the one just
        // posted.
        JSONObject mine = new TagApi().getTagProverbs(1).getJSONArray("data").getJSONObject(0);
        assertEquals(text, mine.getString("proverbs"));
    }

    @Test
    public void changeMyTagsFromTheMeTab() throws Exception {
        User me = RoomCreateJobsTest.signIn(server);
        MainNavigationActivity main = host.start(MainNavigationActivity.class, new Intent(), 500);
        // Tab 3 is the one whose title finds the MeFragment below.
        main.mNavigationTab.getTabWidget().getChildAt(3).performClick();
        host.run(300);
        MeFragment meTab = (MeFragment) main.getSupportFragmentManager().findFragmentByTag(main.tabTitles[3]);
        click(meTab.getView().findViewById(R.id.btn_user_tag));
        // Starts the TagsActivity that the me tab asked for, and returnResult later hands its
        // result back to the main screen.
        TagsActivity tags = host.startForResult(main, TagsActivity.class);
        TagFragment fragment = tagFragment(tags);
        CheckBox first = (CheckBox) fragment.mHotTags.getChildAt(0);
        click(first);
        tags.onBackPressed();
        host.returnResult(main, tags);

        String name = first.getText().toString();
        assertEquals("#" + name, ((TextView) meTab.mTagGroup.getChildAt(0)).getText().toString());
        // Only the clicked tag is expected, so the signed-in user starts with none, and the local
        // account already holds the change.
        assertEquals(Collections.singletonList(name),
                names(StarsApplication.getInstance().getAccountManager().getUser().tags));
        // The server is polled until it also holds just that tag.
        TestServer.idleUntil(() -> names(serverUser(me.id).tags).equals(Collections.singletonList(name)));
    }
}
