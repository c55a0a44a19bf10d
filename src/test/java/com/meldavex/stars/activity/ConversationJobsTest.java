/*
 * Tests the group chat against the test server: a conversation that shows history and sends text,
 * picture and voice, praising a message, the hot-messages screen, and what a removed member can no
 * longer do. Users are created on the test server and switched with a phone login through the task
 * controller. Each controller call waits on an Answer before the test goes on. Another member's
 * message is relayed to the group server first and then handed to the chat client as received, so
 * both the server's praise and hot lists and the local history hold it. tearDown cancels pending
 * tasks, closes the screens and logs out.
 */
package com.meldavex.stars.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldavex.stars.R;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.TestServer.Answer;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.fragment.FullImageDialogFragment;
import com.meldavex.stars.fragment.GroupNameCardFragment;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.manager.AccountManager;
import com.meldavex.stars.model.Group;
import com.meldavex.stars.model.GroupHotMessage;
import com.meldavex.stars.model.GroupUser;
import com.meldavex.stars.model.Like;
import com.meldavex.stars.model.User;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Jobs 51-53: a group's conversation, praising its messages and its hot messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationJobsTest {
    /**
     * Set once per test in setUp and used by tearDown to log out.
     */
    private AccountManager account;
    private TaskController controller;
    private Host host;

    @Before
    public void setUp() {
        TestServer.get();
        account = StarsApplication.getInstance().getAccountManager();
        controller = TaskController.getInstance();
        host = new Host(false);
    }

    /**
     * The app's preferences, event bus and task executor outlive the test: what the screens still
     * wait for is dropped, and the next test starts signed out.
     */
    @After
    public void tearDown() {
        TaskExecutor.getInstance().cancelAll();
        host.closeAll();
        account.logout();
    }

    private void signIn(User user) {
        Answer<User> in = new Answer<User>();
        // Uses the account's phone and the fixed test password, and waits, so later calls run
        // after the login has finished.
        controller.loginByPhone(user.telephone, "secret1", in.callback(), this);
        in.await();
    }

    private Group create(String name) {
        Answer<Group> created = new Answer<Group>();
        // Creates the group with empty strings for the first and third arguments and returns the
        // group the server made.
        controller.createGroup("", name, "", created.callback(), this);
        return created.await();
    }

    private void join(Group group) {
        Answer<Boolean> joined = new Answer<Boolean>();
        controller.joinGroup(group.groupId, TestServer.booleans(joined), this);
        joined.await();
    }

    /**
     * Another member's text: their app hands it to the group server, and the chat service brings
     * it here.
     */
    private Message fromMember(User member, Group group, String text) {
        TextMessage content = TextMessage.obtain(text);
        // The key begins with the group id and is made unique by nanoTime. Praise and the hot list
        // look messages up by this key, and messages the app sends are checked to begin with the
        // group id in the same way.
        content.setExtra(group.groupId + "m" + System.nanoTime());
        return fromMember(member, group, content);
    }

    private Message fromMember(User member, Group group, io.rong.imlib.model.MessageContent content) {
        // The sender's id and name ride on the content, and the list shows this name beside the
        // message; the avatar URI is empty.
        content.setUserInfo(new UserInfo(String.valueOf(member.id), member.name, Uri.parse("")));
        Answer<Boolean> relayed = new Answer<Boolean>();
        // The group server gets the key, the group, the kind name and the encoded content at the
        // current time. This is awaited before the chat client sees the message, so the server
        // already knows any message that can be praised.
        controller.updateGroupInfo(extra(content), String.valueOf(group.groupId), content.getObjectName(),
                new String(content.encode()), String.valueOf(System.currentTimeMillis()), TestServer.booleans(relayed), this);
        relayed.await();
        // Returns the message the chat client gives back for this group message from the member.
        return RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP,
                String.valueOf(group.groupId), String.valueOf(member.id), content);
    }

    /** The conversation, reached as the user does: the chat tab, my groups, the group's row. */
    private ListView open(Group group) {
        return open(group, 0);
    }

    /** The same, the chat name it asks for answered with item: 1 picks a nickname, then puts it off. */
    private ListView open(Group group, int item) {
        // Opens the main screen and moves to the chat tab.
        MainNavigationActivity main = host.start(MainNavigationActivity.class, new Intent(), 500);
        main.mNavigationTab.getTabWidget().getChildAt(1).performClick();
        host.run(500);
        // The tab asks for a chat name and gets answered with item. For item 1, the dialog that
        // follows is dismissed with its negative button.
        GroupJobsTest.answer(host, item, null);
        if (item == 1) {
            GroupJobsTest.click(host,
                    GroupJobsTest.shownDialog().findViewById(com.rey.material.app.Dialog.ACTION_NEGATIVE));
        }
        main.findViewById(R.id.tab_mine).performClick();
        host.run(100);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.groups_view);
        // Waits until the group list under the mine tab shows the group's name before tapping its
        // row.
        host.runUntil(() -> GroupJobsTest.names(list).contains(group.groupName));
        GroupJobsTest.row(list, group.groupName).performClick();
        host.run(500);
        GroupConversationActivity conversation = (GroupConversationActivity) host.last();
        host.run(300);
        // The conversation screen's message list.
        return (ListView) conversation.findViewById(R.id.rc_list);
    }

    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (TextView text : GroupJobsTest.views(list, TextView.class)) {
            // CheckBoxes are TextViews too, so they are left out; otherwise praise counts would
            // mix with message text. Empty texts are also skipped.
            if (!(text instanceof CheckBox) && text.getText().length() > 0) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Reads the key from a text, picture or voice message; any other kind of content fails the
     * cast to VoiceMessage.
     */
    static String extra(io.rong.imlib.model.MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getExtra();
        } else if (content instanceof ImageMessage) {
            return ((ImageMessage) content).getExtra();
        }
        return ((VoiceMessage) content).getExtra();
    }

    private static List<Message> history(Group group) {
        final List<Message> messages = new ArrayList<Message>();
        // The list is filled in the callback and returned as it stands when the call returns; on
        // an error it stays empty.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, String.valueOf(group.groupId),
                -1, 100, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> result) {
                        messages.addAll(result);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
        return messages;
    }

    private static Message last(Group group) {
        List<Message> messages = history(group);
        // Uses the final element of the history and throws if the history is empty.
        return messages.get(messages.size() - 1);
    }

    private List<GroupHotMessage> hot(Group group) {
        Answer<List<GroupHotMessage>> hot = new Answer<List<GroupHotMessage>>();
        // Asks the server for up to 20 hot messages of the group.
        controller.getGroupHotMessages(group.groupId, 20, hot.callback(), this);
        return hot.await();
    }

    private void like(Group group, String messageId) {
        Answer<Like> liked = new Answer<Like>();
        controller.getLikeByKey(group.groupId, messageId, liked.callback(), this);
        liked.await();
    }

    /** The row of the list whose message reads text. */
    private static View row(ListView list, String text) {
        // Only rows that are currently laid out are searched, and the test fails if none of them
        // shows the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Unlike texts(), this keeps CheckBox and empty texts.
     */
    private static List<String> rowTexts(View row) {
        List<String> texts = new ArrayList<String>();
        for (TextView text : GroupJobsTest.views(row, TextView.class)) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The microphone (a device): a steady tone, as fast as a real one gives it. */
    private static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    // Each read sleeps size/16 ms, about 16 bytes per millisecond: a 3200-byte
                    // read takes 200 ms. It returns 0 if interrupted.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++) {
                    // Fills the buffer with a repeating ramp from 0 to 120 in steps of 8.
                    buffer[offset + i] = (byte) (i % 16 * 8);
                }
                return size;
            }
        });
    }

    private static void touch(View view, int action) {
        // A bare event at point (0,0) with zero times, which is enough for the voice button's
        // press and release.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void aConversationShowsHistorySendsEachKindAndOpensACard() throws Exception {
        User bob = TestServer.signUp("Bob");
        User ann = TestServer.signUp("Ann");
        Group group = create("Talk " + System.nanoTime());
        signIn(bob);
        join(group);
        fromMember(bob, group, "Hello from Bob");
        // Bob opens the conversation and sends from it, so the group history holds his message.
        ListView bobs = open(group);
        ((EditText) bobs.getRootView().findViewById(R.id.rc_input)).setText("tide turns at six");
        bobs.getRootView().findViewById(R.id.rc_send).performClick();
        host.runUntil(() -> texts(bobs).contains("tide turns at six"));
        host.closeAll();
        // Bob chatted on this phone; Ann signs in on it after him and puts off her chat name
        signIn(ann);

        // Ann opens the same conversation on the same app with item 1.
        ListView list = open(group, 1);
        host.runUntil(() -> texts(list).contains("tide turns at six"));
        assertTrue(texts(list).toString(), texts(list).contains("Hello from Bob") && texts(list).contains("Bob"));
        // what Bob sent is received here, with his name
        View bobsRow = row(list, "tide turns at six");
        // rc_left shows on Bob's row, which is the layout used for a received message.
        assertEquals(View.VISIBLE, bobsRow.findViewById(R.id.rc_left).getVisibility());
        assertEquals("Bob", ((TextView) bobsRow.findViewById(R.id.rc_title)).getText().toString());
        View root = list.getRootView();

        ((EditText) root.findViewById(R.id.rc_input)).setText("Hi Bob");
        root.findViewById(R.id.rc_send).performClick();
        host.runUntil(() -> texts(list).contains("Hi Bob"));
        assertEquals(String.valueOf(ann.id), last(group).getSenderUserId());
        UserInfo sentAs = last(group).getContent().getUserInfo();
        // The sent content either carries no user info or carries Ann's.
        assertTrue(sentAs == null || sentAs.getUserId().equals(String.valueOf(ann.id)));
        String textId = extra(last(group).getContent());
        assertTrue(textId, textId.startsWith(String.valueOf(group.groupId)));

        Button photos = null;
        // Picks the plugin button titled Photos; the click below fails if no such button exists.
        for (Button button : GroupJobsTest.views(root.findViewById(R.id.rc_plugins), Button.class)) {
            if ("Photos".equals(button.getText().toString())) {
                photos = button;
            }
        }
        photos.performClick();
        Activity screen = host.last();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // the gallery is another app's: nothing here starts it
        assertEquals(asked, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        File picture = File.createTempFile("picture", ".jpg");
        Files.write(picture.toPath(), "a picture".getBytes("UTF-8"));
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits until the newest history message is the picture.
        host.runUntil(() -> last(group).getContent() instanceof ImageMessage);
        String imageId = extra(last(group).getContent());
        assertNotNull(imageId);
        // the picture (the one image in the list without an avatar's id), tapped, shows full screen
        host.runUntil(() -> GroupJobsTest.views(list, AsyncImageView.class).stream().anyMatch(v -> v.getId() == View.NO_ID));
        GroupJobsTest.views(list, AsyncImageView.class).stream().filter(v -> v.getId() == View.NO_ID).findFirst().get()
                .performClick();
        host.run(300);
        FullImageDialogFragment full = (FullImageDialogFragment) ((GroupConversationActivity) screen)
                .getSupportFragmentManager().findFragmentByTag(FullImageDialogFragment.class.getSimpleName());
        assertTrue(full.getDialog().isShowing());
        assertEquals(((ImageMessage) last(group).getContent()).getRemoteUri().toString(),
                full.getArguments().getStringArrayList("images").get(0));
        full.dismiss();

        microphone();
        touch(root.findViewById(R.id.rc_voice), MotionEvent.ACTION_DOWN);
        // Holding the button for 300 ms lets the microphone source feed some data before the
        // release.
        Thread.sleep(300);
        touch(root.findViewById(R.id.rc_voice), MotionEvent.ACTION_UP);
        host.runUntil(() -> last(group).getContent() instanceof VoiceMessage);
        VoiceMessage voice = (VoiceMessage) last(group).getContent();
        assertTrue(new File(voice.getUri().getPath()).length() > 44);
        // The voice row shows its duration followed by a double quote.
        host.runUntil(() -> texts(list).contains(voice.getDuration() + "\""));

        // the group server holds each: another member can praise them
        signIn(bob);
        // Bob praises the text, the picture and the voice by their keys, and the hot list then
        // holds all three kinds.
        like(group, textId);
        like(group, imageId);
        like(group, voice.getExtra());
        List<String> kinds = new ArrayList<String>();
        for (GroupHotMessage message : hot(group)) {
            kinds.add(message.objectName);
        }
        assertTrue(kinds.toString(), kinds.containsAll(java.util.Arrays.asList("RC:TxtMsg", "RC:ImgMsg", "RC:VcMsg")));
        // Bob chats under a nickname now: his card is the nickname's
        GroupUser moon = GroupJobsTest.nickname("Moon");
        // The nickname's id and name stand in as the sender, so the member's card opened from this
        // message is the nickname's.
        User asMoon = new User();
        asMoon.id = moon.userId;
        asMoon.name = moon.name;
        fromMember(asMoon, group, "Moonlit hello");
        signIn(ann);

        host.runUntil(() -> texts(list).contains("Moonlit hello"));
        row(list, "Moonlit hello").findViewById(R.id.rc_left).performClick();
        // Tapping the avatar adds a card fragment; card() returns null until it is there.
        host.runUntil(() -> card(screen) != null);
        assertEquals("Moon", card(screen).mUserName.getText().toString());
    }

    private static GroupNameCardFragment card(Activity screen) {
        for (android.support.v4.app.Fragment f : ((GroupConversationActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupNameCardFragment) {
                return (GroupNameCardFragment) f;
            }
        }
        return null;
    }

    private static CheckBox praiseBox(ListView list, String text) {
        return (CheckBox) row(list, text).findViewById(R.id.praise_other);
    }

    @Test
    public void praiseAMessage() {
        User bob = TestServer.signUp("Bob");
        User ann = TestServer.signUp("Ann");
        Group group = create("Praise " + System.nanoTime());
        signIn(bob);
        join(group);
        Message hello = fromMember(bob, group, "Praise me");
        signIn(ann);

        ListView list = open(group);
        host.runUntil(() -> texts(list).contains("Praise me"));
        // the praise counts the screen asked for on opening come back first
        final long loaded = System.currentTimeMillis() + 500;
        host.runUntil(() -> System.currentTimeMillis() > loaded);
        assertEquals(View.VISIBLE, praiseBox(list, "Praise me").getVisibility());
        praiseBox(list, "Praise me").performClick();
        // One praise makes the box checked with the text "1".
        host.runUntil(() -> praiseBox(list, "Praise me").isChecked() && "1".equals(praiseBox(list, "Praise me").getText().toString()));
        List<GroupHotMessage> hot = hot(group);
        assertEquals(1, hot.size());
        assertEquals(extra(hello.getContent()), hot.get(0).id);
        assertEquals(1, hot.get(0).likedAmount);
        assertTrue(hot.get(0).hasLiked);

        praiseBox(list, "Praise me").performClick();
        // A second click clears the praise, the box goes empty, and a message with no praise
        // leaves the hot list.
        host.runUntil(() -> !praiseBox(list, "Praise me").isChecked() && praiseBox(list, "Praise me").getText().length() == 0);
        assertTrue(hot(group).isEmpty());
    }

    @Test
    public void hotMessagesPlayShowAndPraise() throws Exception {
        User bob = TestServer.signUp("Bob");
        User ann = TestServer.signUp("Ann");
        Group group = create("Hot " + System.nanoTime());
        signIn(bob);
        join(group);
        Message text = fromMember(bob, group, "A hot text");
        // The picture points at a local address and the voice at a 4-byte clip lasting 2, so no
        // real media is needed.
        ImageMessage image = ImageMessage.obtain(Uri.parse("http://127.0.0.1/picture.jpg"), false);
        image.setExtra(group.groupId + "i" + System.nanoTime());
        fromMember(bob, group, image);
        File clip = File.createTempFile("clip", ".wav");
        Files.write(clip.toPath(), new byte[]{1, 2, 3, 4});
        VoiceMessage voice = VoiceMessage.obtain(Uri.fromFile(clip), 2);
        voice.setExtra(group.groupId + "v" + System.nanoTime());
        fromMember(bob, group, voice);
        // Bob praises all three, and Ann then praises the voice as well, giving it 2 and the
        // others 1.
        like(group, extra(text.getContent()));
        like(group, image.getExtra());
        like(group, voice.getExtra());
        signIn(ann);
        like(group, voice.getExtra());

        ListView list = open(group);
        GroupConversationActivity conversation = (GroupConversationActivity) host.last();
        // Nothing in the app opens the hot messages: they open with the intent UiUtil builds.
        UiUtil.startGroupHotMessages(conversation, conversation.getIntent().getStringExtra("KEY_GROUP"));
        host.run(300);
        GroupHotMessagesActivity hotScreen = (GroupHotMessagesActivity) host.last();
        RecyclerView rows = hotScreen.mMessagesView;
        host.run(1000);
        // Waits until all three hot messages are shown.
        host.runUntil(() -> rows.getAdapter().getItemCount() == 3);
        host.run(100);
        View first = rows.getChildAt(0);
        // The top row is the voice message, the one with 2 praises.
        assertEquals(View.VISIBLE, first.findViewById(R.id.hot_message_voice).getVisibility());
        assertEquals("2", ((TextView) first.findViewById(R.id.hot_message_praise)).getText().toString());

        // Every clip the player opens reports 2000 ms, so the tap can start playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        first.findViewById(R.id.hot_message_voice).performClick();
        assertTrue(hotScreen.mediaPlayer.isPlaying());
        assertEquals(voice.getExtra(), hotScreen.playingMessageId);

        View textRow = null;
        View imageRow = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The text and picture rows are told apart by which view is visible.
            if (rows.getChildAt(i).findViewById(R.id.hot_message_text).getVisibility() == View.VISIBLE) {
                textRow = rows.getChildAt(i);
            }
            if (rows.getChildAt(i).findViewById(R.id.hot_message_image).getVisibility() == View.VISIBLE) {
                imageRow = rows.getChildAt(i);
            }
        }
        assertEquals("A hot text", ((TextView) textRow.findViewById(R.id.hot_message_text)).getText().toString());
        assertEquals("Bob", ((TextView) textRow.findViewById(R.id.hot_message_name)).getText().toString());
        imageRow.findViewById(R.id.hot_message_image).performClick();
        host.run(300);
        assertNotNull(hotScreen.getSupportFragmentManager().findFragmentByTag("FullImageDialogFragment"));

        textRow.findViewById(R.id.hot_message_praise).performClick();
        // Ann's praise on Bob's text brings it to 2, which praised() checks on the screen and the
        // loop below checks on the server.
        host.runUntil(() -> praised(rows, "A hot text"));
        for (GroupHotMessage message : hot(group)) {
            if (message.id.equals(extra(text.getContent()))) {
                assertEquals(2, message.likedAmount);
                assertTrue(message.hasLiked);
            }
        }
    }

    /** The hot message reading text shows two praises, mine among them. */
    private static boolean praised(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            CheckBox praise = (CheckBox) row.findViewById(R.id.hot_message_praise);
            if (text.equals(((TextView) row.findViewById(R.id.hot_message_text)).getText().toString())
                    && praise.isChecked() && "2".equals(praise.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRemovedMemberCanNeitherPostNorComeBack() {
        User ann = TestServer.signUp("Ann");
        Group group = create("Strict " + System.nanoTime());
        User bob = TestServer.signUp("Bob");
        // The group is created right after Ann's sign-up and joined right after Bob's, with no
        // signIn in between; Ann is signed in explicitly before she removes Bob.
        join(group);
        signIn(ann);
        Answer<Boolean> removed = new Answer<Boolean>();
        controller.muteGroupUser(group.groupId, bob.id, TestServer.booleans(removed), this);
        removed.await();

        signIn(bob);
        Answer<Boolean> posted = new Answer<Boolean>();
        controller.updateGroupInfo(group.groupId + "x" + System.nanoTime(), String.valueOf(group.groupId), "RC:TxtMsg",
                "{\"content\":\"still here\"}", String.valueOf(System.currentTimeMillis()), TestServer.booleans(posted), this);
        // After removal, both relaying a message and joining again are refused with error 1105.
        assertEquals(com.meldavex.stars.controller.Errors.messages.get(1105), posted.awaitError());
        Answer<Boolean> back = new Answer<Boolean>();
        controller.joinGroup(group.groupId, TestServer.booleans(back), this);
        assertEquals(com.meldavex.stars.controller.Errors.messages.get(1105), back.awaitError());

        Answer<Group> seen = new Answer<Group>();
        controller.getGroup(group.groupId, seen.callback(), this);
        com.meldavex.stars.utils.UiUtil.startGroupDesc(org.robolectric.Robolectric.setupActivity(Activity.class), seen.await(), 0);
        host.run(500);
        com.meldavex.stars.fragment.GroupDescFragment desc = (com.meldavex.stars.fragment.GroupDescFragment)
                ((GroupDescActivity) host.last()).getSupportFragmentManager().findFragmentById(R.id.container);
        // The group's description screen shows Bob a disabled join button with the blocked label.
        assertFalse(desc.mBtnJoin.isEnabled());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_group_join_black),
                desc.mBtnJoin.getText().toString());
    }
}
