/*
 * Shows the rooms matching a search text, first the "KEY_QUERY_TEXT" extra and then any text
 * submitted in the toolbar's SearchView. searchRooms shows a loading dialog and asks
 * TaskController for matching rooms. On a non-empty result it replaces the adapter's contents.
 * Tapping a row does one of three things: it refuses a blacklisted room with a toast, opens a room
 * the user owns or joined, or opens the room description with request code 100. onEvent later
 * takes the RoomChangedEvent for that request and writes the changed room back into the list and
 * the account manager.
 */
package com.meldavex.stars.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.SearchRoomAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.RoomChangedEvent;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;

import java.lang.reflect.Field;
import java.util.List;

public class SearchActivity extends BaseActivity2 {
    private static final int SEARCH_PAGE_SIZE = 5;
    /**
     * Passed to setOrientation; 1 equals LinearLayoutManager.VERTICAL.
     */
    private static final int VERTICAL_ORIENTATION = 1;

    @InjectView(value = R.id.search_view)
    public RecyclerView mRoomsView;

    SearchRoomAdapter mAdapter;

    private String mQuery;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected int getTitleRes() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(mToolbar);

        mQuery = getIntent().getStringExtra("KEY_QUERY_TEXT");
        // An empty or missing query closes the screen, and the return stops the rest of setup, so
        // no search is sent.
        if (PatternValidator.isEmpty(mQuery)) {
            finish();
            return;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(VERTICAL_ORIENTATION);
        mRoomsView.setLayoutManager(linearLayoutManager);

        mAdapter = new SearchRoomAdapter();
        mAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Room room = mAdapter.get(position);
                // The checks run in order, so a blacklisted room is refused even when the user
                // owns or joined it.
                if (room.isBlack) {
                    showToast(R.string.toast_room_join_black);
                } else if (room.owner || room.joined) {
                    UiUtil.startRoom(SearchActivity.this, room);
                } else {
                    // The same 100 is what onEvent checks as requestCode, and onEvent uses
                    // event.position to choose the row to overwrite.
                    UiUtil.startRoomDescAtPosition(SearchActivity.this, room, position, 100);
                }
            }
        });
        mRoomsView.setAdapter(mAdapter);
        mRoomsView.addItemDecoration(new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL,
                1, R.color.global_background_dark));

        searchRooms(mQuery);
    }

    public void onEvent(RoomChangedEvent event) {
        // Only events with type 2 and request code 100 are handled. The room at event.position is
        // replaced in the adapter and also handed to the account manager.
        if (event != null && 2 == event.type && 100 == event.requestCode) {
            mAdapter.setItem(event.room, event.position);
            StarsApplication.getInstance().getAccountManager().updateRoom(event.room);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        setupSearchView(menu);
        return true;
    }

    private void setupSearchView(Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search item is expanded at once, so the SearchView shows as an open text field
        // instead of an icon.
        MenuItemCompat.expandActionView(searchItem);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint(Res.getString(R.string.hint_query_room));
        // Prefills the field with the query the screen opened with; false means it is not
        // submitted again.
        if (!PatternValidator.isEmpty(mQuery)) {
            searchView.setQuery(mQuery, false);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.error("query ---> " + query);
                // Returning false for an empty query leaves the submit to SearchView's own
                // handling, and no search is made.
                if (PatternValidator.isEmpty(query)) {
                    return false;
                }
                searchRooms(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone never searches; only onQueryTextSubmit calls searchRooms.
                return true;
            }
        });
        searchView.setIconifiedByDefault(false);
        ImageView magImage = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        // Zero-size layout params hide the magnifier icon while it stays in the layout.
        magImage.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        // swap the icon of a private ImageView inside SearchView
        try {
            // The field is looked up by the name "mCloseButton". If SearchView has no such field, the
            // exception is printed and the default icon is kept.
            Field field = SearchView.class.getDeclaredField("mCloseButton");
            field.setAccessible(true);
            ((ImageView) field.get(searchView)).setImageResource(R.mipmap.ic_search_delete_white);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void searchRooms(String query) {
        showLoadingDialog();
        TaskController.getInstance().searchRooms(query, new TaskExecutor.TaskCallback<List<Room>>() {
            @Override
            public void onSuccess(List<Room> data, Bundle responseBundle, Object tag) {
                hideLoadingDialog();
                // A null or empty result leaves the list that is already shown unchanged.
                if (data == null || data.size() == 0) {
                    return;
                }
                // Old rows are cleared only after new rooms have arrived, and then the new rooms
                // are appended.
                if (mAdapter.getItemCount() != 0) {
                    mAdapter.clear();
                }
                mAdapter.addAll(data);
            }

            @Override
            public void onFailure(Throwable error, Bundle responseBundle) {
                hideLoadingDialog();
                showToast(error.getMessage());
            }
        }, SearchActivity.this);
    }
}
