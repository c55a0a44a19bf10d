/*
 * Covers the post screen end to end. Each test builds its users, room and post through People and
 * the controller, opens ContentActivity with People.open and acts on its views, waiting with
 * TestServer.idleUntil and host.run before checking the screen and, through fresh controller
 * calls, the server. Who is signed in matters throughout, since People.register and People.logIn
 * switch the acting user. The list keeps the post as a header at position 0, so the adapter's
 * count is one more than the number of comments, while commentAdapter.get indexes the comments
 * from 0.
 */
package com.meldavex.stars.activity;

import static com.meldavex.stars.activity.People.tc;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavex.stars.R;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.TestServer.Answer;
import com.meldavex.stars.fragment.FullImageDialogFragment;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.model.Comment;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.Res;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 32-34, 27, 36, 37: a post with its comments, commenting, replying, deleting one's own
 * comment, voting, who rewarded it, its images full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {
    private Host host;

    @Before
    public void setUp() {
        // The shared TestServer is fetched before the Host is built.
        TestServer.get();
        host = new Host(false);
    }

    @After
    public void tearDown() {
        // Closes every screen the Host opened during the test.
        host.closeAll();
    }

    private ContentActivity open(Room room, Content content) {
        return People.open(host, room, content);
    }

    /** Posts "comment 0" up to "comment count-1" on the post, in order. */
    private static void postComments(Room room, Content post, int count) {
        for (int i = 0; i < count; i++) {
            Answer<Comment> c = new Answer<Comment>();
            // Each comment is awaited before the next one is sent, so the server receives them in
            // numbered order.
            tc().addComment(room.id, post.id, -1, "comment " + i, c.callback(), null);
            c.await();
        }
    }

    private static List<Comment> comments(Content content) {
        Answer<List<Comment>> list = new Answer<List<Comment>>();
        // Reads up to 50 comments from offset 0 directly from the server, bypassing the screen.
        tc().getComments(content.id, 0, 50, list.callback(), null);
        return list.await();
    }

    @Test
    public void readAPostAndPageThroughItsComments() {
        User author = People.register(false);
        Room room = People.room();
        Content post = People.post(room, "hello room");
        postComments(room, post, 12);

        // The first page of 10 leaves the short list's end in sight, so the next page follows.
        final ContentActivity screen = open(room, post);
        RecyclerView list = screen.mCommentsView;
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean holds() {
                // 13 is the header plus all 12 comments, so both pages have arrived.
                return screen.mCommentsView.getAdapter().getItemCount() == 13;
            }
        });
        // The two pages are asked for at once, so they may arrive in either order.
        java.util.Set<String> shown = new java.util.HashSet<String>();
        for (int i = 0; i < 12; i++) {
            shown.add(screen.commentAdapter.get(i).text);
        }
        for (int i = 0; i < 12; i++) {
            assertTrue(shown.contains("comment " + i));
        }
        // Position 0 of the list is the post itself, showing its text and the author's name.
        View header = list.getLayoutManager().findViewByPosition(0);
        assertEquals("hello room", ((TextView) header.findViewById(R.id.content_text)).getText().toString());
        assertEquals(author.name, ((TextView) header.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void commentOnAPostThenReplyToAComment() {
        User author = People.register(false);
        Room room = People.room();
        Content post = People.post(room, "hello room");
        // Registering signs the reader in, so the join and everything after it act as the reader,
        // not the author.
        User reader = People.register(false);
        People.join(room);

        ContentActivity screen = open(room, post);
        screen.mPostText.setText("first!");
        screen.findViewById(R.id.btn_post).performClick();
        // A count of 2 means the header and the new comment.
        TestServer.idleUntil(() -> screen.commentAdapter.getItemCount() == 2);
        assertEquals("first!", screen.commentAdapter.get(0).text);

        // Tapping a comment makes the next one a reply to its author.
        People.logIn(author);
        // The author's comment is added as the author; then the reader signs back in and the
        // screen reloads, showing that comment at list position 2, after the header and first!.
        Answer<Comment> mine = new Answer<Comment>();
        tc().addComment(room.id, post.id, -1, "thanks", mine.callback(), null);
        mine.await();
        People.logIn(reader);
        screen.reloadComments();
        TestServer.idleUntil(() -> screen.commentAdapter.getItemCount() == 3);
        host.run(200);
        screen.mCommentsView.getLayoutManager().findViewByPosition(2).performClick();
        // The hint names the tapped comment's author, followed by a full-width colon; after the
        // reply is posted, the hint is cleared to an empty string, which the last check confirms.
        assertEquals("@" + author.name + "：", screen.mPostText.getHint().toString());
        screen.mPostText.setText("you are welcome");
        screen.findViewById(R.id.btn_post).performClick();
        TestServer.idleUntil(() -> screen.commentAdapter.getItemCount() == 4);

        // Index 2 on the server holds the reply, after first! and thanks; its reply field holds
        // the author and its user field holds the reader.
        Comment reply = comments(post).get(2);
        assertEquals("you are welcome", reply.text);
        assertEquals(author.id, reply.reply.id);
        assertEquals(reader.id, reply.user.id);
        assertEquals("", screen.mPostText.getHint().toString());
    }

    @Test
    public void deleteOnlyOnesOwnComment() {
        People.register(false);
        Room room = People.room();
        Content post = People.post(room, "hello room");
        Answer<Comment> theirs = new Answer<Comment>();
        tc().addComment(room.id, post.id, -1, "owner's", theirs.callback(), null);
        theirs.await();
        // A second account, now signed in, joins and comments, so only the mine comment belongs to
        // the viewer.
        People.register(false);
        People.join(room);
        Answer<Comment> mine = new Answer<Comment>();
        tc().addComment(room.id, post.id, -1, "mine", mine.callback(), null);
        mine.await();

        final ContentActivity screen = open(room, post);
        TestServer.idleUntil(() -> screen.commentAdapter.getItemCount() == 3);
        host.run(200);
        // Another's comment: a long press offers nothing.
        screen.mCommentsView.getLayoutManager().findViewByPosition(1).performLongClick();
        host.run(200);
        // No DialogFragment among the screen's fragments means the long press offered no delete.
        assertEquals(null, deleteDialog(screen));

        screen.mCommentsView.getLayoutManager().findViewByPosition(2).performLongClick();
        host.run(200);
        // Position 2 is the viewer's own comment; confirming the dialog's positive action deletes
        // it.
        deleteDialog(screen).getDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        TestServer.idleUntil(() -> screen.commentAdapter.getItemCount() == 2);
        assertEquals(Res.getString(R.string.toast_room_content_comment_delete_success), ShadowToast.getTextOfLatestToast());
        List<Comment> left = comments(post);
        assertEquals(1, left.size());
        assertEquals("owner's", left.get(0).text);
    }

    @Test
    public void deleteOwnCommentThenLoadTheNextPage() {
        People.register(false);
        Room room = People.room();
        Content post = People.post(room, "hello room");
        // 25 comments, more than the two pages the screen loads at first.
        postComments(room, post, 25);

        // After a deletion the next page begins right after the comments left, skipping none.
        final ContentActivity screen = open(room, post);
        // 21 is the header plus comments 0 to 19.
        TestServer.idleUntil(() -> screen.commentAdapter.getItemCount() == 21);
        host.run(200);
        // Position 1 holds comment 0, the oldest.
        screen.mCommentsView.getLayoutManager().findViewByPosition(1).performLongClick();
        host.run(200);
        deleteDialog(screen).getDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        TestServer.idleUntil(() -> screen.commentAdapter.getItemCount() == 20);
        // Scrolling to the end asks for the next page. The server now holds comments 1 to 24 and
        // the screen shows 19 of them, so the next page must start at server offset 19, which is
        // comment 20; starting at 20 would skip it. The wait ends when comment 24 is the last
        // comment, at count minus 2 because the header is counted.
        screen.mCommentsView.scrollToPosition(19);
        TestServer.idleUntil(() -> "comment 24".equals(screen.commentAdapter.get(screen.commentAdapter.getItemCount() - 2).text));
        // Comments 1 to 19 fill indexes 0 to 18, so index 19 must be comment 20.
        assertEquals("comment 20", screen.commentAdapter.get(19).text);
    }

    /**
     * Returns the first rey DialogFragment the screen holds, or null when none is showing.
     */
    private static com.rey.material.app.DialogFragment deleteDialog(ContentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.rey.material.app.DialogFragment) return (com.rey.material.app.DialogFragment) f;
        }
        return null;
    }

    @Test
    public void voteInAPollOncePerUser() {
        People.register(false);
        Room room = People.room();
        Answer<Content> vote = new Answer<Content>();
        // The returned Content is the poll: its text, a closing time far in the future, and its
        // options as a JSON array.
        tc().updateContent(room.id, "lunch?", "2099-01-01 12:00", "[\"rice\",\"noodles\"]", vote.callback(), null);
        Content poll = vote.await();
        People.register(false);
        People.join(room);

        ContentActivity screen = open(room, poll);
        View header = screen.mCommentsView.getLayoutManager().findViewByPosition(0);
        LinearLayout options = (LinearLayout) header.findViewById(R.id.vote_group);
        // Option labels are numbered from 1, so child 1 is the second option.
        assertEquals("2.noodles", ((TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        // The screen's own Content sets hasVoted once the vote's answer arrives, and the run that
        // follows lets the header redraw.
        TestServer.idleUntil(() -> screen.content.hasVoted);
        host.run(300);
        header = screen.mCommentsView.getLayoutManager().findViewByPosition(0);
        assertEquals(Res.getString(R.string.tip_voted), ((TextView) header.findViewById(R.id.vote_status)).getText().toString());
        // Liking it draws the header again: it still shows the results.
        header.findViewById(R.id.content_praise).performClick();
        TestServer.idleUntil(() -> screen.content.hasLiked);
        host.run(300);
        options = (LinearLayout) screen.mCommentsView.getLayoutManager().findViewByPosition(0).findViewById(R.id.vote_group);
        // After the redraw, the option's vote_option view shows its vote count as well as its
        // label.
        assertEquals("2.noodles（1 votes）", Screens.text(options.getChildAt(1), R.id.vote_option));

        Answer<Content> fetched = new Answer<Content>();
        tc().getContentDetail(poll.id, room.id, fetched.callback(), null);
        Content now = fetched.await();
        assertTrue(now.hasVoted);
        // On the server the vote counted once, on the option at index 1.
        assertEquals(1, now.options.get(1).votedAmounts);

        // A second vote, for either option, is refused.
        Answer<Boolean> again = new Answer<Boolean>();
        tc().followUser(poll.id, now.options.get(0).id, TestServer.booleans(again), null);
        // awaitError waits for the failure answer, and the poll's votedAmount must still be 1
        // afterwards.
        again.awaitError();
        Answer<Content> after = new Answer<Content>();
        tc().getContentDetail(poll.id, room.id, after.callback(), null);
        assertEquals(1, after.await().votedAmount);
    }

    @Test
    public void aRefusedLikeLeavesTheBoxUnticked() {
        People.register(false);
        Room room = People.room();
        Content post = People.post(room, "like me");
        People.register(false);
        People.join(room);
        Answer<Boolean> left = new Answer<Boolean>();
        tc().unfollowUser(room.id, TestServer.booleans(left), null);
        left.await();

        // One who left the room may still read its post, but the like is refused and the box stays clear.
        ContentActivity screen = open(room, post);
        screen.mCommentsView.getLayoutManager().findViewByPosition(0).findViewById(R.id.content_praise).performClick();
        Answer<Content> fetched = new Answer<Content>();
        tc().getContentDetail(post.id, room.id, fetched.callback(), null);
        // The server's count is read first; the run that follows lets the screen handle the
        // refused answer before the box is read again from the redrawn header.
        assertEquals(0, fetched.await().likeAmount);
        host.run(300);
        CheckBox praise = (CheckBox) screen.mCommentsView.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.content_praise);
        assertFalse(praise.isChecked());
    }

    @Test
    public void seeWhoRewardedAPost() {
        User author = People.register(false);
        Room room = People.room();
        Content post = People.post(room, "hello room");
        User fan = People.register(true);
        People.join(room);
        // The fan, signed in and holding a pay code, pays 3.5 from balance for the author's post.
        People.rewardWithBalance(author, post, room, 3.5);

        ContentActivity screen = open(room, post);
        TextView link = (TextView) screen.mCommentsView.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.content_reward);
        // The format argument is 1, the single reward, not the 3.5 paid.
        assertEquals(Res.getString(R.string.tip_reward_amount, 1), link.getText().toString());
        link.performClick();
        host.run(300);
        // The tap opens RewardListActivity, the last screen the Host saw.
        final RewardListActivity list = (RewardListActivity) host.last();
        TestServer.idleUntil(() -> list.adapter.getItemCount() == 1);
        assertEquals(fan.id, list.adapter.get(0).user.id);
        assertEquals(3.5, list.adapter.get(0).amount, 0.001);
    }

    @Test
    public void viewImagesFullScreenAndSaveOne() throws Exception {
        People.register(false);
        Room room = People.room();
        byte[] bytes = "a picture".getBytes("UTF-8");
        // The bytes go through the real upload path, and the returned key becomes the post's only
        // image in a JSON array.
        String key = People.upload(bytes);
        Answer<Content> made = new Answer<Content>();
        tc().createContent(room.id, "look", "[\"" + key + "\"]", made.callback(), null);
        Content post = made.await();

        ContentActivity screen = open(room, post);
        ViewPager pager = (ViewPager) screen.mCommentsView.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.imgs_scroll_layout);
        pager.getChildAt(0).performClick();
        host.run(300);
        // The full-screen view is a fragment found by using its class's simple name as the tag.
        FullImageDialogFragment full = (FullImageDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(FullImageDialogFragment.class.getSimpleName());
        full.getDialog().findViewById(R.id.btn_save).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        String shown = ShadowToast.getTextOfLatestToast();
        File saved = null;
        // The toast names the saved file; the file in FileManager.albumsDir whose absolute path
        // appears in the toast is taken as the saved copy and compared byte for byte.
        for (File f : new File(FileManager.albumsDir).listFiles()) {
            if (shown.contains(f.getAbsolutePath())) saved = f;
        }
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        // The saved copy is deleted from the albums directory after the check.
        saved.delete();
    }
}
