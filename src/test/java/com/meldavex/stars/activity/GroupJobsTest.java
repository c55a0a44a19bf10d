/*
 * Robolectric tests that drive the group screens end to end against a TestServer, from the main
 * screen's chat tab through a group's details, members and the user's name card. Each test signs
 * up users with TestServer and sets up groups through TaskController, blocking on an Answer until
 * the callback arrives. It then starts activities through the Host, taps views and answers rey
 * dialogs, and runs the main looper with host.run or host.runUntil until the screen shows what it
 * should. Last, it reads the controller or RongIM again to check what was stored. The static
 * helpers take the Host as an argument, so they need no instance of this class.
 */
package com.meldavex.stars.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.TestServer.Answer;
import com.meldavex.stars.controller.Errors;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.fragment.GroupConversationMemberFragment;
import com.meldavex.stars.fragment.GroupDescFragment;
import com.meldavex.stars.fragment.GroupDescShareFragment;
import com.meldavex.stars.fragment.GroupFragment;
import com.meldavex.stars.fragment.GroupMainFragment;
import com.meldavex.stars.fragment.GroupNameCardFragment;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.manager.AccountManager;
import com.meldavex.stars.model.Group;
import com.meldavex.stars.model.GroupUser;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.UiUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 45-50 and 54-59: the groups, from the main screen's chat tab through a group's details.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    /**
     * Created afresh by setUp before every test; tearDown cancels the tasks, closes what host
     * started and signs the account out.
     */
    private AccountManager account;
    private TaskController controller;
    private Host host;

    @Before
    public void setUp() {
        // The returned server is not kept here; the call only comes before the manager and
        // controller are read.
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
        // Cancelling queued tasks first stops their callbacks from reaching screens that closeAll
        // is about to close or an account that logout is about to drop.
        TaskExecutor.getInstance().cancelAll();
        host.closeAll();
        account.logout();
    }

    /**
     * The group belongs to whoever is signed in when this runs, so each test calls
     * TestServer.signUp first to choose the creator. await blocks until the controller's callback
     * has delivered the created group.
     */
    private Group create(String name, String announcement) {
        Answer<Group> created = new Answer<Group>();
        controller.createGroup("", name, announcement, created.callback(), this);
        return created.await();
    }

    private void join(Group group) {
        Answer<Boolean> joined = new Answer<Boolean>();
        // The Boolean is awaited only to block until the join has finished; its value is not
        // checked.
        controller.joinGroup(group.groupId, TestServer.booleans(joined), this);
        joined.await();
    }

    private void signIn(User user) {
        Answer<User> in = new Answer<User>();
        // Signs in with the fixed password the tests use, which makes an account signed up earlier
        // current again; membersAndTheOwnerRemovesOne uses this to switch back to the owner after
        // another user has joined.
        controller.loginByPhone(user.telephone, "secret1", in.callback(), this);
        in.await();
    }

    /** The signed-in user takes a nickname, and chats under it from then on. */
    static GroupUser nickname(String name) {
        Answer<String> named = new Answer<String>();
        // Both controller calls are tagged with the name itself, because a static method has no
        // instance to pass. The second call runs only after the first has answered, so it reads
        // the group user that now holds the new name.
        TaskController.getInstance().getGroupName(name, TestServer.strings(named), name);
        named.await();
        Answer<GroupUser> chatting = new Answer<GroupUser>();
        TaskController.getInstance().getCurrentGroupUser(chatting.callback(), name);
        return chatting.await();
    }

    /** The group as the signed-in user's lists hand it to the screens. */
    private Group fetch(long groupId) {
        Answer<Group> group = new Answer<Group>();
        controller.getGroup(groupId, group.callback(), this);
        return group.await();
    }

    private List<Group> joined() {
        Answer<List<Group>> groups = new Answer<List<Group>>();
        controller.getJoinedGroups(groups.callback(), this);
        return groups.await();
    }

    /**
     * Linear scan by id; an empty list gives false.
     */
    private static boolean has(List<Group> groups, long groupId) {
        for (Group g : groups) {
            if (g.groupId == groupId) {
                return true;
            }
        }
        return false;
    }

    /** The group's details, opened with the intent UiUtil builds. */
    private GroupDescFragment desc(Group group) {
        // The screen is given the group as getGroup returns it, not the object create returned.
        // After half a second of looper time the last started activity must be a
        // GroupDescActivity, or the cast fails.
        UiUtil.startGroupDesc(Robolectric.setupActivity(Activity.class), fetch(group.groupId), 0);
        host.run(500);
        return (GroupDescFragment) ((GroupDescActivity) host.last()).getSupportFragmentManager()
                .findFragmentById(R.id.container);
    }

    /** A picked image handed back to the screen that asked the picker for it. */
    private static void pick(Activity activity, File file) {
        // Fails unless the next activity started for a result is the image picker. The answer
        // carries a one-element path list under the "select_result" extra.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MultiImagePickerActivity.class.getName(), asked.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(file.getPath());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
    }

    private static File image() throws Exception {
        // The file holds a few text bytes, not image data.
        File file = File.createTempFile("picked", ".jpg");
        Files.write(file.toPath(), "an image".getBytes("UTF-8"));
        return file;
    }

    /** The main screen on its chat tab; the list fragment under the hot/mine tabs. */
    private GroupFragment chatTab(MainNavigationActivity main) {
        // Index 1 is both the tab widget child clicked and the tabTitles entry whose tag finds the
        // fragment. The list is the child fragment inside that tab's fragment.
        main.mNavigationTab.getTabWidget().getChildAt(1).performClick();
        host.run(500);
        GroupMainFragment tab = (GroupMainFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.tabTitles[1]);
        final GroupFragment list = (GroupFragment) tab.getChildFragmentManager().findFragmentById(R.id.group_fragment);
        return list;
    }

    private void answer(int item, String input) {
        answer(host, item, input);
    }

    /** The dialog on top, its item (or -1) chosen, its input typed, and its positive action clicked. */
    static void answer(Host host, int item, String input) {
        // item is an index among every CompoundButton in the dialog, in depth-first order; -1
        // chooses none. A null input leaves the text field as it is. The positive action is
        // clicked in every case.
        Dialog dialog = shownDialog();
        if (item >= 0) {
            // The decor is measured and laid out at a fixed 480 by 800 before its buttons are
            // collected, so the views have been through one layout pass first.
            View decor = dialog.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            click(host, views(decor, CompoundButton.class).get(item));
        }
        if (input != null) {
            ((EditText) dialog.findViewById(R.id.input)).setText(input);
        }
        click(host, dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE));
        host.run(500);
    }

    /** A tap, then the main looper runs (ButterKnife takes no second tap before it has). */
    private void click(View view) {
        click(host, view);
    }

    static void click(Host host, View view) {
        view.performClick();
        host.run(100);
    }

    /** The rey dialog on top. */
    static Dialog shownDialog() {
        // Scans from the end of the list, which holds the newest dialogs, and returns the first
        // rey dialog still showing. Dismissed dialogs and those of other types are skipped. If
        // none is left, it throws an AssertionError rather than returning null.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof com.rey.material.app.Dialog && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Pre-order depth-first walk that includes root itself. The results come in tree order, so
     * names and answer depend on the order the layout gives.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Only views attached under the RecyclerView are walked, so rows that are not bound are
     * missing from the result. Only TextViews with the group_name id count.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<String>();
        for (TextView text : views(list, TextView.class)) {
            if (text.getId() == R.id.group_name) {
                names.add(text.getText().toString());
            }
        }
        return names;
    }

    /**
     * Only the attached child rows are checked, and the first whose group_name text matches
     * exactly is returned. Every child must contain a group_name view.
     */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.group_name)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void hotAndMyGroupsOpenTheConversationOrTheDetails() {
        TestServer.signUp("Owner");
        // The nanoTime tag starts with a space, so the names read, for example, "Hikers 123" and
        // "Cooks 123". Exact matches then cannot hit groups created in earlier tests.
        String tag = " " + System.nanoTime();
        Group hikers = create("Hikers" + tag, "Walks on Sunday");
        create("Cooks" + tag, "Recipes");
        TestServer.signUp("Ann");
        join(hikers);

        MainNavigationActivity main = host.start(MainNavigationActivity.class, new Intent(), 500);
        GroupFragment list = chatTab(main);
        // On first use the chat tab shows a choice dialog; item 0 goes on without asking for a
        // name, while firstChatUseAsksForTheIdentity shows that item 1 leads to a name prompt.
        answer(0, null);
        host.runUntil(() -> names(list.mGroupsView).contains("Cooks" + tag));
        List<String> hot = names(list.mGroupsView);
        // Hikers, which the second user joined, must be listed and must come before Cooks; the
        // message prints the whole list.
        assertTrue(hot.toString(), hot.indexOf("Hikers" + tag) >= 0
                && hot.indexOf("Hikers" + tag) < hot.indexOf("Cooks" + tag));

        // A group the user has not joined opens its details; a joined one opens the conversation.
        click(row(list.mGroupsView, "Cooks" + tag));
        host.run(500);
        assertEquals(GroupDescActivity.class, host.last().getClass());
        click(row(list.mGroupsView, "Hikers" + tag));
        host.run(500);
        assertEquals(GroupConversationActivity.class, host.last().getClass());

        click(main.findViewById(R.id.tab_mine));
        // After the count reaches one, another short run gives the rows a turn of the looper
        // before their texts are read.
        host.runUntil(() -> list.mGroupsView.getAdapter().getItemCount() == 1);
        host.run(100);
        assertEquals(1, names(list.mGroupsView).size());
        assertEquals("Hikers" + tag, names(list.mGroupsView).get(0));
    }

    @Test
    public void firstChatUseAsksForTheIdentity() {
        TestServer.signUp("Ann");
        MainNavigationActivity main = host.start(MainNavigationActivity.class, new Intent(), 500);
        chatTab(main);
        // Item 1 brings up a second dialog, which answer(-1, ...) fills with the name.
        answer(1, null);
        answer(-1, "Moonlight");
        // RongIM's current user info is the last thing to change, so once it shows the name, the
        // account and controller checks below can run.
        host.runUntil(() -> "Moonlight".equals(RongIM.getInstance().getCurrentUserInfo().getName()));

        User me = account.getUser();
        assertTrue(me.flowerIdentity);
        assertEquals("Moonlight", me.flowerUserInfo.name);
        assertEquals(String.valueOf(me.flowerUserInfo.userId), RongIM.getInstance().getCurrentUserInfo().getUserId());
        assertEquals("Moonlight", RongIM.getInstance().getCurrentUserInfo().getName());
        Answer<GroupUser> held = new Answer<GroupUser>();
        controller.getCurrentGroupUser(held.callback(), this);
        assertEquals("Moonlight", held.await().name);
        Answer<User> mine = new Answer<User>();
        controller.getUser(me.id, mine.callback(), this);
        // Reading the user back through the controller checks the stored flag, not only the copy
        // held by the account manager.
        assertTrue(mine.await().flowerIdentity);
    }

    @Test
    public void myNameCardSwitchesIdentityRenamesAndTakesAnAvatar() throws Exception {
        TestServer.signUp("Ann");
        MainNavigationActivity main = host.start(MainNavigationActivity.class, new Intent(), 500);
        chatTab(main);
        answer(0, null);
        main.mToolbar.getMenu().performIdentifierAction(R.id.action_per, 0);
        host.run(500);
        // The name card is taken to be the last fragment added to the activity's manager.
        GroupNameCardFragment card = (GroupNameCardFragment) main.getSupportFragmentManager().getFragments()
                .get(main.getSupportFragmentManager().getFragments().size() - 1);
        assertEquals("Ann", card.mUserName.getText().toString());

        // Switching with no chat identity yet opens the name prompt, which the next answer fills.
        click(card.mBtnSwitch);
        host.run(300);
        answer(-1, "Moonlight");
        host.runUntil(() -> "Moonlight".equals(card.mUserName.getText().toString()));
        host.runUntil(() -> account.getUser().flowerIdentity);

        // With editing on, the switch button saves the typed nickname instead of switching
        // identity.
        click(card.mBtnEdit);
        card.mNickNameEdit.setText("Starlight");
        click(card.mBtnSwitch);
        host.runUntil(() -> "Starlight".equals(card.mUserName.getText().toString()));
        assertEquals("Starlight", RongIM.getInstance().getCurrentUserInfo().getName());

        click(card.mBtnEdit);
        click(card.mUserAvatar);
        pick(main, image());
        // Cropping starts after the picker's result is received, as a CROP action intent.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // the crop screen is another app's: nothing here starts it
        assertEquals(crop, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Bundle cropped = new Bundle();
        // The crop result is an 8 by 8 bitmap under "data", which the screen uploads; the success
        // toast marks the end of the upload.
        cropped.putParcelable("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtras(cropped));
        host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(str(R.string.toast_group_nick_avatar_update_success), ShadowToast.getTextOfLatestToast());

        Answer<GroupUser> held = new Answer<GroupUser>();
        controller.getCurrentGroupUser(held.callback(), this);
        GroupUser flower = held.await();
        assertEquals("Starlight", flower.name);
        // The stored portrait points at the test server, so the upload went through it.
        assertTrue(flower.portraitUri, flower.portraitUri.startsWith(TestServer.get().url()));
        // Editing is still on from the avatar step: the first tap only closes the edit view, and
        // the second switches back to the plain identity.
        click(card.mBtnSwitch);
        assertEquals(View.GONE, card.mEditView.getVisibility());
        click(card.mBtnSwitch);
        host.runUntil(() -> !account.getUser().flowerIdentity);
        assertEquals("Ann", card.mUserName.getText().toString());
    }

    @Test
    public void searchFindsGroupsByName() {
        TestServer.signUp("Owner");
        // The tag has no space, so the query "chess " plus the tag differs from the group name
        // only in the case of its first letter; the one result shows that matching ignores case.
        String tag = "q" + System.nanoTime();
        Group owned = create("Chess " + tag, "");
        create("Knitting " + tag, "");
        TestServer.signUp("Ann");
        MainNavigationActivity main = host.start(MainNavigationActivity.class, new Intent(), 500);
        GroupFragment list = chatTab(main);
        answer(0, null);
        android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView)
                main.mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Submitting the query opens GroupSearchActivity; Knitting, which carries the same tag,
        // must not be among the results.
        search.setQuery("chess " + tag, true);
        host.run(300);
        GroupSearchActivity found = (GroupSearchActivity) host.last();
        host.runUntil(() -> !names(found.mGroupsView).isEmpty());
        assertEquals(java.util.Collections.singletonList("Chess " + tag), names(found.mGroupsView));
        click(row(found.mGroupsView, "Chess " + tag));
        host.run(500);
        assertEquals(GroupDescActivity.class, host.last().getClass());
        // The details screen gets the group as a string extra that must contain the id.
        assertTrue(host.last().getIntent().getStringExtra("KEY_GROUP").contains(String.valueOf(owned.groupId)));

        // Joining it from there leaves the rows of the chat tab's list as they were.
        List<String> hot = names(list.mGroupsView);
        assertFalse(hot.isEmpty());
        click(((GroupDescFragment) ((GroupDescActivity) host.last()).getSupportFragmentManager()
                .findFragmentById(R.id.container)).mBtnJoin);
        host.runUntil(() -> host.last() instanceof GroupConversationActivity);
        // She leaves again, so the hot list keeps the order the other cases expect.
        Answer<Boolean> left = new Answer<Boolean>();
        controller.dismissGroup(owned.groupId, TestServer.booleans(left), this);
        left.await();
        // The rows captured before the join must match after the leave, so the list was not
        // reordered or reloaded with other rows.
        assertEquals(hot, names(list.mGroupsView));
    }

    @Test
    public void createAGroupFromTheChatMenu() {
        TestServer.signUp("Owner");
        MainNavigationActivity main = host.start(MainNavigationActivity.class, new Intent(), 500);
        GroupFragment list = chatTab(main);
        answer(0, null);
        main.mToolbar.getMenu().performIdentifierAction(R.id.action_group_create, 0);
        host.run(500);
        GroupCreateActivity create = (GroupCreateActivity) host.last();
        String name = "Astronomy " + System.nanoTime();
        // Two characters are rejected with the length toast, and the activity stays open for a
        // second attempt.
        create.mGroupName.setText("ab");
        click(create.findViewById(R.id.btn_create));
        host.run(300);
        assertEquals(str(R.string.toast_group_name_length_error), ShadowToast.getTextOfLatestToast());
        create.mGroupName.setText(name);
        create.mGroupAnnouncement.setText("Stars at night");
        click(create.findViewById(R.id.btn_create));
        // The screen finishing marks a successful create.
        host.runUntil(() -> create.isFinishing());

        List<Group> mine = joined();
        // The owner is newly signed up, so the new group is the only one they have joined.
        assertEquals(1, mine.size());
        assertEquals(name, mine.get(0).groupName);
        assertEquals("Stars at night", mine.get(0).announcement);
        assertEquals(account.getUserId(), mine.get(0).creator.userId);
        host.runUntil(() -> names(list.mGroupsView).contains(name));
    }

    @Test
    public void detailsThenJoin() {
        TestServer.signUp("Owner");
        Group group = create("Runners " + System.nanoTime(), "Morning runs");
        TestServer.signUp("Bob");
        join(group);
        TestServer.signUp("Ann");
        GroupDescFragment desc = desc(group);
        assertEquals(group.groupName, desc.mGroupName.getText().toString());
        assertEquals("Owner", desc.mGroupMaster.getText().toString());
        assertEquals("Morning runs", desc.mGroupInfo.getText().toString());
        host.runUntil(() -> desc.mGroupMember.getChildCount() > 0);
        // The owner and Bob are the two members shown before Ann joins.
        assertEquals(2, desc.mGroupMember.getChildCount());
        assertEquals(View.VISIBLE, desc.mBtnJoin.getVisibility());
        assertEquals(View.GONE, desc.mGroupJoinedView.getVisibility());

        click(desc.mBtnJoin);
        host.runUntil(() -> host.last() instanceof GroupConversationActivity);
        assertEquals(str(R.string.toast_group_join_success), ShadowToast.getTextOfLatestToast());
        assertEquals(GroupConversationActivity.class, host.last().getClass());
        assertTrue(has(joined(), group.groupId));
        // After Ann joins, getGroup reports three members.
        assertEquals(3, fetch(group.groupId).userAmount);
    }

    @Test
    public void theOwnerEditsNameAnnouncementAndAvatar() throws Exception {
        TestServer.signUp("Owner");
        // The owner takes a chat nickname before creating the group.
        nickname("Brush");
        Group group = create("Painters " + System.nanoTime(), "Oil");
        GroupDescFragment desc = desc(group);
        // For the owner, the leave button carries the delete label.
        assertEquals(str(R.string.btn_group_delete), desc.mBtnLeave.getText().toString());

        // The name and announcement views each open an input dialog for the owner; the new text
        // shows once the update returns.
        click(desc.mGroupNameView);
        host.run(300);
        answer(-1, "Watercolour painters");
        host.runUntil(() -> "Watercolour painters".equals(desc.mGroupName.getText().toString()));
        click(desc.mGroupInfoView);
        host.run(300);
        answer(-1, "Paper and water");
        host.runUntil(() -> "Paper and water".equals(desc.mGroupInfo.getText().toString()));
        click(desc.mGroupAvatar);
        pick(desc.getActivity(), image());
        // Each check fetches the group from the server again, until its portrait is no longer
        // empty.
        host.runUntil(() -> !fetch(group.groupId).portraitUri.isEmpty());

        Group held = fetch(group.groupId);
        assertEquals("Watercolour painters", held.groupName);
        assertEquals("Paper and water", held.announcement);
        assertTrue(held.portraitUri, held.portraitUri.startsWith(TestServer.get().url()));
    }

    @Test
    public void muteAndUnmuteTheGroup() {
        TestServer.signUp("Owner");
        Group group = create("Quiet " + System.nanoTime(), "");
        GroupDescFragment desc = desc(group);
        assertFalse(desc.mNotifySwitch.isChecked());
        // Checking the switch sets the RongIM conversation status, which status reads back.
        desc.mNotifySwitch.setChecked(true);
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, status(group));
        desc.getActivity().finish();
        // Each desc call opens another details screen, and a new screen shows the stored status as
        // checked.
        assertTrue(desc(group).mNotifySwitch.isChecked());
        desc(group).mNotifySwitch.setChecked(false);
        assertEquals(Conversation.ConversationNotificationStatus.NOTIFY, status(group));
    }

    private static Conversation.ConversationNotificationStatus status(Group group) {
        final Conversation.ConversationNotificationStatus[] status = new Conversation.ConversationNotificationStatus[1];
        // The result is read right after the call returns, so null comes back unless onSuccess ran
        // before then; onError also leaves null.
        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP,
                String.valueOf(group.groupId), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus s) {
                        status[0] = s;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
        return status[0];
    }

    @Test
    public void shareToWeChatWithoutTheApp() {
        TestServer.signUp("Owner");
        Group group = create("Sharers " + System.nanoTime(), "");
        GroupDescFragment desc = desc(group);
        click(desc.getView().findViewById(R.id.group_desc_share_view));
        host.run(300);
        // The share dialog is taken to be the last fragment in the details screen's manager.
        GroupDescShareFragment share = (GroupDescShareFragment) desc.getFragmentManager().getFragments()
                .get(desc.getFragmentManager().getFragments().size() - 1);
        assertEquals(group.groupName, share.mGroupName.getText().toString());
        click(share.getDialog().findViewById(R.id.group_desc_share_session));
        click(share.getDialog().findViewById(R.id.group_desc_share_timeline));
        host.run(300);
        // With no share target installed, neither button starts an activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void leaveAGroupOrDeleteOwnOne() {
        TestServer.signUp("Owner");
        Group group = create("Leavers " + System.nanoTime(), "");
        TestServer.signUp("Ann");
        join(group);
        GroupDescFragment desc = desc(group);
        // A member who does not own the group sees the leave label.
        assertEquals(str(R.string.btn_group_leave), desc.mBtnLeave.getText().toString());
        click(desc.mBtnLeave);
        host.run(300);
        // The confirm dialog has no choice and no input; only its positive action is clicked.
        answer(-1, null);
        host.runUntil(() -> str(R.string.toast_group_leave_success).equals(ShadowToast.getTextOfLatestToast()));
        // A successful leave closes the details screen.
        assertTrue(desc.getActivity().isFinishing());
        assertFalse(has(joined(), group.groupId));

        // A fresh owner creates a group they alone belong to, then deletes it through the same
        // button.
        TestServer.signUp("Owner 2");
        Group own = create("Deleted " + System.nanoTime(), "");
        desc = desc(own);
        click(desc.mBtnLeave);
        host.run(300);
        answer(-1, null);
        host.runUntil(() -> str(R.string.toast_group_delete_success).equals(ShadowToast.getTextOfLatestToast()));
        Answer<Group> gone = new Answer<Group>();
        controller.getGroup(own.groupId, gone.callback(), this);
        // Once the group is deleted, getGroup fails with the message registered under 1300.
        assertEquals(Errors.messages.get(1300), gone.awaitError());
    }

    @Test
    public void reportAGroup() {
        TestServer.signUp("Owner");
        Group group = create("Reported " + System.nanoTime(), "");
        TestServer.signUp("Ann");
        click(desc(group).getView().findViewById(R.id.group_desc_report_view));
        host.run(300);
        GroupReportActivity report = (GroupReportActivity) host.last();
        // The report screen offers five reasons; the third is chosen, and the toolbar action with
        // the selectedIcon id submits it.
        assertEquals(5, report.mReportGroup.getChildCount());
        click(report.mReportGroup.getChildAt(2));
        report.mToolbar.getMenu().performIdentifierAction(android.R.id.selectedIcon, 0);
        host.runUntil(() -> report.isFinishing());
        assertEquals(str(R.string.toast_group_report_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void membersAndTheOwnerRemovesOne() {
        User owner = TestServer.signUp("Owner");
        // The owner appears in the member list under the nickname Boss, not the account name.
        nickname("Boss");
        Group group = create("Members " + System.nanoTime(), "");
        TestServer.signUp("Bob");
        join(group);
        signIn(owner);
        GroupConversationMemberFragment members = members(group);
        host.runUntil(() -> members.mMemberView.getChildCount() == 2);
        List<String> shown = new ArrayList<String>();
        // Every TextView in the list is collected, so each row must hold exactly one for the list
        // to equal the two names.
        for (TextView name : views(members.mMemberView, TextView.class)) {
            shown.add(name.getText().toString());
        }
        assertEquals(java.util.Arrays.asList("Boss", "Bob"), shown);
        // A long press on the second row, Bob, asks to remove him; the positive answer confirms.
        members.mMemberView.getChildAt(1).performLongClick();
        host.run(300);
        answer(-1, null);
        host.runUntil(() -> str(R.string.toast_group_member_remove_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, members.mMemberView.getAdapter().getItemCount());
        // The server count drops from two to one.
        assertEquals(1, fetch(group.groupId).userAmount);
    }

    @Test
    public void onlyTheOwnerEditsOrRemoves() {
        User owner = TestServer.signUp("Owner");
        Group group = create("Owned " + System.nanoTime(), "Mine");
        TestServer.signUp("Ann");
        join(group);
        GroupDescFragment desc = desc(group);
        // The count of shown dialogs is taken before the taps; for a non-owner it must not change,
        // and no new activity may open.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(desc.mGroupNameView);
        click(desc.mGroupInfoView);
        click(desc.mGroupAvatar);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(GroupDescActivity.class, host.last().getClass());

        Answer<Boolean> renamed = new Answer<Boolean>();
        // The server refuses each call from a non-owner with the message under 1105, and the
        // checks below show the group's name and member count unchanged.
        controller.setGroupNotice(group.groupId, "Taken over", TestServer.booleans(renamed), this);
        assertEquals(Errors.messages.get(1105), renamed.awaitError());
        Answer<Boolean> removed = new Answer<Boolean>();
        controller.muteGroupUser(group.groupId, owner.id, TestServer.booleans(removed), this);
        assertEquals(Errors.messages.get(1105), removed.awaitError());
        Answer<Boolean> deleted = new Answer<Boolean>();
        controller.quitGroup(group.groupId, TestServer.booleans(deleted), this);
        assertEquals(Errors.messages.get(1105), deleted.awaitError());
        assertEquals(group.groupName, fetch(group.groupId).groupName);
        assertEquals(2, fetch(group.groupId).userAmount);
    }

    @Test
    public void nicknameChangesRunOut() {
        TestServer.signUp("Ann");
        MainNavigationActivity main = host.start(MainNavigationActivity.class, new Intent(), 500);
        chatTab(main);
        answer(1, null);
        answer(-1, "Name0");
        // The flower user info appears once the identity chosen with Name0 is stored.
        host.runUntil(() -> account.getUser().flowerUserInfo != null);
        main.mToolbar.getMenu().performIdentifierAction(R.id.action_per, 0);
        host.run(500);
        GroupNameCardFragment card = (GroupNameCardFragment) main.getSupportFragmentManager().getFragments()
                .get(main.getSupportFragmentManager().getFragments().size() - 1);
        click(card.mBtnEdit);
        // After Name0 is taken, the tip reports 3 changes left.
        assertEquals(str(R.string.edit_nick_name_tip, "3"), card.mNickNameEditLeftTip.getText().toString());
        // One character fails the length check with its toast and does not use up a change.
        card.mNickNameEdit.setText("N");
        click(card.mBtnSwitch);
        assertEquals(str(R.string.toast_group_nick_name_length_error), ShadowToast.getTextOfLatestToast());
        // Worked through: i=1..3 save Name1 to Name3, and before i=2, 3 and 4 the tip shows 4-i,
        // that is 2, 1 and 0. At i=4 the server answers with the message under 1105, and the name
        // stays Name3.
        for (int i = 1; i <= 4; i++) {
            final String name = "Name" + i;
            if (i > 1) {
                click(card.mBtnEdit);
                assertEquals(str(R.string.edit_nick_name_tip, String.valueOf(4 - i)),
                        card.mNickNameEditLeftTip.getText().toString());
            }
            card.mNickNameEdit.setText(name);
            click(card.mBtnSwitch);
            if (i < 4) {
                host.runUntil(() -> name.equals(card.mUserName.getText().toString()));
            }
        }
        host.runUntil(() -> Errors.messages.get(1105).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Name3", card.mUserName.getText().toString());
        Answer<GroupUser> held = new Answer<GroupUser>();
        controller.getCurrentGroupUser(held.callback(), this);
        assertEquals("Name3", held.await().name);
    }

    private GroupConversationMemberFragment members(Group group) {
        // Opens the details screen, then its member view, and returns the fragment in the member
        // activity's container.
        click(desc(group).getView().findViewById(R.id.group_desc_member_view));
        host.run(500);
        return (GroupConversationMemberFragment) ((GroupConversationMemberActivity) host.last())
                .getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Formats the application string with args; for example, edit_nick_name_tip with "3" gives the
     * text that nicknameChangesRunOut compares with the tip.
     */
    private static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
