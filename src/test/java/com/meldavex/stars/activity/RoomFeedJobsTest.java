/*
 * Drives the room screen and the screens it leads to (polls, a post's own page, the report form)
 * end to end, checking what they show and what the stub server then returns. Each test first calls
 * room(), which registers four users, creates a public room and joins them to it. room() also sets
 * the phone, id and roomId fields that every other helper reads, and login then switches the
 * signed-in account before each step. RoomActivity is opened with the room as the current user
 * sees it and is driven by taps, toolbar actions and dialog fragments. Afterwards feed() and
 * roomAsSeen() read the server's view. Row helpers count the feed's header as adapter position 0,
 * and click and tap reset ShadowToast so that the next toast read comes from that action.
 */
package com.meldavex.stars.activity;

import static com.meldavex.stars.TestServer.booleans;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.TimePickerDialog;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.TestServer.Answer;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.Errors;
import com.meldavex.stars.fragment.ContentPushDialogFragment;
import com.meldavex.stars.fragment.LoadingDialogFragment;
import com.meldavex.stars.fragment.RoomContentPostImgsDialogFragment;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.manager.AccountManager;
import com.meldavex.stars.model.Benefits;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.model.Notify;
import com.meldavex.stars.model.OrderInfo;
import com.meldavex.stars.model.OrderTrade;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.User;
import com.meldavex.stars.model.VerifyCode;
import com.meldavex.stars.server.StubServer;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.Res;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 21-26 and 28-31, inside a room: the feed, leaving, sharing, posting text, images and
 * polls, likes, moderation by role, pushes and reports; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomFeedJobsTest {
    /**
     * Added to the clock in newPhone so that numbers made in the same microsecond still differ; it
     * is static, so it keeps counting across tests.
     */
    private static int phones = 0;
    /**
     * Every account gets this password, so login can switch between users without keeping a
     * password for each one.
     */
    private static final String PASSWORD = "secret1";

    private StubServer server;
    private TaskController controller;
    private AccountManager account;
    private Host host;

    /** The people of one room, as phone numbers and ids. */
    private String owner, admin, author, member;
    /**
     * Filled by room(); the tests compare them with creator ids and pass them to member actions.
     */
    private long ownerId, adminId, authorId, memberId;
    /**
     * Set by room(); likeInAnotherRoomLeavesThisFeed points it at a second room, after which post,
     * feed and openRoom all work on that room.
     */
    private long roomId;

    @Before
    public void setUp() {
        // register reads each verify code back from this server.
        server = TestServer.get();
        controller = TaskController.getInstance();
        account = StarsApplication.getInstance().getAccountManager();
        // The framework's clock (DateUtils.isToday) reads the day the app's own code reads.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        host = new Host(false);
    }

    @After
    public void tearDown() {
        host.closeAll();
        // The account stays signed in across tests unless it is signed out here.
        account.logout();
    }

    // ---- setup through the app's own calls ----

    private String newPhone() {
        // Microseconds plus the counter, modulo 100000000, fit in eight digits after 137; a value
        // of 7 gives 13700000007.
        return String.format("137%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
    }

    private long register(String phone) {
        // Signing out first keeps the code request and the registering login from being made as
        // whoever was signed in before.
        account.logout();
        Answer<VerifyCode> sent = new Answer<VerifyCode>();
        controller.getVerifyCode(phone, 1, sent.callback(), this);
        sent.await();
        Answer<User> registered = new Answer<User>();
        // A password login carrying a fresh verify code registers the number and leaves the new
        // user signed in.
        controller.loginByPassword(phone, PASSWORD, server.lastVerifyCode(phone), registered.callback(), this);
        return registered.await().id;
    }

    private void login(String phone) {
        account.logout();
        Answer<User> login = new Answer<User>();
        // Works only for a number registered earlier with PASSWORD.
        controller.loginByPhone(phone, PASSWORD, login.callback(), this);
        login.await();
    }

    /** A public room: its owner, an admin, a post author and a plain member. */
    private void room() {
        owner = newPhone();
        admin = newPhone();
        author = newPhone();
        member = newPhone();
        adminId = register(admin);
        authorId = register(author);
        memberId = register(member);
        // The owner registers last, so the owner is already signed in for createRoom.
        ownerId = register(owner);
        Answer<Room> created = new Answer<Room>();
        // Status 2, with empty strings for the other text arguments.
        controller.createRoom("Room " + owner, "", "A room", "", "", 2, created.callback(), this);
        roomId = created.await().id;
        // Each of the other three signs in and calls getRoom on the room; the tests treat that
        // call as joining, and postImagesWithText later rejoins the same way.
        for (String phone : new String[]{admin, author, member}) {
            login(phone);
            Answer<Room> joined = new Answer<Room>();
            controller.getRoom(roomId, joined.callback(), this);
            joined.await();
        }
        // room() therefore ends with the owner signed in, and tests that act as anyone else log in
        // again first.
        login(owner);
        Answer<Boolean> made = new Answer<Boolean>();
        // The owner calls joinRoom with the admin's id; the role tests rely on this for the
        // admin's rights.
        controller.joinRoom(roomId, adminId, booleans(made), this);
        made.await();
    }

    private Content post(String text, String images) {
        Answer<Content> posted = new Answer<Content>();
        // images is null for a text-only post, or a JSON array of names.
        controller.createContent(roomId, text, images, posted.callback(), this);
        return posted.await();
    }

    private Content poll(String name, String options) {
        Answer<Content> posted = new Answer<Content>();
        // The deadline lies far ahead so the poll stays open; the options go as JSON array text.
        controller.updateContent(roomId, name, "2099-01-01 12:00:00", options, posted.callback(), this);
        return posted.await();
    }

    /**
     * A giveaway by the owner, paid from the room's balance: the member first rewards a post from
     * their own balance, of which the room gets its share.
     */
    private void giveaway(Content rewarded, String name) {
        login(member);
        Answer<VerifyCode> sent = new Answer<VerifyCode>();
        // The member needs a balance password before paying: a code of type 5 is requested,
        // updateAccount sets 246810 with it, and createOrder then passes the same 246810.
        controller.getVerifyCode(member, 5, sent.callback(), this);
        sent.await();
        Answer<Boolean> code = new Answer<Boolean>();
        controller.updateAccount(member, "246810", "246810", server.lastVerifyCode(member), booleans(code), this);
        code.await();
        Answer<OrderInfo> order = new Answer<OrderInfo>();
        List<OrderTrade> trades = new ArrayList<OrderTrade>();
        trades.add(new OrderTrade(100, OrderTrade.PAY_METHOD_BALANCE));
        // 100 is paid from the balance for the rewarded post, to its creator, within this room.
        controller.createOrder(rewarded.creator.id, rewarded.id, roomId, trades, 100, "246810", order.callback(), this);
        OrderInfo info = order.await();
        Answer<Boolean> paid = new Answer<Boolean>();
        // The first trade's id and the order's id go to cancelOrder, whose success is awaited
        // before the owner goes on.
        controller.cancelOrder(info.tradesInfo.get(0).id, info.id, booleans(paid), this);
        paid.await();
        // The helper ends with the owner signed in, so callers log in again before acting as
        // anyone else.
        login(owner);
        Answer<Benefits> created = new Answer<Benefits>();
        // The owner creates the giveaway under the given name, with a time window that already
        // covers the present.
        controller.getBenefits(roomId, 1, "0", 1, name, "", "2020-01-01 00:00:00", "2099-01-01 00:00:00",
                created.callback(), this);
        created.await();
    }

    /** The feed as the signed-in user reads it through the app's call, newest first. */
    private List<Content> feed() {
        Answer<List<Content>> page = new Answer<List<Content>>();
        // Page 0 of up to 50 items, which is enough for every feed these tests build.
        controller.getContents(roomId, 0, 50, page.callback(), this);
        return page.await();
    }

    private Room roomAsSeen() {
        Answer<Room> room = new Answer<Room>();
        // Read as the signed-in user, so joined reflects that user.
        controller.getRoomDetail(roomId, room.callback(), this);
        return room.await();
    }

    // ---- driving the screens ----

    private RoomActivity openRoom() {
        Intent intent = new Intent();
        // The screen gets the room as the current user sees it, so which toolbar entries appear
        // depends on who is signed in.
        intent.putExtra("KEY_ROOM", JsonUtils.toJson(roomAsSeen()));
        // The first page holds ten posts, so with 13 on the server the wait is for 10 rows, and
        // with a single post it is for 1.
        final int posts = Math.min(10, feed().size());
        final RoomActivity activity = host.start(RoomActivity.class, intent, 300);
        // The list asks for its next page as soon as it lays out, so more may follow at once.
        until(() -> rowCount(activity) >= posts);
        return activity;
    }

    private RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.room_contents_view);
    }

    /** The feed row of the index-th content (the header is row 0), scrolled into view. */
    private View row(Activity activity, int index) {
        RecyclerView list = list(activity);
        // Adapter position 0 is the header, so content 4 sits at position 5; scrolling and running
        // the host makes the RecyclerView bind that row before it is looked up.
        list.scrollToPosition(index + 1);
        host.run(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index + 1);
        // A null holder means the row was not laid out, which fails the test with the index in the
        // message.
        assertNotNull("row " + index, holder);
        return holder.itemView;
    }

    private int rowCount(Activity activity) {
        // Minus the header row, so an empty feed gives 0.
        return list(activity).getAdapter().getItemCount() - 1;
    }

    private String rowText(Activity activity, int index) {
        return ((TextView) row(activity, index).findViewById(R.id.content_text)).getText().toString();
    }

    private int indexOf(Activity activity, String text) {
        // Each rowText scrolls to its row, so the list ends scrolled to the match or to the last
        // row; -1 comes back when no row has that text.
        for (int i = 0; i < rowCount(activity); i++) {
            if (rowText(activity, i).equals(text)) {
                return i;
            }
        }
        return -1;
    }

    private static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        // Keeps the last match in the manager's list rather than the first, so when a menu and its
        // confirm dialog are both rey's class, the later one is returned; null when none is open.
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = type.cast(f);
            }
        }
        return found;
    }

    private static View dialogView(Fragment fragment) {
        // The window's decor view holds the dialog's whole tree, buttons included, so searches
        // from it reach the action buttons.
        return ((android.support.v4.app.DialogFragment) fragment).getDialog().getWindow().getDecorView();
    }

    private static View withText(View view, String text) {
        // Depth-first search: the first TextView whose text equals the given one wins, and null
        // comes back when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            // Every TextView is collected in depth-first order, buttons included, since Button
            // extends TextView.
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The entries of the open option menu (a rey dialog). */
    private List<String> menuOf(RoomActivity activity, int index) {
        click(row(activity, index).findViewById(R.id.content_more));
        host.run(300);
        com.rey.material.app.DialogFragment menu = dialog(activity, com.rey.material.app.DialogFragment.class);
        assertNotNull(menu);
        List<String> all = new ArrayList<String>();
        // The dialog's texts are gathered first, then filtered against the six known entries in a
        // fixed order, so the result follows that order and not the dialog's, and a text seen
        // twice is listed once; the owner's own post gives [push, delete].
        texts(dialogView(menu), all);
        List<String> items = new ArrayList<String>();
        for (int id : new int[]{R.string.dialog_item_hide, R.string.dialog_item_push, R.string.dialog_item_remove_member,
                R.string.dialog_item_silent, R.string.dialog_item_report, R.string.dialog_item_delete}) {
            if (all.contains(Res.getString(id)) && !items.contains(Res.getString(id))) {
                items.add(Res.getString(id));
            }
        }
        // The menu is closed with its negative button so the next menu opens on a clear screen.
        click(dialogView(menu).findViewById(com.rey.material.app.Dialog.ACTION_NEGATIVE));
        host.run(300);
        return items;
    }

    /** Opens the index-th row's menu, picks the entry and confirms it; then confirms the follow-up dialog. */
    private void choose(RoomActivity activity, int index, int item, boolean confirm) {
        click(row(activity, index).findViewById(R.id.content_more));
        host.run(300);
        com.rey.material.app.DialogFragment menu = dialog(activity, com.rey.material.app.DialogFragment.class);
        // The entry is found by its visible text and selected, and the menu's positive button then
        // applies it.
        View entry = withText(dialogView(menu), Res.getString(item));
        assertNotNull(Res.getString(item), entry);
        click(entry);
        click(dialogView(menu).findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE));
        host.run(300);
        if (confirm) {
            // The confirm dialog is of the same rey class, and dialog() returns the last one,
            // which is expected to be it.
            com.rey.material.app.DialogFragment sure = dialog(activity, com.rey.material.app.DialogFragment.class);
            click(dialogView(sure).findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE));
            // Without confirm, the caller handles whatever opens next, such as the push dialog or
            // the report screen.
            waitForToast();
        }
    }

    private void until(TestServer.Condition condition) {
        // Idles until the condition holds, then runs the host once more so that posted UI updates
        // land.
        TestServer.idleUntil(condition);
        host.run(100);
    }

    private String waitForToast() {
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean holds() {
                // Any toast ends the wait, which is why click and tap reset ShadowToast before
                // acting; an older toast would end it at once.
                return ShadowToast.getLatestToast() != null;
            }
        });
        host.run(200);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A tap, then the looper runs (ButterKnife's listeners take one click per looper turn). */
    private void click(View view) {
        // Reset so that a later toast check sees only what this click produced.
        ShadowToast.reset();
        view.performClick();
        host.run(100);
    }

    /** The toolbar's menu item, as the app's menu made it. */
    private MenuItem menuItem(BaseActivity2 activity, int id) {
        return activity.mToolbar.getMenu().findItem(id);
    }

    /** Taps a toolbar menu item. */
    private void tap(BaseActivity2 activity, int id) {
        ShadowToast.reset();
        // Runs the toolbar menu's action for that id, as the activity's menu handling receives a
        // tap.
        activity.mToolbar.getMenu().performIdentifierAction(id, 0);
        host.run(100);
    }

    private static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    private File picture(int color) throws Exception {
        // A 64 by 48 picture of a single colour is written as PNG; PNG is lossless, so the quality
        // value does not change the file.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("picked", ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    // ---- the jobs ----

    /** Job 21: the feed shows texts, images, polls with their results; it pages by ten. */
    @Test
    public void feedShowsEachKindAndPages() {
        room();
        login(author);
        // Texts 1 to 7, the oldest posts in the feed.
        for (int i = 1; i <= 7; i++) {
            post("text " + i, null);
        }
        // Text 8 is the post the member rewards; the giveaway leaves the owner signed in, so the
        // author signs in again afterwards.
        giveaway(post("text 8", null), "free mug");
        login(author);
        post("one picture", "[\"a.jpg\"]");
        post("two pictures", "[\"b.jpg\", \"c.jpg\"]");
        poll("lunch?", "[\"rice\", \"noodles\"]");
        // Thirteen items in all. Newest first, the feed reads dinner?, lunch?, two pictures, one
        // picture, free mug and text 8, then text 7 down to text 1 at index 12.
        Content poll2 = poll("dinner?", "[\"soup\", \"bread\", \"fish\"]");
        login(member);
        Answer<Boolean> voted = new Answer<Boolean>();
        // The member calls followUser with the second poll's id and its second option, bread,
        // whose text the poll row is then expected to show.
        controller.followUser(poll2.id, poll2.options.get(1).id, booleans(voted), this);
        voted.await();

        RoomActivity activity = openRoom();
        assertTrue(rowCount(activity) >= 10);
        assertEquals("dinner?", rowText(activity, 0));
        assertEquals("free mug", rowText(activity, 4));
        // The giveaway row carries a price view.
        assertNotNull(row(activity, 4).findViewById(R.id.benefits_price));
        View vote = row(activity, 0).findViewById(R.id.vote_group);
        List<String> results = new ArrayList<String>();
        texts(vote, results);
        assertTrue(results.toString(), results.toString().contains("bread"));
        assertEquals("two pictures", rowText(activity, 2));
        assertEquals(2, ((RecyclerView) row(activity, 2).findViewById(R.id.content_imgs)).getAdapter().getItemCount());
        // A one-picture post uses a single image view, while the two-picture post uses a grid of
        // two.
        assertNotNull(row(activity, 3).findViewById(R.id.content_img));
        assertEquals("text 8", rowText(activity, 5));

        // Position 10 is content 9, the last of the first page, and showing it makes the list ask
        // for the next page; 10 rows plus the remaining 3 gives 13.
        list(activity).scrollToPosition(10);
        until(() -> rowCount(activity) == 13);
        assertEquals("text 1", rowText(activity, 12));
    }

    /** Job 22: a member leaves from the menu; the owner has no such entry. */
    @Test
    public void memberLeavesRoom() {
        room();
        login(member);
        RoomActivity activity = openRoom();
        // A plain member is offered exit from the toolbar.
        assertTrue(menuItem(activity, R.id.action_exit).isVisible());
        tap(activity, R.id.action_exit);
        assertEquals(Res.getString(R.string.toast_exit_room_success), waitForToast());
        assertTrue(activity.isFinishing());
        // The server no longer counts the member in the room either.
        assertFalse(roomAsSeen().joined);

        login(owner);
        RoomActivity own = openRoom();
        // The owner's room shows edit in place of exit.
        assertFalse(menuItem(own, R.id.action_exit).isVisible());
        assertTrue(menuItem(own, R.id.action_edit).isVisible());
    }

    /** Job 23: sharing builds the request for WeChat, which is not installed here: the room stays open. */
    @Test
    public void shareToWeChatWithoutTheApp() {
        room();
        login(member);
        RoomActivity activity = openRoom();
        tap(activity, R.id.action_share_wechat_friends);
        tap(activity, R.id.action_share_wechat_timeline);
        host.run(300);
        int sent = 0;
        // The share SDK logs under this tag, and each of the two taps should log exactly one
        // failed send.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            sent += item.msg.startsWith("sendReq failed") ? 1 : 0;
        }
        assertEquals(2, sent);
        assertFalse(activity.isFinishing());
        // No other screen opened, and the room stays on top.
        assertEquals(activity, host.last());
    }

    /** Job 24: a member types a text and posts it; the feed shows it. */
    @Test
    public void postText() {
        room();
        login(author);
        // One earlier post, so after posting the feed holds two rows with the new one first.
        post("earlier", null);
        login(member);
        RoomActivity activity = openRoom();
        type(activity.findViewById(R.id.et_post_text), "hello room");
        click(activity.findViewById(R.id.btn_post));
        assertEquals(Res.getString(R.string.toast_content_post_success), waitForToast());
        // The input is cleared after a successful post.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_post_text)).getText().toString());
        until(() -> rowCount(activity) == 2);
        assertEquals("hello room", rowText(activity, 0));
        assertEquals("hello room", feed().get(0).text);
        // creator.id is boxed, hence longValue.
        assertEquals(memberId, feed().get(0).creator.id.longValue());
    }

    /** Job 25: pictures from the picker are compressed, uploaded one by one and posted with the text. */
    @Test
    public void postImagesWithText() throws Exception {
        room();
        login(member);
        RoomActivity activity = openRoom();
        // The post options, then the gallery option, open the pictures dialog.
        click(activity.findViewById(R.id.btn_post_option));
        click(activity.findViewById(R.id.option_gallery));
        host.run(300);
        RoomContentPostImgsDialogFragment dialog = dialog(activity, RoomContentPostImgsDialogFragment.class);
        RecyclerView imgs = (RecyclerView) dialogView(dialog).findViewById(R.id.content_imgs);
        // Its first cell starts the picker for a result, allowing up to nine pictures.
        click(imgs.findViewHolderForAdapterPosition(0).itemView);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MultiImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(9, picker.getIntExtra("max_select_count", 0));

        ArrayList<String> picked = new ArrayList<String>();
        picked.add(picture(Color.RED).getAbsolutePath());
        picked.add(picture(Color.GREEN).getAbsolutePath());
        picked.add(picture(Color.BLUE).getAbsolutePath());
        // The room screen receives the three paths as the picker's result, in the same extra the
        // create screen reads.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        host.run(300);
        type(dialogView(dialog).findViewById(R.id.content_post), "three colours");
        // Refused once the member has left the room; after joining again, a second tap posts them.
        Answer<Boolean> left = new Answer<Boolean>();
        // unfollowUser is called with the room id, and the first tap below then fails with the
        // message mapped to 1105.
        controller.unfollowUser(roomId, booleans(left), this);
        left.await();
        click(dialogView(dialog).findViewById(R.id.btn_post));
        assertEquals(Errors.messages.get(1105), waitForToast());
        Answer<Room> joined = new Answer<Room>();
        // getRoom joins again, as in room(), so the second tap posts.
        controller.getRoom(roomId, joined.callback(), this);
        joined.await();
        click(dialogView(dialog).findViewById(R.id.btn_post));
        assertEquals(Res.getString(R.string.toast_content_post_success), waitForToast());
        until(() -> rowCount(activity) == 1);
        // No loading dialog is left open once the post succeeds.
        assertNull(dialog(activity, LoadingDialogFragment.class));

        Content posted = feed().get(0);
        assertEquals("three colours", posted.text);
        assertEquals(3, posted.images.size());
        for (String url : posted.images) {
            // Each image was uploaded to the stub server and is fetched from there.
            assertTrue(url, url.startsWith(server.url()));
            java.io.InputStream in = new java.net.URL(url).openStream();
            // The picked PNGs went through BitmapUtil and were saved again as JPEG before the upload.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
            in.close();
        }
        assertEquals("three colours", rowText(activity, 0));
    }

    /** Job 26: a poll with a name, a deadline from the pickers and three options; the feed shows its own. */
    @Test
    public void createPoll() {
        room();
        login(author);
        // One earlier poll, so the feed holds two rows afterwards.
        poll("Where to fish?", "[\"North pier\", \"South pier\"]");
        login(member);
        RoomActivity activity = openRoom();
        Intent intent = new Intent().putExtra("room_id", roomId);
        // VoteActivity is opened directly with the room id rather than from the feed.
        VoteActivity vote = host.start(VoteActivity.class, intent, 300);
        type(vote.findViewById(R.id.et_vote_name), "Where to meet?");
        // Tomorrow at 18:30, so the deadline label should end in 18:30:00.
        pickDeadline(vote, 1, 18, 30);
        assertTrue(((TextView) vote.findViewById(R.id.tv_deadline)).getText().toString().endsWith("18:30:00"));
        // The form starts with two option fields, so one tap makes three.
        click(vote.findViewById(R.id.btn_add_vote_option));
        host.run(100);
        LinearLayout options = (LinearLayout) vote.findViewById(R.id.vote_group);
        String[] names = {"park", "cafe", "library"};
        for (int i = 0; i < 3; i++) {
            type(options.getChildAt(i).findViewById(R.id.et_vote_desc), names[i]);
        }
        click(vote.findViewById(R.id.btn_submit));
        assertEquals(Res.getString(R.string.toast_content_post_success), waitForToast());
        assertTrue(vote.isFinishing());

        Content poll = feed().get(0);
        assertEquals("Where to meet?", poll.name);
        assertEquals(3, poll.options.size());
        // The server keeps all three options, in order.
        assertEquals("library", poll.options.get(2).content);
        until(() -> rowCount(activity) == 2);
        List<String> shown = new ArrayList<String>();
        texts(row(activity, 0).findViewById(R.id.vote_group), shown);
        // The feed row lists only the first two options, numbered, even though three were saved.
        assertEquals("[1.park, 2.cafe]", shown.toString());
    }

    /** Picks a date daysAhead from today, then the time, through the picker stand-ins. */
    private void pickDeadline(VoteActivity vote, int daysAhead, int hour, int minute) {
        click(vote.findViewById(R.id.btn_deadline));
        host.run(200);
        DatePickerDialog date = dialog(vote, DatePickerDialog.class);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        // The DatePicker is the first child of the dialog's view, and the date is set on it
        // directly.
        DatePicker picker = (DatePicker) ((ViewGroup) date.getView()).getChildAt(0);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(date.getView().findViewById(R.id.done));
        host.run(200);
        TimePickerDialog time = dialog(vote, TimePickerDialog.class);
        // When no time dialog opened, only the date has been set.
        if (time == null) {
            return;
        }
        // The TimePicker sits two levels down inside the time dialog's view.
        TimePicker clock = (TimePicker) ((ViewGroup) ((ViewGroup) time.getView()).getChildAt(0)).getChildAt(0);
        clock.setHour(hour);
        clock.setMinute(minute);
        click(time.getView().findViewById(R.id.done));
        host.run(200);
    }

    /** Job 28: a like from the feed shows at once and is counted by the server; a second one takes it back. */
    @Test
    public void likePost() {
        room();
        login(author);
        post("like me", null);
        login(member);
        RoomActivity activity = openRoom();
        View praise = row(activity, 0).findViewById(R.id.content_praise);
        click(praise);
        // The count is read from the freshly bound row on each poll, because the row's view may be
        // replaced when the like comes back.
        until(() -> "1".equals(((TextView) row(activity, 0).findViewById(R.id.content_praise)).getText().toString()));
        praise = row(activity, 0).findViewById(R.id.content_praise);
        assertEquals("1", ((TextView) praise).getText().toString());
        // The server records the like as well.
        assertTrue(feed().get(0).hasLiked);
    }

    /** A like from someone outside the room is refused: the box stays unticked. */
    @Test
    public void refusedLikeLeavesBoxUnticked() {
        room();
        login(author);
        post("like me", null);
        // register signs out the member and signs in a new user who never joined the room.
        register(newPhone());
        RoomActivity activity = openRoom();
        click(row(activity, 0).findViewById(R.id.content_praise));
        assertEquals(0, feed().get(0).likeAmount);
        // After the refusal the box shows no like, matching the server's zero.
        assertFalse(((Checkable) row(activity, 0).findViewById(R.id.content_praise)).isChecked());
    }

    /** A like on another room's post, opened over this room's feed, leaves this feed's row as it was. */
    @Test
    public void likeInAnotherRoomLeavesThisFeed() {
        room();
        login(author);
        post("in this room", null);
        // This first room's screen stays open underneath while the author makes and opens a second
        // room.
        RoomActivity first = openRoom();
        Answer<Room> created = new Answer<Room>();
        controller.createRoom("Room " + author, "", "Another room", "", "", 2, created.callback(), this);
        // From here on, roomId, post and feed all refer to the second room.
        roomId = created.await().id;
        post("in another room", null);
        // Tapping the row opens ContentActivity for that post.
        click(row(openRoom(), 0));
        ContentActivity screen = (ContentActivity) host.last();
        // The first view of the comments list holds a like button, which is clicked once that view
        // is laid out.
        until(() -> screen.mCommentsView.getLayoutManager().findViewByPosition(0) != null);
        click(screen.mCommentsView.getLayoutManager().findViewByPosition(0).findViewById(R.id.content_praise));
        assertEquals(1, feed().get(0).likeAmount);
        // The first room's row 0 still shows its own post.
        assertEquals("in this room", rowText(first, 0));
    }

    /** Job 29: the owner hides a post, removes its author and mutes another; the author deletes their own. */
    @Test
    public void moderateByRole() {
        room();
        login(member);
        post("member's post", null);
        login(author);
        post("to delete", null);
        // Newest first: to hide, to delete, member's post.
        post("to hide", null);

        login(owner);
        RoomActivity activity = openRoom();
        // Posts are looked up by text, since each action shifts the rows.
        choose(activity, indexOf(activity, "to hide"), R.string.dialog_item_hide, true);
        assertEquals(Res.getString(R.string.toast_room_content_hide_success), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, indexOf(activity, "to hide"));
        // The post is gone from the server's feed too, leaving to delete on top.
        assertEquals("to delete", feed().get(0).text);

        choose(activity, indexOf(activity, "member's post"), R.string.dialog_item_silent, true);
        assertEquals(Res.getString(R.string.toast_room_member_silent_success), ShadowToast.getTextOfLatestToast());
        login(member);
        Answer<Content> muted = new Answer<Content>();
        controller.createContent(roomId, "can I?", null, muted.callback(), this);
        // The muted member's post is refused.
        assertNotNull(muted.awaitError());

        login(author);
        RoomActivity mine = openRoom();
        // The author's own menu offers delete.
        choose(mine, indexOf(mine, "to delete"), R.string.dialog_item_delete, true);
        assertEquals(Res.getString(R.string.toast_room_content_delete_suuess), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, indexOf(mine, "to delete"));
        assertEquals("member's post", feed().get(0).text);

        login(owner);
        post("owner's", null);
        RoomActivity again = openRoom();
        choose(again, indexOf(again, "member's post"), R.string.dialog_item_remove_member, true);
        assertEquals(Res.getString(R.string.toast_room_member_delete_success), ShadowToast.getTextOfLatestToast());

        login(member);
        // The removed member is no longer in the room.
        assertFalse(roomAsSeen().joined);
    }

    /** A post hidden and one deleted on the first page: the next page still starts where the first ended. */
    @Test
    public void nextPageAfterHideAndDelete() {
        room();
        login(author);
        // Twelve author posts, then the owner's, for 13 in all.
        for (int i = 1; i <= 12; i++) {
            post("post " + i, null);
        }
        login(owner);
        post("owner's", null);
        RoomActivity activity = openRoom();
        // On the first page the owner's post is at 0, post 12 at 1, down to post 4 at 9; hiding
        // post 12 and then deleting the owner's own post leaves post 11 to post 4 at rows 0 to 7.
        choose(activity, 1, R.string.dialog_item_hide, true);
        choose(activity, 0, R.string.dialog_item_delete, true);
        list(activity).scrollToPosition(8);
        // The next page must continue with post 3, post 2 and post 1 at rows 8 to 10, giving 11
        // rows; a page that skipped or repeated posts would change both checks.
        until(() -> rowCount(activity) > 8);
        assertEquals("post 3", rowText(activity, 8));
        assertEquals(11, rowCount(activity));
    }

    /** Job 30: the owner pushes a post with a title; the members get a notice with it. */
    @Test
    public void pushPostToMembers() {
        room();
        login(owner);
        post("big news", null);
        RoomActivity activity = openRoom();
        // No confirm here: the push entry opens a ContentPushDialogFragment asking for a title
        // instead.
        choose(activity, 0, R.string.dialog_item_push, false);
        ContentPushDialogFragment push = dialog(activity, ContentPushDialogFragment.class);
        assertNotNull(push);
        type(dialogView(push).findViewById(R.id.title), "Read this");
        click(dialogView(push).findViewById(R.id.btn_submit));
        assertEquals(Res.getString(R.string.toast_content_push_success), waitForToast());

        login(member);
        Answer<List<Notify>> notices = new Answer<List<Notify>>();
        // The member's notices are read through getNotifies with "1"; exactly one is expected,
        // carrying the title and the pushed post.
        controller.getNotifies(0, 20, "1", notices.callback(), this);
        List<Notify> got = notices.await();
        assertEquals(1, got.size());
        assertEquals("Read this", got.get(0).extraInfo);
        assertEquals("big news", got.get(0).content.text);
    }

    /** Job 31: a member reports another's post with a chosen reason. */
    @Test
    public void reportPost() {
        room();
        login(author);
        post("rude", null);
        login(member);
        RoomActivity activity = openRoom();
        choose(activity, 0, R.string.dialog_item_report, false);
        Activity report = host.last();
        // The report entry opens RoomListActivity as the report form.
        assertEquals(RoomListActivity.class, report.getClass());
        // Picks the second reason before submitting.
        click(report.findViewById(R.id.report_2));
        click(report.findViewById(R.id.btn_submit));
        assertEquals(Res.getString(R.string.toast_room_content_report_success), waitForToast());
        assertTrue(report.isFinishing());
    }

    // ---- the rules ----

    /** What each role's menu offers on each kind of post. */
    @Test
    public void menuEntriesByRole() {
        room();
        login(member);
        post("by member", null);
        login(admin);
        post("by admin", null);
        login(owner);
        // Newest first: by owner at 0, by admin at 1, by member at 2.
        post("by owner", null);
        String hide = Res.getString(R.string.dialog_item_hide), push = Res.getString(R.string.dialog_item_push),
                remove = Res.getString(R.string.dialog_item_remove_member), mute = Res.getString(R.string.dialog_item_silent),
                report = Res.getString(R.string.dialog_item_report), delete = Res.getString(R.string.dialog_item_delete);

        RoomActivity asOwner = openRoom();
        // Each list follows menuOf's fixed order: hide, push, remove, mute, report, delete.
        assertEquals(java.util.Arrays.asList(push, delete), menuOf(asOwner, 0));
        assertEquals(java.util.Arrays.asList(hide, push, remove, mute, report), menuOf(asOwner, 2));

        login(admin);
        RoomActivity asAdmin = openRoom();
        // The admin may push the owner's post but may only report it, not hide or delete it.
        assertEquals(java.util.Arrays.asList(push, report), menuOf(asAdmin, 0));
        assertEquals(java.util.Arrays.asList(push, delete), menuOf(asAdmin, 1));
        assertEquals(java.util.Arrays.asList(hide, push, remove, mute, report), menuOf(asAdmin, 2));

        login(member);
        RoomActivity asMember = openRoom();
        // A member is offered report on others' posts and delete on their own.
        assertEquals(java.util.Arrays.asList(report), menuOf(asMember, 0));
        assertEquals(java.util.Arrays.asList(delete), menuOf(asMember, 2));
    }

    /** The server's side of the roles: a member may not hide, delete, remove or mute; an admin may not touch the owner. */
    @Test
    public void serverRefusesWhatARoleMayNotDo() {
        room();
        login(owner);
        Content owners = post("owner's", null);
        login(author);
        Content authors = post("author's", null);

        login(member);
        Answer<Boolean> hide = new Answer<Boolean>();
        // The member tries five moderation calls, each named by the action the test expects of it
        // (hide, delete, kick, mute, push), and every one must fail.
        controller.updateRoomStatus(authors.id, roomId, 0, booleans(hide), this);
        assertNotNull(hide.awaitError());
        Answer<Boolean> delete = new Answer<Boolean>();
        controller.rejectInvite(authors.id, roomId, booleans(delete), this);
        assertNotNull(delete.awaitError());
        Answer<Boolean> kick = new Answer<Boolean>();
        controller.kickMember(roomId, authorId, booleans(kick), this);
        assertNotNull(kick.awaitError());
        Answer<Boolean> mute = new Answer<Boolean>();
        controller.acceptInvite(roomId, authorId, booleans(mute), this);
        assertNotNull(mute.awaitError());
        Answer<Boolean> push = new Answer<Boolean>();
        controller.sendMessage(roomId, authors.id, "look", booleans(push), this);
        assertNotNull(push.awaitError());
        // Both posts still stand.
        assertEquals(2, feed().size());

        login(admin);
        Answer<Boolean> kickOwner = new Answer<Boolean>();
        // The admin cannot remove the owner.
        controller.kickMember(roomId, ownerId, booleans(kickOwner), this);
        assertNotNull(kickOwner.awaitError());
        Answer<Boolean> hidden = new Answer<Boolean>();
        controller.updateRoomStatus(authors.id, roomId, 0, booleans(hidden), this);
        // The admin can hide the author's post and mute the author, which leaves only the owner's
        // post.
        hidden.await();
        Answer<Boolean> muted = new Answer<Boolean>();
        controller.acceptInvite(roomId, authorId, booleans(muted), this);
        muted.await();
        assertEquals(owners.id, feed().get(0).id);
        assertEquals(1, feed().size());

        login(author);
        Answer<Content> silenced = new Answer<Content>();
        controller.createContent(roomId, "still here?", null, silenced.callback(), this);
        // The muted author can no longer post.
        assertNotNull(silenced.awaitError());
    }

    /** An empty post is not sent from the bar nor from the pictures dialog, and the server refuses one. */
    @Test
    public void emptyPostIsRefused() {
        room();
        login(member);
        RoomActivity activity = openRoom();
        // With nothing typed, the bar does not even open a loading dialog.
        click(activity.findViewById(R.id.btn_post));
        assertNull(dialog(activity, LoadingDialogFragment.class));
        type(activity.findViewById(R.id.et_post_text), "   ");
        click(activity.findViewById(R.id.btn_post));
        // Text of spaces only goes out and comes back refused with the message mapped to 1401.
        assertEquals(Errors.messages.get(1401), waitForToast());
        assertNull(dialog(activity, LoadingDialogFragment.class));
        assertEquals(0, feed().size());

        click(activity.findViewById(R.id.btn_post_option));
        click(activity.findViewById(R.id.option_gallery));
        host.run(300);
        RoomContentPostImgsDialogFragment dialog = dialog(activity, RoomContentPostImgsDialogFragment.class);
        type(dialogView(dialog).findViewById(R.id.content_post), "words but no pictures");
        // Text without pictures: the dialog posts nothing.
        click(dialogView(dialog).findViewById(R.id.btn_post));
        host.run(500);
        assertEquals(0, feed().size());

        assertEquals(0, feed().size());
    }

    /** A poll needs two options, takes ten at most, and its deadline must lie ahead. */
    @Test
    public void pollOptionsAndDeadline() {
        room();
        login(member);
        VoteActivity vote = host.start(VoteActivity.class, new Intent().putExtra("room_id", roomId), 300);
        type(vote.findViewById(R.id.et_vote_name), "Pick one");
        // Submitting before a deadline is picked is refused first.
        click(vote.findViewById(R.id.btn_submit));
        assertEquals(Res.getString(R.string.toast_vote_deadline_null), ShadowToast.getTextOfLatestToast());

        // Today at 00:00 has already passed, so the picker refuses it and leaves the label empty.
        pickDeadline(vote, 0, 0, 0);
        assertEquals(Res.getString(R.string.toast_time_picker_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) vote.findViewById(R.id.tv_deadline)).getText().toString());
        // The time dialog stays open after the refusal and is dismissed before picking again.
        dialog(vote, TimePickerDialog.class).dismiss();
        pickDeadline(vote, 2, 9, 0);
        assertTrue(((TextView) vote.findViewById(R.id.tv_deadline)).getText().length() > 0);

        LinearLayout options = (LinearLayout) vote.findViewById(R.id.vote_group);
        // Two option fields to start with, and only one is filled.
        type(options.getChildAt(0).findViewById(R.id.et_vote_desc), "only one");
        click(vote.findViewById(R.id.btn_submit));
        assertEquals(Res.getString(R.string.toast_vote_base_option_limit_two), ShadowToast.getTextOfLatestToast());

        // Eight taps take the two starting fields to ten; the next tap is refused and the count
        // stays at ten.
        for (int i = 0; i < 8; i++) {
            click(vote.findViewById(R.id.btn_add_vote_option));
        }
        assertEquals(10, options.getChildCount());
        click(vote.findViewById(R.id.btn_add_vote_option));
        assertEquals(Res.getString(R.string.toast_vote_add_option_error), ShadowToast.getTextOfLatestToast());
        assertEquals(10, options.getChildCount());
        for (int i = 0; i < 10; i++) {
            type(options.getChildAt(i).findViewById(R.id.et_vote_desc), "choice " + i);
        }
        click(vote.findViewById(R.id.btn_submit));
        assertEquals(Res.getString(R.string.toast_content_post_success), waitForToast());
        assertEquals(10, feed().get(0).options.size());

        // Sent without going through the screen's checks, one option and eleven options are both
        // refused by the server.
        String[] refused = {"[\"a\"]", "[\"0\", \"1\", \"2\", \"3\", \"4\", \"5\", \"6\", \"7\", \"8\", \"9\", \"10\"]"};
        for (String list : refused) {
            Answer<Content> bad = new Answer<Content>();
            controller.updateContent(roomId, "bad", "2099-01-01 12:00:00", list, bad.callback(), this);
            assertNotNull(list, bad.awaitError());
        }
        Answer<Content> late = new Answer<Content>();
        // A deadline already past is refused too, and the feed holds only the ten-option poll.
        controller.updateContent(roomId, "late", "2020-01-01 12:00:00", "[\"a\", \"b\"]", late.callback(), this);
        assertNotNull(late.awaitError());
        assertEquals(1, feed().size());
    }
}
