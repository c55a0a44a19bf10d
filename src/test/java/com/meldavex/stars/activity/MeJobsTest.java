/*
 * Exercises the account screens against TestServer. Each test registers fresh accounts through
 * Accounts and seeds rooms, posts, rewards or profile changes over the API classes. It then opens
 * the screens through the Host and reads what they show. Screens are reached either by starting
 * MainNavigationActivity on the Me tab and clicking its tiles, or by starting an activity directly
 * with its intent extras. Checks poll with TestServer.idleUntil until the view or the server state
 * matches. Screens supplies view text, list items, picked pictures, toasts and downloaded bytes,
 * and UserApi confirms server-side results after the UI acts.
 */
package com.meldavex.stars.activity;

import static com.meldavex.stars.activity.Accounts.ok;
import static com.meldavex.stars.activity.Screens.item;
import static com.meldavex.stars.activity.Screens.pick;
import static com.meldavex.stars.activity.Screens.picture;
import static com.meldavex.stars.activity.Screens.read;
import static com.meldavex.stars.activity.Screens.shown;
import static com.meldavex.stars.activity.Screens.text;
import static com.meldavex.stars.activity.Screens.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.igexin.sdk.PushManager;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.api.ContentApi;
import com.meldavex.stars.api.RoomApi;
import com.meldavex.stars.api.TagApi;
import com.meldavex.stars.api.UserApi;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.utils.Res;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 64 to 73 through the screens: my page, my profile, joined rooms, another user's profile,
 * rewards received, balance and verification, wallet, withdraw and footprints.
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * Index of the Me tab among the navigation tabs; the tab widget's children are clicked by this
     * index.
     */
    private static final int TAB_ME = 3;
    private Host host;

    @Before
    public void setUp() {
        TestServer.get();
        host = new Host(false);
    }

    @After
    public void tearDown() {
        // Runs the clock 200 ms before closing the screens, then signs out so the next test starts
        // without a session.
        host.run(200);
        host.closeAll();
        StarsApplication.getInstance().getAccountManager().logout();
    }

    /**
     * Starts the main screen and switches tabs by clicking the tab widget child; the short run
     * lets the tab's fragment attach before page looks it up.
     */
    private MainNavigationActivity mainAtTab(int tab) {
        MainNavigationActivity main = host.start(MainNavigationActivity.class, new Intent(), 200);
        main.mNavigationTab.getTabWidget().getChildAt(tab).performClick();
        host.run(200);
        return main;
    }

    private static View page(MainNavigationActivity main, int tab) {
        // Looks up the tab's fragment by its title tag and returns its root view, where text and
        // findViewById can reach the tiles.
        return main.getSupportFragmentManager().findFragmentByTag(main.tabTitles[tab]).getView();
    }

    /** The tile opens its screen, which the host starts. */
    private Activity open(View tile) {
        // Returns the host's newest activity after the click, which is the opened screen only if
        // the click started one within the 300 ms run.
        tile.performClick();
        host.run(300);
        return host.last();
    }

    private static View content(Activity account) {
        // Works only for UserAccountActivity, which holds wallet, withdraw and footprints as a
        // fragment in R.id.container; any other activity fails the cast.
        Fragment fragment = ((UserAccountActivity) account).getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment.getView();
    }

    private static String background(long userId) {
        try {
            // Reads the user's background URL from the response's data field; the test polls until
            // it stops being empty.
            return new UserApi().getBackground(userId).getString("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject validation() {
        try {
            // Returns the verification record the server holds for the signed-in user; after a
            // successful submit its status is P.
            return new UserApi().getVerificationStatus().getJSONObject("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void myPageShowsHeaderTagsRewardsRoomsAndChangesBackground() throws Exception {
        // The API acts for whichever account is signed in. other creates room Other; me sets its
        // name and tag, joins Other and creates Mine with one post. other then joins Mine and
        // rewards 2.5 on that post.
        Accounts other = Accounts.register();
        long otherRoom = Accounts.room("Other");
        final Accounts me = Accounts.register();
        long tag = ok(new TagApi().searchTags("Photography", 10, 1)).getLong("id");
        ok(new UserApi().updateProfile("Ann", "[" + tag + "]", ""));
        Accounts.join(otherRoom);
        long myRoom = Accounts.room("Mine");
        long post = Accounts.post(myRoom, "hello");
        other.signIn();
        Accounts.join(myRoom);
        other.reward(me, myRoom, post, 2.5);
        // Signing back in as me makes the Me tab load this account's own figures.
        me.signIn();

        MainNavigationActivity main = mainAtTab(TAB_ME);
        final View page = page(main, TAB_ME);
        TestServer.idleUntil(() -> "Ann".equals(text(page, R.id.user_name)));
        // Each tile shows a figure, a line break, then a label: 2.5 received gives "¥2.5\n…", and
        // joining Other plus owning Mine gives 2 rooms.
        assertTrue(text(page, R.id.user_rewarded), text(page, R.id.user_rewarded).startsWith("¥2.5\n"));
        assertTrue(text(page, R.id.user_rooms_joined), text(page, R.id.user_rooms_joined).startsWith("2\n"));
        // The first chip in the tag group is the tag name with a leading #.
        assertEquals("#Photography", ((TextView) ((ViewGroup) page.findViewById(R.id.tag_group)).getChildAt(0)).getText().toString());

        // Tapping the background opens a picture picker, and pick answers it with a 40 by 30 file.
        page.findViewById(R.id.user_background).performClick();
        File file = picture(40, 30);
        pick(main, file);
        TestServer.idleUntil(() -> !background(me.id).isEmpty());
        final String url = background(me.id);
        // The stored image must match the picked file byte for byte, so the upload keeps the file
        // as it was picked.
        assertArrayEquals(Files.readAllBytes(file.toPath()), read(url));

        // Reopening the Me tab must show the new URL in the drawee once its controller is set.
        final SimpleDraweeView shownAgain = (SimpleDraweeView) page(mainAtTab(TAB_ME), TAB_ME)
                .findViewById(R.id.user_background);
        TestServer.idleUntil(() -> shownAgain.getController() != null && url.equals(shown(shownAgain)));
    }

    @Test
    public void myProfileRenamesAndChangesAvatar() throws Exception {
        final Accounts me = Accounts.register();
        ok(new UserApi().updateName("Ann"));
        MainNavigationActivity main = mainAtTab(TAB_ME);
        final View page = page(main, TAB_ME);
        TestServer.idleUntil(() -> "Ann".equals(text(page, R.id.user_name)));
        Activity profile = open(page.findViewById(R.id.user_avatar));
        assertEquals(MyProfileActivity.class, profile.getClass());
        // The phone is masked as its first three characters, four asterisks, then everything from
        // index 7: 12345678901 shows as 123****8901.
        assertEquals(me.phone.substring(0, 3) + "****" + me.phone.substring(7), text(profile.getWindow().getDecorView(),
                R.id.user_telephone_desc));

        profile.findViewById(R.id.btn_user_name).performClick();
        host.run(200);
        // The rename dialog is found by scanning the activity's fragments, and the last
        // DialogFragment found is used. Its positive button is reached through the dialog's
        // mPositiveAction field.
        com.rey.material.app.DialogFragment dialog = null;
        for (Fragment f : ((MyProfileActivity) profile).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.rey.material.app.DialogFragment) {
                dialog = (com.rey.material.app.DialogFragment) f;
            }
        }
        ((EditText) dialog.getDialog().findViewById(R.id.user_name)).setText("Bea");
        ((View) ReflectionHelpers.getField(dialog.getDialog(), "mPositiveAction")).performClick();
        // The server is checked before the profile label, so the label is shown to follow a saved
        // name.
        TestServer.idleUntil(() -> "Bea".equals(Accounts.user(me.id).optString("name")));
        TestServer.idleUntil(() -> "Bea".equals(text(profile.getWindow().getDecorView(), R.id.user_name_desc)));
        // The Me tab behind it is drawn again with the new name, its tiles whole.
        TestServer.idleUntil(() -> "Bea".equals(text(page, R.id.user_name)));
        // After the redraw the rewards tile still reads ¥0.0 with its label, since this account
        // has received nothing.
        assertEquals("¥0.0\nRewards received", text(page, R.id.user_rewarded));

        // The avatar change takes two steps: a 60 by 60 picture is picked, then the crop request
        // is answered with a 40 by 40 bitmap in its data extra. The server then holds a non-empty
        // avatar URL whose download has bytes.
        profile.findViewById(R.id.btn_user_avatar).performClick();
        pick(profile, picture(60, 60));
        Screens.answer(profile, "com.android.camera.action.CROP",
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        TestServer.idleUntil(() -> !Accounts.user(me.id).optString("avatar").isEmpty());
        assertTrue(read(Accounts.user(me.id).getString("avatar")).length > 0);
        // The signed-in account keeps the avatar the server now holds.
        final String avatar = Accounts.user(me.id).getString("avatar");
        TestServer.idleUntil(() -> avatar.equals(StarsApplication.getInstance().getAccountManager().getUser().avatar));
    }

    @Test
    public void joinedRoomsAndAnotherUsersProfileOpenTheirRooms() throws Exception {
        // Olga's account creates room Olgas; me then registers and joins it, so the joined list
        // holds exactly that one room.
        Accounts other = Accounts.register();
        ok(new UserApi().updateName("Olga"));
        long room = Accounts.room("Olgas");
        Accounts me = Accounts.register();
        Accounts.join(room);

        // The joined-rooms tile opens RoomListActivity, and its row opens RoomActivity.
        Activity rooms = open(page(mainAtTab(TAB_ME), TAB_ME).findViewById(R.id.user_rooms_joined));
        assertEquals(RoomListActivity.class, rooms.getClass());
        final RecyclerView list = (RecyclerView) rooms.findViewById(R.id.rooms_view);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(text(item(list, 0), R.id.room_name).startsWith("Olgas"));
        assertEquals(RoomActivity.class, open(item(list, 0)).getClass());

        // Another user's profile is started directly with user_id; the test waits for both the
        // name and the one room before opening the room.
        Intent intent = new Intent().putExtra("user_id", other.id);
        UserIntroActivity intro = host.start(UserIntroActivity.class, intent, 300);
        TestServer.idleUntil(() -> "Olga".equals(intro.mUserName.getText().toString())
                && intro.mRooms.getAdapter().getItemCount() == 1);
        assertEquals(RoomActivity.class, open(item(intro.mRooms, 0)).getClass());
    }

    @Test
    public void rewardsIReceivedAreListed() throws Exception {
        // me owns room Rewarded with one post. Giver registers, joins and rewards 3.0 on it, and
        // me signs back in to see the list.
        Accounts me = Accounts.register();
        long room = Accounts.room("Rewarded");
        long post = Accounts.post(room, "nice");
        Accounts other = Accounts.register();
        ok(new UserApi().updateName("Giver"));
        Accounts.join(room);
        other.reward(me, room, post, 3.0);
        me.signIn();

        MainNavigationActivity main = mainAtTab(TAB_ME);
        final View page = page(main, TAB_ME);
        TestServer.idleUntil(() -> text(page, R.id.user_rewarded).startsWith("¥3.0"));
        Activity rewarded = open(page.findViewById(R.id.user_rewarded));
        assertEquals(MyRewardedActivity.class, rewarded.getClass());
        final RecyclerView list = (RecyclerView) rewarded.findViewById(R.id.rewards_view);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Giver", text(item(list, 0), R.id.user_name));
        // The row shows the giver's name and the amount in the same ¥ form as the tile.
        assertEquals("¥3.0", text(item(list, 0), R.id.user_rewarded));
    }

    @Test
    public void verifyIdentityFromBalanceThenPendingIsShown() throws Exception {
        Accounts me = Accounts.register();
        long room = Accounts.room("Mine");
        // RoomBalanceActivity takes the room as JSON under KEY_ROOM, as the server returned it.
        String roomJson = ok(new RoomApi().getRoom(room)).toString();
        RoomBalanceActivity roomBalance = host.start(RoomBalanceActivity.class,
                new Intent().putExtra("KEY_ROOM", roomJson), 200);
        assertTrue(roomBalance.mRoomName.getText().toString().startsWith("Mine"));
        // With no verification on record, both balance screens show the null-status text; a new
        // account's total starts at ¥100.0.
        assertEquals(Res.getString(R.string.tip_validate_status_null), roomBalance.mValidateStatus.getText().toString());

        BalanceActivity balance = host.start(BalanceActivity.class, new Intent(), 200);
        assertEquals("¥100.0", balance.mTotalReward.getText().toString());
        assertEquals(Res.getString(R.string.btn_validate_status_null), balance.mBtnValidateStatus.getText().toString());
        ValidateActivity validate = (ValidateActivity) open(balance.mBtnValidateStatus);

        validate.mName.setText("Ann Lee");
        validate.mId.setText("110101199001011234");
        // A code is requested and the server's last code for this phone entered. The two ID sides
        // then get different pictures, 80 by 50 and 50 by 80.
        validate.mSendVerifyCode.performClick();
        TestServer.idleUntil(() -> Res.getString(R.string.toast_verify_code_sent).equals(toast()));
        validate.mVerifyCode.setText(TestServer.get().lastVerifyCode(me.phone));
        validate.findViewById(R.id.btn_upload_id_0).performClick();
        pick(validate, picture(80, 50));
        host.run(100);
        validate.findViewById(R.id.btn_upload_id_1).performClick();
        pick(validate, picture(50, 80));
        host.run(100);
        validate.mBtnSubmit.performClick();
        // A successful submit finishes the screen. The server then holds status P with distinct,
        // downloadable front and back images, and both balance screens opened earlier switch to
        // the pending text.
        TestServer.idleUntil(() -> validate.isFinishing());
        assertEquals(Res.getString(R.string.toast_submit_validate_success), toast());

        JSONObject held = validation();
        assertEquals("P", held.getString("status"));
        assertEquals("Ann Lee", held.getString("name"));
        assertFalse(held.getString("id_card_front").equals(held.getString("id_card_back")));
        assertTrue(read(held.getString("id_card_front")).length > 0 && read(held.getString("id_card_back")).length > 0);
        assertEquals(Res.getString(R.string.tip_validate_status_p), balance.mValidateStatus.getText().toString());
        assertEquals(Res.getString(R.string.tip_validate_status_p), roomBalance.mValidateStatus.getText().toString());
    }

    @Test
    public void walletListsRecordsAndWithdrawsToAnAccount() throws Exception {
        // A new account's wallet holds one record, the ¥100.0 credited at registration.
        final Accounts me = Accounts.register();
        Activity wallet = open(page(mainAtTab(TAB_ME), TAB_ME).findViewById(R.id.btn_user_wallet));
        final View walletPage = content(wallet);
        assertEquals("¥100.0", text(walletPage, R.id.user_balance));
        final RecyclerView records = (RecyclerView) walletPage.findViewById(R.id.wallet_view);
        TestServer.idleUntil(() -> records.getAdapter().getItemCount() == 1);
        assertEquals(Res.getString(R.string.item_wallet_from_register), text(item(records, 0), R.id.wallet_from));
        assertEquals("¥100.0", text(item(records, 0), R.id.wallet_amount));

        // Withdrawing 30 from 100 leaves 70, both on the server and in the signed-in account's
        // stored user. The entered account name becomes the first withdraw account.
        Activity withdraw = open(walletPage.findViewById(R.id.btn_withdraw));
        View form = content(withdraw);
        ((EditText) form.findViewById(R.id.withdraw_account)).setText("ann@bank");
        ((EditText) form.findViewById(R.id.withdraw_amount)).setText("30");
        form.findViewById(R.id.btn_submit).performClick();
        TestServer.idleUntil(() -> withdraw.isFinishing());
        assertEquals(Res.getString(R.string.toast_withdraw_submit_success), toast());
        assertEquals(70.0, Accounts.user(me.id).getDouble("balance"), 0.001);
        assertEquals(70.0, StarsApplication.getInstance().getAccountManager().getUser().balance, 0.001);
        assertEquals("ann@bank", new UserApi().getWithdrawAccounts(0, 10).getJSONArray("data").getJSONObject(0)
                .getString("name"));
    }

    @Test
    public void footprintsListThePostsIOpened() throws Exception {
        // Fetching the post through ContentApi is what puts it in the footprints, so the list
        // holds one row before the screen opens.
        Accounts.register();
        long room = Accounts.room("Visited");
        long post = Accounts.post(room, "seen");
        ok(new ContentApi().getContent(post, room));

        Activity footprints = open(page(mainAtTab(TAB_ME), TAB_ME).findViewById(R.id.btn_user_footprint));
        final RecyclerView list = (RecyclerView) content(footprints).findViewById(R.id.footprint_view);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // The row opens ContentActivity with the post under KEY_CONTENT_ID and the room under
        // room_id.
        Activity opened = open(item(list, 0));
        assertEquals(ContentActivity.class, opened.getClass());
        assertEquals(post, opened.getIntent().getLongExtra("KEY_CONTENT_ID", -1));
        assertEquals(room, opened.getIntent().getLongExtra("room_id", -1));
    }

    @Test
    public void withdrawalNeedsAnAccountAndAnAmountWithinTheBalance() throws Exception {
        final Accounts me = Accounts.register();
        // The withdraw form is opened directly by naming its fragment under TYPE_FRAGMENT.
        Activity withdraw = host.start(UserAccountActivity.class, new Intent()
                .putExtra("TYPE_FRAGMENT", "TYPE_FRAGMENT_WITHDRAW"), 200);
        View form = content(withdraw);
        EditText account = (EditText) form.findViewById(R.id.withdraw_account);
        EditText amount = (EditText) form.findViewById(R.id.withdraw_amount);
        // An amount without an account is refused at once with the account-null toast.
        amount.setText("30");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(Res.getString(R.string.toast_withdraw_account_null), toast());

        account.setText("ann@bank");
        // 100.01 is one cent over the 100.0 balance, so the limit toast shows, the screen stays
        // open and the balance is unchanged.
        amount.setText("100.01");
        host.run(100);
        form.findViewById(R.id.btn_submit).performClick();
        host.run(300);
        assertEquals(Res.getString(R.string.toast_withdraw_amount_limit), toast());
        assertFalse(withdraw.isFinishing());
        assertEquals(100.0, Accounts.user(me.id).getDouble("balance"), 0.001);
    }

    @Test
    public void verificationChecksItsFieldsInOrder() throws Exception {
        Accounts me = Accounts.register();
        ValidateActivity validate = host.start(ValidateActivity.class, new Intent(), 200);
        // Each pass fills one more field, submits, and expects the toast for the first item still
        // wrong. The order is the empty name, the empty ID, the code 000000, then the missing ID
        // pictures.
        String[] expected = {Res.getString(R.string.toast_name_null), Res.getString(R.string.toast_id_error),
                Res.getString(R.string.toast_verify_code_error), Res.getString(R.string.toast_id_file_error)};
        for (int step = 0; step < expected.length; step++) {
            if (step == 1) {
                validate.mName.setText("Ann Lee");
            } else if (step == 2) {
                validate.mId.setText("110101199001011234");
                validate.mVerifyCode.setText("000000");
            } else if (step == 3) {
                validate.mSendVerifyCode.performClick();
                TestServer.idleUntil(() -> Res.getString(R.string.toast_verify_code_sent).equals(toast()));
                validate.mVerifyCode.setText(TestServer.get().lastVerifyCode(me.phone));
            }
            host.run(100);
            validate.mBtnSubmit.performClick();
            assertEquals(expected[step], toast());
        }
        // No pass may submit anything: the screen stays open and the server holds no verification
        // data.
        host.run(300);
        assertFalse(validate.isFinishing());
        assertEquals(null, new UserApi().getVerificationStatus().optJSONObject("data"));
    }

    @Test
    public void verificationStatesShapeBalanceAndForm() throws Exception {
        Accounts.register();
        // Each status is paired with the name of the string resource its balance text must show.
        String[][] states = {{"P", "tip_validate_status_p"}, {"C", "tip_validate_status_c"}, {"F", "tip_validate_status_f"}};
        for (String[] state : states) {
            BalanceActivity balance = host.start(BalanceActivity.class, new Intent(), 100);
            Screens.onTop(balance);
            // The server tells the state by push (type 3), as after a review.
            PushManager.getInstance().deliverPayload(balance, ("{\"push_type\":3,\"user_validate\":{\"name\":\"Ann Lee\","
                    + "\"id_card\":\"110101199001011234\",\"status\":\"" + state[0] + "\"}}").getBytes("UTF-8"));
            // The expected text is looked up by resource name, so P maps to tip_validate_status_p.
            host.run(200);
            assertEquals(Res.getString(Res.getResources().getIdentifier(state[1], "string", "com.meldavex.stars")),
                    balance.mValidateStatus.getText().toString());
            ValidateActivity validate = host.start(ValidateActivity.class, new Intent(), 100);
            // Only F leaves the form editable with submit visible; P and C hide submit and disable
            // the name field.
            boolean readOnly = !"F".equals(state[0]);
            assertEquals(readOnly ? View.GONE : View.VISIBLE, validate.mBtnSubmit.getVisibility());
            assertEquals(!readOnly, validate.mName.isEnabled());
            if (!readOnly) {
                // In state F a correct code alone is not enough, and submitting without new ID
                // pictures shows the reupload toast.
                validate.mSendVerifyCode.performClick();
                TestServer.idleUntil(() -> Res.getString(R.string.toast_verify_code_sent).equals(toast()));
                validate.mVerifyCode.setText(TestServer.get().lastVerifyCode(
                        StarsApplication.getInstance().getAccountManager().getUser().telephone));
                host.run(100);
                validate.mBtnSubmit.performClick();
                assertEquals(Res.getString(R.string.toast_id_file_reupload_error), toast());
            }
        }
    }
}
