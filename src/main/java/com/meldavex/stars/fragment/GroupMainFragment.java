/*
 * Hosts two tab labels above a child GroupFragment and a toolbar menu with search, group creation
 * and a name card. Tab clicks recolor the labels, show one divider and call switchTab on the
 * child, which reloads its list. The child is looked up in onViewCreated, so tab clicks rely on
 * that having run. A submitted non-empty query opens the group search screen and collapses the
 * search item.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;

public class GroupMainFragment extends BaseFragment {

  @InjectView(R.id.tab_hot)
  public TextView mTabHot;

  @InjectView(R.id.tab_hot_divider)
  public View mTabHotDivider;

  @InjectView(R.id.tab_mine)
  public TextView mTabMine;

  @InjectView(R.id.tab_mine_divider)
  public View mTabMineDivider;

  private GroupFragment groupFragment;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed so onCreateOptionsMenu is called and the search and create items appear.
    setHasOptionsMenu(true);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The child GroupFragment is declared in this fragment's layout under group_fragment, so it is
    // found through the child fragment manager.
    groupFragment = (GroupFragment) getChildFragmentManager().findFragmentById(R.id.group_fragment);
    // Starts with the hot tab highlighted, matching the tab GroupFragment loads first.
    mTabHot.setTextColor(Res.getColor(R.color.tool_bar));
    mTabMine.setTextColor(Res.getColor(R.color.black_1));
    mTabHotDivider.setVisibility(View.VISIBLE);
    mTabMineDivider.setVisibility(View.INVISIBLE);
  }

  @OnClick(R.id.tab_hot)
  void onHotTabClick(){
    mTabHot.setTextColor(Res.getColor(R.color.tool_bar));
    mTabMine.setTextColor(Res.getColor(R.color.black_1));
    mTabHotDivider.setVisibility(View.VISIBLE);
    mTabMineDivider.setVisibility(View.INVISIBLE);
    groupFragment.switchTab(GroupFragment.TYPE_HOT);
  }

  @OnClick(R.id.tab_mine)
  void onMineTabClick(){
    mTabHot.setTextColor(Res.getColor(R.color.black_1));
    mTabMine.setTextColor(Res.getColor(R.color.tool_bar));
    mTabHotDivider.setVisibility(View.INVISIBLE);
    mTabMineDivider.setVisibility(View.VISIBLE);
    groupFragment.switchTab(GroupFragment.TYPE_MINE);
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
    getActivity().getMenuInflater().inflate(R.menu.menu_group, menu);
    setupSearch(menu);
  }

  private void setupSearch(final Menu menu) {
    SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
    searchView.setSubmitButtonEnabled(true);
    searchView.setQueryHint(Res.getString(R.string.hint_query_room));
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        Logger.error("query ---> " + query);
        // An empty query returns false so the SearchView keeps its default handling and nothing
        // opens.
        if(!PatternValidator.isEmpty(query)) {
          UiUtil.startGroupSearch(getActivity(), query);
          MenuItemCompat.collapseActionView(menu.findItem(R.id.action_search));
          return true;
        } else {
          return false;
        }
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Text changes are consumed without action; only a submit starts a search.
        return true;
      }
    });
    // Keeps the field expanded and hides the magnifier icon by giving it zero width and height.
    searchView.setIconifiedByDefault(false);
    ImageView imageView = (ImageView)searchView.findViewById(R.id.search_mag_icon);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,0);
    imageView.setLayoutParams(layoutParams);

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_search:
        // Returns true with no action; the SearchView in the action bar handles the search itself.
        break;
      case R.id.action_group_create:
        UiUtil.startGroupCreate(getActivity());
        break;
      case R.id.action_per:
        // Shows the name card as a dialog fragment.
        GroupNameCardFragment fragment = new GroupNameCardFragment();
        fragment.show(getFragmentManager(), null);
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_group_main;
  }
}
