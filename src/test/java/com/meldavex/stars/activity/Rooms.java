/*
 * Builds test data through the app's TaskController, the way the app itself would, and offers the
 * few screen actions that the job tests share. Instance methods act as whoever is signed in:
 * user() registers and signs in a new user, and later calls such as room(), join() and post()
 * apply to that user. A test therefore orders its calls to pick the actor, and uses login() to
 * switch back. Each controller call is turned into a blocking Answer that waits for the callback.
 * The static helpers let a Host run in small steps until a condition on the screen holds, and they
 * find list rows, dialogs and the activity on top.
 */
package com.meldavex.stars.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.TestServer.Answer;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.manager.AccountManager;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.model.OrderInfo;
import com.meldavex.stars.model.OrderTrade;
import com.meldavex.stars.model.OrderTradeInfo;
import com.meldavex.stars.model.Question;
import com.meldavex.stars.model.QuestionOption;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.RoomHolder;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.model.User;
import com.meldavex.stars.model.VerifyCode;
import com.meldavex.stars.server.StubServer;
import com.meldavex.stars.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowToast;

/**
 * Test setup through the app's own controller against the server (users, tags, rooms, joins,
 * posts, rewards), and the few steps a user takes in lists and dialogs.
 */
final class Rooms {
    /**
     * Counts numbers handed out across instances, so two phones made within the same microsecond
     * still differ.
     */
    private static int phones;

    final StubServer server = TestServer.get();
    final TaskController c = TaskController.getInstance();
    final AccountManager account = StarsApplication.getInstance().getAccountManager();
    /**
     * Base-36 text of the clock modulo 100000000, at most six characters, added to room and tag
     * names so that they differ from one run to the next.
     */
    final String unique = Long.toString(System.nanoTime() % 100000000L, 36);
    /**
     * Remembers each created user's phone, which login and reward need later; users not made by
     * this instance are absent.
     */
    private final Map<Long, String> phoneOf = new HashMap<Long, String>();

    Rooms() {
        // Starts signed out, so the first user() call decides the first actor.
        account.logout();
    }

    /** A registered user with a name and tags, signed in. */
    User user(String name, String tagIds) {
        // "136" plus eight zero-padded digits: if the clock in microseconds plus the counter ends
        // in 42, the phone is 13600000042.
        String phone = String.format("136%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
        Answer<VerifyCode> sent = new Answer<VerifyCode>();
        c.getVerifyCode(phone, 1, sent.callback(), this);
        sent.await();
        Answer<User> registered = new Answer<User>();
        // A password login with the code the stub server last sent to that phone registers the
        // account and signs it in.
        c.loginByPassword(phone, "secret1", server.lastVerifyCode(phone), registered.callback(), this);
        registered.await();
        Answer<User> named = new Answer<User>();
        // Gives the new account its name and tags; the user stays signed in when this returns.
        c.register(name, tagIds, "", named.callback(), this);
        User user = named.await();
        phoneOf.put(user.id, phone);
        return user;
    }

    void login(User user) {
        Answer<User> login = new Answer<User>();
        // Signs in again with the stored phone and the same password that user() registered.
        c.loginByPhone(phoneOf.get(user.id), "secret1", login.callback(), this);
        login.await();
    }

    Tag tag(String name) {
        Answer<Tag> tag = new Answer<Tag>();
        c.getTagDetail(name + unique, 1, tag.callback(), this);
        return tag.await();
    }

    /** A room of the signed-in user; status 0 private, 1 with the question, 2 public. */
    Room room(String name, int status, String tagIds) {
        String question = "";
        // Only status 1 carries a question; the others send an empty string.
        if (status == 1) {
            Question q = new Question();
            q.questionName = "Two and two?";
            // Of the three options, only "four" is marked with 1.
            q.options = Arrays.asList(new QuestionOption("three", 0), new QuestionOption("four", 1),
                    new QuestionOption("five", 0));
            question = JsonUtils.toJson(q);
        }
        Answer<Room> room = new Answer<Room>();
        // The unique suffix keeps names apart, and the room is created for whoever is signed in.
        c.createRoom(name + " " + unique, tagIds, "About " + name, question, "", status, room.callback(), this);
        return room.await();
    }

    Room join(Room room) {
        Answer<Room> joined = new Answer<Room>();
        // Fetching a room through getRoom is what makes the signed-in user join it here; joinError
        // makes the same call and returns the refusal instead.
        c.getRoom(room.id, joined.callback(), this);
        return joined.await();
    }

    String joinError(Room room) {
        Answer<Room> joined = new Answer<Room>();
        c.getRoom(room.id, joined.callback(), this);
        return joined.awaitError();
    }

    /** The owner's edit of the room, as the edit screen saves it. */
    void save(Room room) {
        Answer<Room> saved = new Answer<Room>();
        c.getRoomByHolder(new RoomHolder(room), saved.callback(), this);
        saved.await();
    }

    /** The room as the signed-in user sees it now. */
    Room fetch(Room room) {
        Answer<Room> fetched = new Answer<Room>();
        c.getRoomDetail(room.id, fetched.callback(), this);
        return fetched.await();
    }

    Content post(Room room, String text) {
        Answer<Content> content = new Answer<Content>();
        c.createContent(room.id, text, null, content.callback(), this);
        return content.await();
    }

    /** The signed-in user rewards a content from the balance, with a payment password set first. */
    void reward(User payer, Content content, Room room, double amount) {
        // The payer is used only to find the phone, so the payer must be the one signed in.
        String phone = phoneOf.get(payer.id);
        Answer<VerifyCode> sent = new Answer<VerifyCode>();
        c.getVerifyCode(phone, 5, sent.callback(), this);
        sent.await();
        Answer<Boolean> set = new Answer<Boolean>();
        // Sets the payment password with a fresh verify code, because the order below is placed
        // with that password.
        c.updateAccount(phone, "123456", "123456", server.lastVerifyCode(phone), TestServer.booleans(set), this);
        set.await();
        List<OrderTrade> trades = new ArrayList<OrderTrade>();
        trades.add(new OrderTrade(amount, 3));
        Answer<OrderInfo> order = new Answer<OrderInfo>();
        // One trade with the full amount, payable to the room's creator for the given content.
        c.createOrder(room.creator.id, content.id, room.id, trades, amount, "123456", order.callback(), this);
        OrderInfo info = order.await();
        OrderTradeInfo trade = info.tradesInfo.get(0);
        Answer<Boolean> paid = new Answer<Boolean>();
        // Passes the first trade's id and the order's id to cancelOrder and waits for its boolean
        // answer before returning.
        c.cancelOrder(trade.id, info.id, TestServer.booleans(paid), this);
        paid.await();
    }

    // ---- what a user does on the screens ----

    /** Runs the app until the condition holds, for 20 seconds at most. */
    static void until(Host host, TestServer.Condition condition) {
        // The deadline is wall-clock time; the condition is checked before each step, so a
        // condition that already holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            host.run(50);
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    static void waitForItems(Host host, final RecyclerView list, final int count) {
        until(host, new TestServer.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
        // Matches the exact count, not a minimum; the extra run lets the rows bind after the data
        // arrives.
        host.run(200);
    }

    static View row(Host host, RecyclerView list, int position) {
        // Scrolling first and then running the host lays out a row that was off screen, so its
        // holder can be found.
        list.scrollToPosition(position);
        host.run(200);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void click(Host host, RecyclerView list, int position) {
        row(host, list, position).performClick();
        host.run(500);
    }

    /**
     * In the dialog the screen shows, picks the option (when not negative) and confirms, then waits
     * for the toast that tells how it went.
     */
    static void confirm(Host host, FragmentActivity activity, int option) {
        // Gives the dialog fragment time to attach before the fragment list is read.
        host.run(300);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        com.rey.material.app.Dialog dialog = null;
        // If several dialog fragments are attached, the last one in the list is used.
        for (Fragment f : fragments) {
            if (f instanceof com.rey.material.app.DialogFragment) {
                dialog = (com.rey.material.app.Dialog) ((com.rey.material.app.DialogFragment) f).getDialog();
            }
        }
        assertNotNull("a dialog", dialog);
        if (option >= 0) {
            List<CompoundButton> options = new ArrayList<CompoundButton>();
            collect(dialog.getWindow().getDecorView(), options);
            // Options are indexed in depth-first view order among the dialog's compound buttons.
            options.get(option).performClick();
        }
        // Toasts are counted before the tap, so only a new toast ends the wait; an action that
        // shows none times out after 20 seconds.
        final int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        until(host, () -> ShadowToast.shownToastCount() > toasts);
        host.run(500);
    }

    private static void collect(View view, List<CompoundButton> out) {
        if (view instanceof CompoundButton) {
            out.add((CompoundButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T last(Host host, Class<T> type) {
        Activity last = host.last();
        if (!type.isInstance(last)) {
            // The message names the expected type and the activity actually on top.
            throw new AssertionError("expected " + type.getSimpleName() + ", on " + last.getClass().getSimpleName());
        }
        return (T) last;
    }
}
