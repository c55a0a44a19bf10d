/*
 * Tests the giveaway screens and the server's rules for giveaways against the test server:
 * creating one paid from a room's balance, grabbing one with a delivery address, listing who
 * grabbed it, and adding, editing and deleting addresses. Each test gets a fresh owner and a room
 * from setUp. Server calls go through tc() with an Answer that is awaited, so each call has
 * finished before the next step. fundRoom has to run before any giveaway is made, because the cost
 * comes out of the room's balance, and it ends with the owner logged in again. Screens are opened
 * through the Host, and their fragments are found by type.
 */
package com.meldavex.stars.activity;

import static com.meldavex.stars.activity.People.tc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.TestServer.Answer;
import com.meldavex.stars.adapter.BenefitsStatusAdapter;
import com.meldavex.stars.controller.Errors;
import com.meldavex.stars.fragment.AddressAddFragment;
import com.meldavex.stars.fragment.AddressChooseFragment;
import com.meldavex.stars.fragment.BenefitsCreateFragment;
import com.meldavex.stars.fragment.BenefitsStatusFragment;
import com.meldavex.stars.fragment.BenefitsTypeChooseFragment;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.model.Address;
import com.meldavex.stars.model.Benefits;
import com.meldavex.stars.model.BenefitsStatus;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.view.ScrollableSeekBar;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 38-40 and 74: creating a giveaway paid from the room's balance, grabbing one with a
 * delivery address, who grabbed it, managing addresses. Then the rules.
 */
@RunWith(RobolectricTestRunner.class)
public class BenefitsJobsTest {
    /**
     * Start and end times sent to the server use this layout, with the date in the first 11
     * characters ("yyyy-MM-dd "). The create form's text has the same layout, which the end-time
     * check in the first test relies on.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Host host;
    private User owner;
    private Room room;

    @Before
    public void setUp() {
        // The shared test server is fetched before any account is registered in this test.
        TestServer.get();
        host = new Host(false);
        owner = People.register(false);
        room = People.room();
    }

    @After
    public void tearDown() {
        // Closes every screen the Host opened, so no screen carries over into the next test.
        host.closeAll();
    }

    /** Members reward the owner's post with their whole balance: a tenth of each, 10, goes to the room. */
    private void fundRoom(int members) {
        // The rewarded post is the owner's own, so the rewards go to the owner and their cut goes
        // into this room.
        Content post = People.post(room, "fund me");
        for (int i = 0; i < members; i++) {
            People.register(true);
            People.join(room);
            // Each member gives 100, and 10 of it reaches the room: fundRoom(1) leaves 10 and
            // fundRoom(2) leaves 20.
            People.rewardWithBalance(owner, post, room, 100);
        }
        // Later calls in the test expect to act as the owner, so the owner is logged in again once
        // the members are done.
        People.logIn(owner);
    }

    private double roomBalance() {
        // Reads the room detail from the server each time rather than the cached room field, so
        // any spending shows up.
        Answer<Room> now = new Answer<Room>();
        tc().getRoomDetail(room.id, now.callback(), null);
        return now.await().balance;
    }

    private static String time(long fromNowMillis) {
        // Builds a time relative to now: time(-60000) is a minute ago and time(3600000) is an hour
        // ahead, a window that contains the moment of the grab.
        return TIME.format(new Date(System.currentTimeMillis() + fromNowMillis));
    }

    /** A giveaway made by the owner, as the create screen sends it. */
    private Content giveaway(int count, String start, String end) {
        Answer<Benefits> made = new Answer<Benefits>();
        // The price argument is "0", so the cost is 10 per unit: count 1 takes 10 from the room
        // and count 2 takes 20.
        tc().getBenefits(room.id, 1, "0", count, "poster", "[\"k\"]", start, end, made.callback(), null);
        made.await();
        // The Benefits answer is only awaited; the giveaway itself is read back from the room's
        // feed.
        return newest();
    }

    private Content newest() {
        Answer<List<Content>> feed = new Answer<List<Content>>();
        tc().getContents(room.id, 0, 10, feed.callback(), null);
        // The first item of the feed is taken as the newest, so this throws if the room has no
        // content.
        return feed.await().get(0);
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type and fails the test if none is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private void click(View view) {
        view.performClick();
        // Every click in these tests is followed by running the host for 200 before anything is
        // checked.
        host.run(200);
    }

    /** The date step then the time step of the picker, the date this many days from today at this hour. */
    private void pickTime(BenefitsCreateFragment form, int button, int days, int hour) {
        // The button opens the date dialog. Its Done button opens the time dialog, which the test
        // finds by tag.
        click(form.getView().findViewById(button));
        DialogFragment date = (DialogFragment) form.getFragmentManager().findFragmentByTag("DatePickerDialog");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePicker picker = findDatePicker(date.getView());
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(date.getView().findViewById(R.id.done));
        DialogFragment clock = (DialogFragment) form.getFragmentManager().findFragmentByTag("TimePickerDialog");
        // The time dialog only appears if the date was accepted; if it is missing, the failure
        // message shows the toast that refused the date.
        assertNotNull("date refused: " + ShadowToast.getTextOfLatestToast(), clock);
        // The TimePicker is taken as the first child of the first child of the dialog's view, so a
        // change to that layout breaks this cast.
        TimePicker hands = (TimePicker) ((android.view.ViewGroup) ((android.view.ViewGroup) clock.getView()).getChildAt(0)).getChildAt(0);
        hands.setHour(hour);
        hands.setMinute(0);
        click(clock.getView().findViewById(R.id.done));
    }

    private static DatePicker findDatePicker(View view) {
        // The DatePicker is taken as the date dialog view's first child.
        return (DatePicker) ((android.view.ViewGroup) view).getChildAt(0);
    }

    @Test
    public void createAGiveawayPaidFromTheRoomBalance() throws Exception {
        fundRoom(1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // fundRoom(1) left 10, and that balance is passed in as the budget of the create screen.
        UiUtil.startBenefitsCreate(from, room.id, roomBalance());
        host.run(300);
        BenefitsCreateActivity screen = (BenefitsCreateActivity) host.last();

        BenefitsTypeChooseFragment type = fragment(screen, BenefitsTypeChooseFragment.class);
        click(type.getView().findViewById(R.id.benefits_photo));
        // A price of only "." counts as 0, and Next refuses it.
        type.mNum.setText("1");
        type.mPrice.setText(".");
        // With count 1 and price ".", the total is (10 + 0) × 1 shown as 0.0, and Next stays on
        // the type page.
        assertEquals(Res.getString(R.string.balance, 0.0), type.mTotal.getText().toString());
        click(type.getView().findViewById(R.id.btn_next));
        assertEquals(Res.getString(R.string.toast_benefits_price_num_zero), ShadowToast.getTextOfLatestToast());
        assertEquals(BenefitsCreateActivity.PAGE_TYPE_CHOOSE, screen.mViewGroup.getCurrentItem());
        type.mPrice.setText("0");
        type.mNum.setText("1");
        // With price 0 and count 1, the total is (10 + 0) × 1 = 10.0, which is exactly the room's
        // balance, so Next moves to the form page.
        assertEquals(Res.getString(R.string.balance, 10.0), type.mTotal.getText().toString());
        click(type.getView().findViewById(R.id.btn_next));
        assertEquals(BenefitsCreateActivity.PAGE_CREATE, screen.mViewGroup.getCurrentItem());

        BenefitsCreateFragment form = fragment(screen, BenefitsCreateFragment.class);
        form.mPhoto0.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MultiImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        File photo = File.createTempFile("poster", ".jpg");
        // A real 64×48 JPEG is written so that the screen has an image file it can read and
        // upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getAbsolutePath());
        // The picker's answer is a list of paths under "select_result", and the chosen path ends
        // up as the photo view's tag.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        assertEquals(photo.getAbsolutePath(), form.mPhoto0.getTag());

        form.mBenefitsName.setText("Signed poster");
        // The begin is tomorrow at 10:00 and the end is the day after at 18:00.
        pickTime(form, R.id.btn_benefits_time_begin, 1, 10);
        pickTime(form, R.id.btn_benefits_time_end, 2, 18);
        assertTrue(form.mStart.getText().length() > 0 && form.mEnd.getText().length() > 0);
        // An end later on the begin's own day is taken too.
        pickTime(form, R.id.btn_benefits_time_end, 1, 18);
        assertEquals(form.mStart.getText().subSequence(0, 11) + "18:00:00", form.mEnd.getText().toString());
        // Meanwhile the balance is spent: the server refuses; once funded again, a second tap posts.
        giveaway(1, time(-60000), time(3600000));
        click(form.getView().findViewById(R.id.btn_finish));
        TestServer.idleUntil(() -> Errors.messages.get(1105).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // Another member's reward puts 10 back into the room, which is enough for the same form on
        // the second tap.
        fundRoom(1);
        click(form.getView().findViewById(R.id.btn_finish));
        TestServer.idleUntil(() -> screen.isFinishing());

        assertEquals(Res.getString(R.string.toast_content_post_success), ShadowToast.getTextOfLatestToast());
        Content made = newest();
        // The giveaway the form posted comes back from the feed as content type 3.
        assertEquals(3, made.contentType);
        assertEquals("Signed poster", made.name);
        assertEquals(form.mStart.getText().toString(), made.startTime);
        assertEquals(1, made.images.size());
        // The poster was uploaded, so its URL points at the test server rather than at the local
        // file.
        assertTrue(made.images.get(0), made.images.get(0).startsWith(TestServer.get().url()));
        // The form's own giveaway of one unit used up the 10 from the second funding.
        assertEquals(0.0, roomBalance(), 0.001);
    }

    @Test
    public void grabAGiveawayWithANewDeliveryAddress() {
        fundRoom(1);
        Content gift = giveaway(1, time(-60000), time(3600000));
        People.register(false);
        People.join(room);
        ContentActivity post = People.open(host, room, gift);
        // The grab control is the seek bar in the first row of the post's list.
        ScrollableSeekBar seeker = (ScrollableSeekBar) post.mCommentsView.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.benefits_seeker);
        int x = seeker.getThumb().getBounds().centerX(), y = seeker.getThumb().getBounds().centerY();
        // A press on the centre of the thumb is what opens the address screen here.
        seeker.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, x, y, 0));
        host.run(300);
        AddressBenefitsActivity screen = (AddressBenefitsActivity) host.last();

        // No address yet: add one on the form, then grab with it.
        AddressChooseFragment choose = fragment(screen, AddressChooseFragment.class);
        // The new member has no address yet, so the add-address prompt is showing.
        assertEquals(View.VISIBLE, choose.mAddAddressLayout.getVisibility());
        click(choose.getView().findViewById(R.id.btn_add_address));
        AddressAddFragment form = fragment(screen, AddressAddFragment.class);
        fill(form, "Ann", "13800000000", "West district", "1 Main Street");
        // The selectedIcon menu item saves the form.
        shadowOf(screen).clickMenuItem(android.R.id.selectedIcon);
        // The test waits until the choose list holds the saved address.
        TestServer.idleUntil(() -> choose.mAddressView.getAdapter().getItemCount() == 1);
        host.run(200);
        assertEquals(AddressBenefitsActivity.PAGE_BENEFITS_CHOOSE, screen.mViewPager.getCurrentItem());
        assertEquals(View.VISIBLE, choose.mSubmitLayout.getVisibility());
        click(choose.getView().findViewById(R.id.btn_submit));
        TestServer.idleUntil(() -> screen.isFinishing());

        assertEquals(Res.getString(R.string.toast_benefits_rob_success), ShadowToast.getTextOfLatestToast());
        // The open post's own content object is marked as grabbed, not only the server's copy.
        assertTrue(post.content.hasRobed);
        assertEquals(1, newest().robbedUserAmount);
        assertTrue(newest().hasRobed);
    }

    private static void fill(AddressAddFragment form, String name, String telephone, String city, String desc) {
        form.mAddressName.setText(name);
        form.mAddressTelephone.setText(telephone);
        form.mAddressCity.setText(city);
        form.mAddressDesc.setText(desc);
    }

    private long newAddress() {
        Answer<Address> saved = new Answer<Address>();
        tc().saveAddress("Bob", "East district", "2 High Street", "13900000000", saved.callback(), null);
        // Saves an address for the signed-in account through the controller and returns its server
        // id.
        return saved.await().id;
    }

    private Answer<Boolean> grab(Content gift, long addressId) {
        Answer<Boolean> robbed = new Answer<Boolean>();
        // The Answer is returned without waiting, so each caller chooses between await and
        // awaitError.
        tc().setRoomBenefit(gift.id, addressId, TestServer.booleans(robbed), null);
        return robbed;
    }

    @Test
    public void seeWhoGrabbedAGiveaway() {
        // A count of 2 costs 20, so two funding members are needed.
        fundRoom(2);
        Content gift = giveaway(2, time(-60000), time(3600000));
        User grabber = People.register(false);
        People.join(room);
        grab(gift, newAddress()).await();

        ContentActivity post = People.open(host, room, gift);
        TextView robbed = (TextView) post.mCommentsView.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.benefits_robed);
        click(robbed);
        RoomListActivity list = (RoomListActivity) host.last();
        BenefitsStatusFragment status = fragment(list, BenefitsStatusFragment.class);
        // Only one member grabbed, so the list waits for one row and the amount text reads 1.
        TestServer.idleUntil(() -> status.mBenefitsStatusView.getAdapter().getItemCount() == 1);
        assertEquals(Res.getString(R.string.benefits_status_amount, 1), status.mBenefitsRobAmount.getText().toString());
        BenefitsStatus first = ((BenefitsStatusAdapter) status.mBenefitsStatusView.getAdapter()).get(0);
        assertEquals(grabber.id, first.user.id);
    }

    @Test
    public void manageAddressesFromTheMeTab() {
        Activity main = host.start(MainNavigationActivity.class, new Intent(), 500);
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        host.run(300);
        click(main.findViewById(R.id.btn_user_address));
        AddressActivity screen = (AddressActivity) host.last();
        click(screen.findViewById(R.id.btn_add_address));
        AddressAddFragment form = fragment(screen, AddressAddFragment.class);
        fill(form, "Ann", "13800000000", "West district", "1 Main Street");
        shadowOf(screen).clickMenuItem(android.R.id.selectedIcon);
        // The test waits until the server lists the saved address before it checks the toast and
        // the page.
        TestServer.idleUntil(() -> addresses().size() == 1);
        host.run(200);
        assertEquals(Res.getString(R.string.toast_add_address_success), ShadowToast.getTextOfLatestToast());
        assertEquals(AddressActivity.PAGE_ADDRESS_LIST, screen.mViewPager.getCurrentItem());

        // Edit it: its row's edit button fills the form.
        com.meldavex.stars.fragment.AddressFragment list = fragment(screen, com.meldavex.stars.fragment.AddressFragment.class);
        View row = list.mAddressView.getLayoutManager().findViewByPosition(0);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.address_name)).getText().toString());
        // The row's edit button fills the same add form that was used before, so the form
        // reference is still valid.
        click(row.findViewById(R.id.address_edit));
        assertEquals("1 Main Street", form.mAddressDesc.getText().toString());
        form.mAddressDesc.setText("9 Side Street");
        shadowOf(screen).clickMenuItem(android.R.id.selectedIcon);
        TestServer.idleUntil(() -> "9 Side Street".equals(addresses().get(0).detailAddress));
        host.run(200);
        assertEquals(Res.getString(R.string.toast_update_address_success), ShadowToast.getTextOfLatestToast());

        // Delete it: a long press, then OK.
        list.mAddressView.getLayoutManager().findViewByPosition(0).performLongClick();
        host.run(200);
        // The long press shows a confirm dialog, which is found as a fragment of the screen.
        com.rey.material.app.DialogFragment confirm = fragment(screen, com.rey.material.app.DialogFragment.class);
        confirm.getDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        TestServer.idleUntil(() -> addresses().isEmpty());
        host.run(200);
        assertEquals(0, list.mAddressView.getAdapter().getItemCount());
        // The signed-in user cached in the account manager also loses the deleted address.
        assertTrue(StarsApplication.getInstance().getAccountManager().getUser().addressList.isEmpty());
    }

    private static List<Address> addresses() {
        Answer<List<Address>> list = new Answer<List<Address>>();
        tc().getAddresses(0, 10, list.callback(), null);
        return list.await();
    }

    @Test
    public void anAddressNeedsEveryField() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UiUtil.startAddress(from);
        host.run(300);
        AddressActivity screen = (AddressActivity) host.last();
        click(screen.findViewById(R.id.btn_add_address));
        AddressAddFragment form = fragment(screen, AddressAddFragment.class);
        // The telephone field is left empty while the other fields are filled.
        fill(form, "Ann", "", "West district", "1 Main Street");
        // The toast is reset first so that the wait only ends on a toast shown by this save.
        ShadowToast.reset();
        shadowOf(screen).clickMenuItem(android.R.id.selectedIcon);
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(Errors.messages.get(1100), ShadowToast.getTextOfLatestToast());
        // The screen stays on the add page and the server holds no address.
        assertEquals(AddressActivity.PAGE_ADDRESS_ADD, screen.mViewPager.getCurrentItem());
        assertTrue(addresses().isEmpty());
    }

    @Test
    public void theRoomBalancePaysForAGiveaway() {
        fundRoom(1);
        // Each one costs (10 + price) per unit: 20 is more than the room holds.
        Answer<Benefits> tooDear = new Answer<Benefits>();
        // A count of 2 costs 20, but fundRoom(1) left only 10, so the server refuses and the
        // balance stays at 10.
        tc().getBenefits(room.id, 1, "0", 2, "two posters", "[\"k\"]", time(-60000), time(3600000), tooDear.callback(), null);
        assertEquals(Errors.messages.get(1105), tooDear.awaitError());
        assertEquals(10.0, roomBalance(), 0.001);
        giveaway(1, time(-60000), time(3600000));
        assertEquals(0.0, roomBalance(), 0.001);
    }

    @Test
    public void aGiveawayRunsOutAndEachMemberGrabsOnce() {
        fundRoom(1);
        Content gift = giveaway(1, time(-60000), time(3600000));
        People.register(false);
        People.join(room);
        long first = newAddress();
        // Only the first grab of the single unit succeeds; the same member grabbing again is
        // refused.
        grab(gift, first).await();
        assertEquals(Errors.messages.get(1105), grab(gift, first).awaitError());

        People.register(false);
        People.join(room);
        // A second member is refused because no unit is left, and the grab count stays at 1.
        assertEquals(Errors.messages.get(1105), grab(gift, newAddress()).awaitError());
        assertEquals(1, newest().robbedUserAmount);
    }

    @Test
    public void aGiveawayIsGrabbedOnlyBetweenItsStartAndEnd() {
        // Both giveaways take 10 each, so 20 is funded.
        fundRoom(2);
        // The early window opens in an hour and the late one closed an hour ago; in both cases now
        // is outside the window, so both grabs are refused.
        Content early = giveaway(1, time(3600000), time(7200000));
        Content late = giveaway(1, time(-7200000), time(-3600000));
        People.register(false);
        People.join(room);
        long address = newAddress();
        assertEquals(Errors.messages.get(1105), grab(early, address).awaitError());
        assertEquals(Errors.messages.get(1105), grab(late, address).awaitError());
    }
}
