/*
 * Searches groups by text and lists the results. onCreate takes the first query from the intent
 * and runs searchGroups. The toolbar SearchView is then filled with that query, and each non-empty
 * submit runs a new search from page 0. A row click opens the conversation for joined groups and
 * the description otherwise. onEvent updates or removes a row when a GroupChangedEvent arrives.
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
import com.meldavex.stars.adapter.GroupAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.GroupChangedEvent;
import com.meldavex.stars.model.Group;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;

import java.lang.reflect.Field;
import java.util.List;

public class GroupSearchActivity extends BaseActivity2 {


    @InjectView(R.id.search_view)
    public RecyclerView mGroupsView;

    private static final int REQUEST_CODE = 1;


    GroupAdapter adapter;

    String query ;

    int page = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(mToolbar);

        query = getIntent().getStringExtra("KEY_QUERY_TEXT") ;
        // finish() does not end onCreate, so return right after it to skip the rest, including
        // the first search with this query.
        if (PatternValidator.isEmpty(query)) {
            finish();
            return;
        }

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        mGroupsView.setLayoutManager(llm);

        adapter = new GroupAdapter();
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's position is handed to the started screen along with the group.
                Group group = adapter.get(position) ;
                if(group.hasJoined){
                    UiUtil.startGroupConversation(GroupSearchActivity.this, group, position);
                }else{
                    UiUtil.startGroupDesc(GroupSearchActivity.this, group, position);
                }
            }
        });
        mGroupsView.setAdapter(adapter);
        mGroupsView.addItemDecoration(new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1, R.color.global_background_dark));


        searchGroups(query, page) ;


    }


    /**
     * type 0 replaces the row at the given position with the event's group, and type 1 removes
     * that row; other types are ignored.
     */
    public void onEvent(GroupChangedEvent result) {
        if (result != null) {
            if (result.type == 0) {
                adapter.setItem(result.group, result.position);
            } else if (1 == result.type) {
                adapter.removeAt(result.position);
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        setupSearchView(menu);
        return true;
    }

    private void setupSearchView(Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // Expanded at once so the search field shows without a tap.
        MenuItemCompat.expandActionView(searchItem);


        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint(Res.getString(R.string.hint_query_room));

        // Shows the intent's query without submitting it again, since onCreate has already
        // searched with it.
        if(!PatternValidator.isEmpty(query))
            searchView.setQuery(query, false);
        // Setting Listeners
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.error("query ---> " + query);
                if (!PatternValidator.isEmpty(query)) {
                    GroupSearchActivity.this.query = query ;
                    GroupSearchActivity.this.page = 0 ;
                    searchGroups(query, page) ;
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Returning true means typing alone triggers no search.
                return true;
            }
        });

        // Keeps the field expanded instead of collapsing to an icon. The magnifier icon below is
        // hidden by giving it zero width and height.
        searchView.setIconifiedByDefault(false);

        //Get the reference to the default search mIcon view
        ImageView defaultIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);

        //Change layout params to 0, 0
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);

        //Set layout params
        defaultIcon.setLayoutParams(layoutParams);

        //Get the reference to the X button to clear the query
        try {
            // The close button is reached through a private SearchView field by reflection; if the
            // field is absent or inaccessible, the error is printed and the default icon stays.
            Field field = SearchView.class.getDeclaredField("mCloseButton");
            field.setAccessible(true);
            ImageView closebutton = (ImageView) field.get(searchView);
            closebutton.setImageResource(R.mipmap.ic_search_delete_white);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    private void searchGroups(String query, int page) {
        // Fetches the given page in blocks of 50. Each success clears the list first, so results
        // replace earlier ones rather than being appended.
        TaskController.getInstance().searchGroups(query, page, 50, new TaskExecutor.TaskCallback<List<Group>>() {


                    @Override
                    public void onSuccess(List<Group> groups, Bundle bundle, Object result) {
                        hideLoadingDialog();
                        if(adapter.getItemCount() !=0){
                            adapter.clear();
                        }
                        adapter.addAll(groups);
                    }

                    @Override
                    public void onFailure(Throwable e, Bundle bundle) {
                        hideLoadingDialog();
                        showToast(e.getMessage());
                    }
                }

                , this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected int getTitleRes() {
        // No title resource; the toolbar shows the search field instead.
        return -1;
    }
}
