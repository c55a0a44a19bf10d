/*
 * Shows one room, passed in as JSON under the "KEY_ROOM" extra, by placing a content fragment and
 * a posting fragment built from that room into two containers. The options menu depends on whether
 * the signed-in user created the room: the creator gets an edit entry and anyone else gets an exit
 * entry. Share entries build a link from the room id and hand it to ShareManager. Exit runs an
 * asynchronous TaskController call and posts a RoomChangedEvent of type 4 before closing. The room
 * field is replaced when a RoomChangedEvent of type 8 arrives, so later menu actions use the newer
 * data.
 */
package com.meldavex.stars.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.RoomChangedEvent;
import com.meldavex.stars.fragment.RoomContentFragment;
import com.meldavex.stars.fragment.RoomContentPostFragment;
import com.meldavex.stars.manager.ShareManager;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;

public class RoomActivity extends BaseActivity2 {

    /**
     * Room parsed from the launch extra; the menu handlers read its id and creator.
     */
    private Room room;
    private RoomContentFragment contentFragment;
    private RoomContentPostFragment postFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard hidden on entry and resizes the window when it opens, so the posting
        // area stays visible above it.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        String str = getIntent().getStringExtra("KEY_ROOM");
        // Without room data the fragments have nothing to show, so the activity closes before
        // building them, and the return skips the rest of onCreate.
        if (PatternValidator.isEmpty(str)) {
            finish();
            return;
        }
        room = JsonUtils.fromJson(str, Room.class);

        contentFragment = RoomContentFragment.newInstance(room);
        postFragment = RoomContentPostFragment.newInstance(room);

        // Both fragments come from the same room object; replace removes any fragment already in
        // each container instead of adding a second one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.room_content, contentFragment)
                .replace(R.id.room_content_post, postFragment)
                .commit();

    }

    /**
     * Handles a RoomChangedEvent delivered by the event bus. Null events are ignored, and only
     * type 8 swaps in the event's room; other types leave the field as it is.
     */
    public void onEvent(RoomChangedEvent event) {
        if (event == null) {
            return;
        } else if (8 == event.type) {
            room = event.room;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_room, menu);

        // 只有房间的创建者可以编辑房间
        User currentUser = StarsApplication.getInstance().getAccountManager().getUser();
        // When room is null the else branch runs, so only the edit entry is hidden.
        if (room != null && room.creator.id.equals(currentUser.id)) {
            menu.findItem(R.id.action_exit).setVisible(false);
        } else {
            // Non-creators keep the exit entry and lose the edit entry.
            menu.findItem(R.id.action_edit).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share_wechat_friends:
                // The room id is substituted into the share link, and this share sends a separate
                // title and description with 1 as the last argument.
                String url = String.format("http://www.app.example/room/%s/share/", room.id);
                String title = Res.getString(R.string.share_title);
                String description = Res.getString(R.string.share_description);
                ShareManager.getInstance().shareWebpage(url, title, description, 1);
                break;
            case R.id.action_share_wechat_timeline:
                String url2 = String.format("http://www.app.example/room/%s/share/", room.id);
                // This share reuses the description string as both title and description, with 2
                // as the last argument.
                String title2 = Res.getString(R.string.share_description);
                ShareManager.getInstance().shareWebpage(url2, title2, title2, 2);
                break;
            case R.id.action_edit:
                UiUtil.startRoomEdit(this, room);
                break;
            case R.id.action_exit:
                exitRoom();
                break;
            default:
                break;
        }
        // Every branch reaches the superclass call, so its own menu handling still runs after the
        // cases above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a loading dialog, then asks TaskController to unfollow by room id, with this activity
     * as the last argument; the result comes back through the callback.
     */
    private void exitRoom() {
        showLoadingDialog();
        TaskController.getInstance().unfollowUser(room.id, new TaskExecutor.BooleanTaskCallback() {
            @Override
            public void onSuccess(Boolean result, Bundle bundle, Object tag) {
                // On success the dialog is dismissed, a type 4 RoomChangedEvent informs other
                // screens, and the activity closes.
                hideLoadingDialog();
                showToast(R.string.toast_exit_room_success);
                RoomChangedEvent event = new RoomChangedEvent();
                event.type = 4;
                EventBusUtils.post(event);
                finish();
            }

            @Override
            public void onFailure(Throwable error, Bundle bundle) {
                // On failure the dialog is dismissed and the error message is shown, leaving the
                // activity open so the user can try again.
                hideLoadingDialog();
                showToast(error.getMessage());
            }
        }, this);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_room;
    }

}
