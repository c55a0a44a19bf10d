/*
 * Drives room creation and owner editing through the app's own screens under Robolectric, then
 * reads the room back from the stub server so each check covers what was submitted and not only
 * what a screen shows. Each test signs in a freshly registered user and reaches
 * RoomCreateActivity2 in one of three ways: from the main menu, from the room's toolbar menu, or
 * through a direct edit intent. It hands the screen sub-screen results (tags, question, cover)
 * through host, then taps finish. The signed-in account and the static phone counter outlive a
 * single test, so tearDown closes every screen host started and signs out.
 */
package com.meldavex.stars.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.TestServer;
import com.meldavex.stars.TestServer.Answer;
import com.meldavex.stars.api.RoomApi;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.fragment.RegistrationDialogFragment;
import com.meldavex.stars.fragment.TagFragment;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.model.User;
import com.meldavex.stars.model.VerifyCode;
import com.meldavex.stars.server.StubServer;
import com.meldavex.stars.utils.JsonUtils;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.widget.RadioButton;
import com.rey.material.widget.Switch;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 19 and 20: creating a room from the main screen's menu (tags, a question, a cover and the
 * rules) and editing it as its owner from the room's menu; then the checks made before submitting.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomCreateJobsTest {
    /**
     * Added to the clock in signIn so that two registrations within the same microsecond still get
     * different phone numbers; it is static, so it keeps counting across all tests in one run.
     */
    private static int phones = 0;

    private StubServer server;
    private Host host;

    @Before
    public void setUp() {
        // signIn reads each verify code back from this server rather than from a text message.
        server = TestServer.get();
        host = new Host(false);
    }

    /** The app's preferences and event bus outlive the test: the next one starts signed out. */
    @After
    public void tearDown() {
        host.closeAll();
        StarsApplication.getInstance().getAccountManager().logout();
    }

    /** Registers a new user as RegisterActivity does, which signs them in. */
    static User signIn(StubServer server) {
        // Microseconds plus the counter, taken modulo 100000000, fit in eight digits, which %08d
        // zero-pads after 137; a value of 42 gives 13700000042.
        String phone = String.format("137%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
        TaskController controller = TaskController.getInstance();
        Answer<VerifyCode> sent = new Answer<VerifyCode>();
        controller.getVerifyCode(phone, 1, sent.callback(), phone);
        // The code must exist on the server before the registering login below reads it back.
        sent.await();
        Answer<User> registered = new Answer<User>();
        // Logging in by password with a fresh verify code registers the number; the fixed password
        // is not used again in this class.
        controller.loginByPassword(phone, "secret1", server.lastVerifyCode(phone), registered.callback(), phone);
        return registered.await();
    }

    /** Clicks as a finger does; the main looper then runs what the click posted. */
    static void click(View view) {
        view.performClick();
        // performClick only runs the listener; anything it posts to the main looper waits until
        // idle() runs it, so the caller's next assertion sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RoomCreateActivity2 openCreate() {
        // clickMenuItem returns false when the menu has no handled item of that id, which fails
        // the test here.
        MainNavigationActivity main = host.start(MainNavigationActivity.class, new Intent(), 500);
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_new));
        host.run(300);
        // The cast throws if the menu opened some other screen.
        return (RoomCreateActivity2) host.last();
    }

    /** Checks the first hot tag in TagsActivity and goes back with it. */
    private String chooseTag(RoomCreateActivity2 create) {
        // The tap asks for TagsActivity for a result, and startForResult opens the screen from
        // that request.
        click(create.mTagGroup);
        TagsActivity tags = host.startForResult(create, TagsActivity.class);
        final TagFragment fragment = (TagFragment) tags.getSupportFragmentManager().findFragmentById(R.id.container);
        // Hot tags arrive from the server asynchronously, so the first checkbox does not exist
        // until the list is filled.
        TestServer.idleUntil(() -> fragment.mHotTags.getChildCount() > 0);
        CheckBox hot = (CheckBox) fragment.mHotTags.getChildAt(0);
        click(hot);
        // Backing out builds the tag screen's result; returnResult then hands it to the create
        // screen, which shows the checked tag in mTagGroup prefixed with #.
        tags.onBackPressed();
        host.returnResult(create, tags);
        return hot.getText().toString();
    }

    private static Dialog typeDialog(RoomCreateActivity2 create) {
        // The type picker shows as a rey DialogFragment; the first one among the screen's
        // fragments is taken, and an AssertionError is thrown when none opened, so callers never
        // receive null.
        click(create.mRoomType);
        for (android.support.v4.app.Fragment f : create.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (Dialog) ((DialogFragment) f).getDialog();
            }
        }
        throw new AssertionError("no type dialog");
    }

    /** Hands the screen a cover as the picker's result, the way Android returns it. */
    private void pickCover(Activity screen, byte[] bytes) throws Exception {
        // The cover button must have requested MultiImagePickerActivity, because that request is
        // what the result below answers.
        click(screen.findViewById(R.id.btn_room_avatar));
        Intent request = host.lastRequest(screen, MultiImagePickerActivity.class);
        // The bytes go to a real file in the screen's cache dir because the picker answers with
        // paths, and the same bytes are later read back from the saved avatar URL.
        File file = File.createTempFile("cover", ".jpg", screen.getCacheDir());
        Files.write(file.toPath(), bytes);
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(file.getPath());
        // A one-element "select_result" path list with RESULT_OK, the shape the create and edit
        // screens read from the picker.
        host.returnResult(screen, request, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    private static Room serverRoom(long id) throws Exception {
        // RoomApi is called directly, outside the screens, and the room itself sits under the
        // answer's "data" key.
        JSONObject answer = new RoomApi().getRoom(id);
        return JsonUtils.fromJson(answer.getString("data"), Room.class);
    }

    private static byte[] read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            // readAllBytes reads to the end of the download; the finally block closes the stream
            // even when the read throws.
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    @Test
    public void createRoomWithQuestionAndCoverOpensIt() throws Exception {
        User me = signIn(server);
        RoomCreateActivity2 create = openCreate();
        // A suffix below 1000000 keeps the name distinct between runs against one server.
        String name = "Room" + System.nanoTime() % 1000000;
        create.mRoomName.setText(name);
        create.mRoomInfo.setText("We talk about music");
        String tagName = chooseTag(create);
        assertEquals("#" + tagName, ((TextView) create.mTagGroup.getChildAt(0)).getText().toString());

        // Turning the switch off, selecting the answer option and then confirming makes the create
        // screen open RoomCreateQuestionActivity for a result.
        Dialog dialog = typeDialog(create);
        ((Switch) dialog.findViewById(R.id.room_type_switch)).setChecked(false);
        ((RadioButton) dialog.findViewById(R.id.room_type_answer)).setChecked(true);
        click(dialog.findViewById(Dialog.ACTION_POSITIVE));
        RoomCreateQuestionActivity question = host.startForResult(create, RoomCreateQuestionActivity.class);
        question.mRoomQuestion.setText("Which planet is red?");
        question.mRoomAnswer.setText("Mars");
        ((EditText) question.mOptionGroup.findViewById(R.id.option_text)).setText("Venus");
        click(question.findViewById(R.id.btn_finish));
        host.returnResult(create, question);
        // Once the question comes back, the type row reads as the answer type.
        assertEquals(create.getString(R.string.room_create_type_answer), create.mRoomType.getText().toString());

        byte[] cover = "cover bytes".getBytes("UTF-8");
        pickCover(create, cover);
        // The rules link opens a RegistrationDialogFragment, found by its simple class name used
        // as the tag.
        click(create.findViewById(R.id.room_tip));
        host.run(100);
        assertNotNull(create.getSupportFragmentManager().findFragmentByTag(RegistrationDialogFragment.class.getSimpleName()));
        // Finish is refused while this box is unticked, as the refusal test shows.
        create.mTipCheck.setChecked(true);
        click(create.findViewById(R.id.btn_finish));
        // Each poll runs the host for 50 and succeeds once the create screen has opened
        // RoomActivity on top.
        TestServer.idleUntil(() -> {
            host.run(50);
            return host.last() instanceof RoomActivity;
        });

        assertEquals(create.getString(R.string.toast_create_room_success), ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        // RoomActivity receives the new room as JSON in KEY_ROOM; only its id is used here, to
        // fetch the server's copy.
        Room opened = JsonUtils.fromJson(host.last().getIntent().getStringExtra("KEY_ROOM"), Room.class);
        Room saved = serverRoom(opened.id);
        assertEquals(name, saved.name);
        assertEquals(1, saved.status);
        assertEquals(me.id, saved.creator.id);
        assertEquals(tagName, saved.tags.get(0).name);
        assertEquals("Which planet is red?", saved.questionInfo.questionName);
        // There are two options, the typed Venus first and the answer Mars second, and only the
        // answer carries isRightAnswer 1.
        assertEquals(2, saved.questionInfo.options.size());
        assertEquals("Mars", saved.questionInfo.options.get(1).text);
        assertEquals(1, saved.questionInfo.options.get(1).isRightAnswer);
        // The stored cover is downloaded from avatarUrl and compared with the picked bytes, both
        // decoded as UTF-8.
        assertEquals(new String(cover, "UTF-8"), new String(read(saved.avatarUrl), "UTF-8"));
    }

    /** A public room made through the controller, as the create screen makes it. */
    static Room createRoom(String name) {
        // An empty question with status 2.
        return createRoom(name, "", 2);
    }

    /** A room of that status (1 with the question, as JSON) made through the controller. */
    static Room createRoom(String name, String question, int status) {
        Answer<List<Tag>> hot = new Answer<List<Tag>>();
        // The first tag returned by getTagsByType(1) is used; an empty list makes get(0) throw and
        // the helper fail.
        TaskController.getInstance().getTagsByType(1, hot.callback(), name);
        Answer<Room> created = new Answer<Room>();
        // The tag ids go as JSON array text, so tag 7 is sent as "[7]"; the intro is always "First
        // intro".
        TaskController.getInstance().createRoom(name, "[" + hot.await().get(0).id + "]", "First intro", question, "", status, created.callback(), name);
        return created.await();
    }

    @Test
    public void ownerEditsRoomFromItsMenuAndSeesItInPlace() throws Exception {
        signIn(server);
        Room room = createRoom("Edit" + System.nanoTime() % 1000000);
        // The room screen is opened straight from the room JSON rather than from a list.
        RoomActivity roomScreen = host.start(RoomActivity.class,
                new Intent().putExtra("KEY_ROOM", JsonUtils.toJson(room)), 500);
        Menu menu = ((Toolbar) roomScreen.findViewById(R.id.toolbar)).getMenu();
        // The signed-in user created this room, so the toolbar offers edit.
        assertTrue(menu.findItem(R.id.action_edit).isVisible());
        menu.performIdentifierAction(R.id.action_edit, 0);
        host.run(300);
        RoomCreateActivity2 edit = (RoomCreateActivity2) host.last();
        assertEquals(room.name, edit.mRoomName.getText().toString());
        // In edit mode the name is shown but cannot be changed.
        assertFalse(edit.mRoomName.isEnabled());

        edit.mRoomInfo.setText("Second intro");
        Dialog dialog = typeDialog(edit);
        ((Switch) dialog.findViewById(R.id.room_type_switch)).setChecked(false);
        ((RadioButton) dialog.findViewById(R.id.room_type_private)).setChecked(true);
        click(dialog.findViewById(Dialog.ACTION_POSITIVE));
        byte[] cover = "new cover".getBytes("UTF-8");
        pickCover(edit, cover);
        edit.mTipCheck.setChecked(true);
        click(edit.findViewById(R.id.btn_finish));
        TestServer.idleUntil(() -> {
            host.run(50);
            // Editing ends by finishing the edit screen rather than by opening a new one, so that
            // is what the loop waits for.
            return edit.isFinishing();
        });

        assertEquals(edit.getString(R.string.toast_room_edit_success), ShadowToast.getTextOfLatestToast());
        // The room screen left underneath shows the new intro without being reopened.
        assertEquals("Second intro", ((TextView) roomScreen.findViewById(R.id.room_desc)).getText().toString());
        Room saved = serverRoom(room.id);
        assertEquals("Second intro", saved.intro);
        assertEquals(0, saved.status);
        // The edit never touched the tags, so the first tag is still the one the room was created
        // with.
        assertEquals(room.tags.get(0).id, saved.tags.get(0).id);
        assertEquals(new String(cover, "UTF-8"), new String(read(saved.avatarUrl), "UTF-8"));
    }

    @Test
    public void ownerChangesTheQuestionOfAQuestionRoom() throws Exception {
        signIn(server);
        // Status 1 with a two-option question whose second option is the right answer.
        Room room = createRoom("Quiz" + System.nanoTime() % 1000000, "{\"question_name\":\"Which planet is red?\","
                + "\"options\":[{\"text\":\"Venus\",\"is_right_answer\":0},{\"text\":\"Mars\",\"is_right_answer\":1}]}", 1);
        // Opened directly as an edit through KEY_TYPE, so no room screen or menu is involved.
        RoomCreateActivity2 edit = host.start(RoomCreateActivity2.class,
                new Intent().putExtra("KEY_ROOM", JsonUtils.toJson(room)).putExtra("KEY_TYPE", RoomCreateActivity2.TYPE_EDIT), 300);

        // Confirming the type dialog unchanged keeps the answer type, so the question screen opens
        // already filled from the room.
        click(typeDialog(edit).findViewById(Dialog.ACTION_POSITIVE));
        RoomCreateQuestionActivity question = host.startForResult(edit, RoomCreateQuestionActivity.class);
        assertEquals("Which planet is red?", question.mRoomQuestion.getText().toString());
        question.mRoomQuestion.setText("Which planet is largest?");
        // Only the question and the answer change; the wrong option stays as it was.
        question.mRoomAnswer.setText("Jupiter");
        click(question.findViewById(R.id.btn_finish));
        host.returnResult(edit, question);
        edit.mTipCheck.setChecked(true);
        click(edit.findViewById(R.id.btn_finish));
        TestServer.idleUntil(() -> {
            host.run(50);
            return edit.isFinishing();
        });

        assertEquals(edit.getString(R.string.toast_room_edit_success), ShadowToast.getTextOfLatestToast());
        Room saved = serverRoom(room.id);
        // The room keeps status 1 because its type was not changed.
        assertEquals(1, saved.status);
        assertEquals("Which planet is largest?", saved.questionInfo.questionName);
        assertEquals("Jupiter", saved.questionInfo.options.get(1).text);
        assertEquals(1, saved.questionInfo.options.get(1).isRightAnswer);
    }

    @Test
    public void createIsRefusedUntilRulesNameTagsAndCoverAreGiven() throws Exception {
        signIn(server);
        RoomCreateActivity2 create = openCreate();
        String name = "Refused" + System.nanoTime() % 1000000;
        create.mRoomInfo.setText("Nothing yet");
        // Each tap fixes only the check that the previous toast named, so the toasts reveal the
        // order: rules first, then name, then tags, then cover.
        View finish = create.findViewById(R.id.btn_finish);
        click(finish);
        assertEquals(create.getString(R.string.toast_create_room_tip_uncheck), ShadowToast.getTextOfLatestToast());
        create.mTipCheck.setChecked(true);
        click(finish);
        assertEquals(create.getString(R.string.toast_create_room_name_null), ShadowToast.getTextOfLatestToast());
        create.mRoomName.setText(name);
        click(finish);
        assertEquals(create.getString(R.string.toast_create_room_tags_null), ShadowToast.getTextOfLatestToast());
        chooseTag(create);
        click(finish);
        assertEquals(create.getString(R.string.toast_create_room_avatar_null), ShadowToast.getTextOfLatestToast());

        // After all the refusals the screen is still open, and a server search for the name finds
        // no room.
        host.run(300);
        assertFalse(create.isFinishing());
        assertEquals(0, new RoomApi().getRooms(name).getJSONObject("data").getJSONArray("items").length());
    }

    @Test
    public void questionWithoutRightAnswerIsNotReturned() {
        // No sign-in is needed, because the check is made on the question screen before anything
        // is sent.
        RoomCreateQuestionActivity question = host.start(RoomCreateQuestionActivity.class,
                new Intent().putExtra("KEY_TYPE", RoomCreateQuestionActivity.TYPE_CREATE), 100);
        question.mRoomQuestion.setText("Which planet is red?");
        ((EditText) question.mOptionGroup.findViewById(R.id.option_text)).setText("Venus");
        // The answer field is left empty, so the only option typed is not a right answer.
        click(question.findViewById(R.id.btn_finish));

        assertEquals(question.getString(R.string.toast_create_room_question_option_has_null),
                ShadowToast.getTextOfLatestToast());
        assertFalse(question.isFinishing());
        // The screen never set a result, and RESULT_CANCELED is what an activity reports when
        // setResult was not called.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(question).getResultCode());
    }
}
