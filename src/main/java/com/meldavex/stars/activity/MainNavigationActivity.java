/*
 * Runs the main screen with a four-tab host for rooms, chat, notice and me. onCreate registers for
 * bus events, builds the tabs, starts the push and Umeng services, fetches a group token to
 * connect RongIM, syncs groups, and then acts on any push payload in the "KEY_PUSH_DATA" extra.
 * TabChangeListener maps the selected tab's title to currentTab and invalidates the menu.
 * onPrepareOptionsMenu then uses currentTab to set the toolbar title, the search menu and the
 * action bar's visibility. The notice tab's alert badge is hidden when that tab is selected or a
 * PushNoticeEvent arrives.
 */
package com.meldavex.stars.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.PushNoticeEvent;
import com.meldavex.stars.event.UserExitEvent;
import com.meldavex.stars.fragment.GroupMainFragment;
import com.meldavex.stars.fragment.MeFragment;
import com.meldavex.stars.fragment.NoticeFragment;
import com.meldavex.stars.fragment.RecommendRoomsFragment;
import com.meldavex.stars.manager.GeTuiManager;
import com.meldavex.stars.model.GroupToken;
import com.meldavex.stars.model.Push;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.view.CacheFragmentTabHost;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class MainNavigationActivity extends BaseActivity2 {

	@InjectView(android.R.id.tabhost)
	public CacheFragmentTabHost mNavigationTab;

	@InjectView(R.id.unread_count_chat)
	public TextView mUnreadCountChat;

	@InjectView(R.id.unread_count_notify)
	public TextView mUnreadCountNotify;

	/**
	 * These indices follow the order of the addTab calls in initTabs. TabChangeListener assigns
	 * the same literal numbers 0 to 3, so the order, the constants and the titles must stay
	 * aligned.
	 */
	private static final int TAB_ROOM = 0;
	private static final int TAB_CHAT = 1;
	private static final int TAB_NOTICE = 2;
	private static final int TAB_ME = 3;
	int currentTab = 0;
	/**
	 * The titles also serve as the tab spec tags. TabChangeListener matches a tag back to its
	 * index by string equality, so the four titles must be distinct.
	 */
	String[] tabTitles = { Res.getString(R.string.navigation_room),
			Res.getString(R.string.navigation_chat),
			Res.getString(R.string.navigation_notice),
			Res.getString(R.string.navigation_me) };
	/**
	 * Set only by addTab for the notice tab, so it stays null until initTabs has run.
	 */
	View alertView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering makes the onEvent methods for PushNoticeEvent and UserExitEvent receive
		// posted events.
		EventBusUtils.register(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		initTabs();
		initThirdPartyServices();
		connectRongIM();
		loadPushSettings();
		Intent intent = getIntent();
		// pushType 1 switches to the notice tab. Type 2 opens the room content given by roomId and
		// contentId. Type 3 stores userValidate in the account manager. Any other type, or a
		// missing or empty extra, does nothing. The tabs already exist at this point because
		// initTabs ran earlier.
		if (intent != null) {
			String extras = intent
					.getStringExtra("KEY_PUSH_DATA");
			Logger.error(extras);
			if (!PatternValidator.isEmpty(extras)) {
				Push push = JsonUtils.fromJson(extras, Push.class);
				switch (push.pushType) {
				case 1:
					mNavigationTab.setCurrentTab(TAB_NOTICE);
					break;
				case 2:
					UiUtil.startContent(MainNavigationActivity.this, push.roomId, push.contentId);
					break;
				case 3:
					StarsApplication.getInstance().getAccountManager().setValidate(push.userValidate);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_navigation;
	}

	@Override
	protected int getTitleRes() {
		return R.string.app_name;
	}

	@Override
	public void onEvent(PushNoticeEvent event) {
		// The badge is hidden before switching tabs, so the switch into the notice tab finds it
		// already gone.
		if (null != alertView) {
			if (alertView.getVisibility() == View.VISIBLE) {
				alertView.setVisibility(View.GONE);
			}
		}
		mNavigationTab.setCurrentTab(TAB_NOTICE);
	}

	public void onEvent(UserExitEvent event) {
		finish();
	}

	private void initTabs() {
		// The host needs the fragment manager and the container id before any addTab call.
		mNavigationTab.setup(this, getSupportFragmentManager(),
				R.id.container);
		addTab(R.drawable.bg_navigation_room, tabTitles[0],
				RecommendRoomsFragment.class, TAB_ROOM);
		addTab(R.drawable.bg_navigation_chat, tabTitles[1],
				GroupMainFragment.class, TAB_CHAT);
		addTab(R.drawable.bg_navigation_notice, tabTitles[2],
				NoticeFragment.class, TAB_NOTICE);
		addTab(R.drawable.bg_navigation_me, tabTitles[3],
				MeFragment.class, TAB_ME);
		mNavigationTab.getTabWidget().setDividerDrawable(null);
		mNavigationTab
				.setOnTabChangedListener(new TabChangeListener(this));
	}

	private void addTab(int imgResourceId, String text, Class<?> target,
			int tab) {
		// Each tab's indicator is inflated from item_navigation. Only the notice tab keeps a
		// reference to its navigation_alert view.
		View view = getLayoutInflater().inflate(R.layout.item_navigation, null);
		ImageView imgView = (ImageView) view
				.findViewById(R.id.navigation_img);
		imgView.setImageResource(imgResourceId);
		TextView textView = (TextView) view.findViewById(R.id.navigation_text);
		textView.setText(text);
		if (TAB_NOTICE == tab) {
			alertView = (View) view.findViewById(R.id.navigation_alert);
		}
		// The spec tag is the title text, which is the value onTabChanged later receives.
		TabHost.TabSpec spec = mNavigationTab.newTabSpec(text).setIndicator(
				view);
		mNavigationTab.addTab(spec, target, null);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs again after every invalidate. The room menu is inflated only when
		// action_search is absent, so the search view is set up once. The me tab hides the action
		// bar, so the other tabs call show() again, and its case falls through to the default
		// break.
		switch (currentTab) {
		case TAB_ROOM:
			MenuItem searchItem = menu.findItem(R.id.action_search);
			if (null == searchItem) {
				getMenuInflater().inflate(R.menu.menu_main_room, menu);
				setupSearchView(menu);
			}
			mToolbar.setTitle(R.string.app_name);
			getSupportActionBar().show();
			break;
		case TAB_CHAT:
			mToolbar.setTitle(R.string.navigation_chat);
			getSupportActionBar().show();
			break;
		case TAB_NOTICE:
			mToolbar.setTitle(R.string.navigation_notice);
			getSupportActionBar().show();
			break;
		case TAB_ME:
			getSupportActionBar().hide();
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only action_new is handled. Every other item returns false without calling super.
		boolean handled = false;
		if (item.getItemId() == R.id.action_new) {
			UiUtil.startRoomCreate(this);
			handled = true;
		}
		return handled;
	}

	/**
	 * 设置搜索框
	 */
	private void setupSearchView(final Menu menu) {
		// The action view behind action_search is used as the SearchView. With
		// setIconifiedByDefault(false) the field stays expanded, and the magnifier icon is given
		// zero width and height.
		SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(menu.findItem(R.id.action_search));
		searchView.setSubmitButtonEnabled(true);
		searchView.setQueryHint(Res.getString(R.string.hint_query_room));
		searchView.setOnQueryTextListener(new SearchQueryListener(this, menu));
		searchView.setIconifiedByDefault(false);
		// hide the magnifier icon
		ImageView magImage = (ImageView) searchView
				.findViewById(R.id.search_mag_icon);
		magImage.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
	}

	/**
	 * Starts the push manager and refreshes Umeng's online config. It then configures the update
	 * agent for delta updates, wifi-only checks, automatic popup, rich notification and UI style
	 * 0.
	 */
	private void initThirdPartyServices() {
		// 个推初始化
		GeTuiManager.init(this);
		// umeng
		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setChannel(null);
		UmengUpdateAgent.setDeltaUpdate(true);
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setRichNotification(true);
		UmengUpdateAgent.setUpdateUIStyle(0);
	}

	/**
	 * GroupTokenCallback passes the token to RongIM.connect. When RongIM reports an incorrect
	 * token, onTokenIncorrect calls this method again, so each such report triggers a new token
	 * fetch and connect.
	 */
	final void connectRongIM() {
		TaskController.getInstance().getGroupToken(
				new GroupTokenCallback(this), this);
	}

	private void loadPushSettings() {
		// The boolean result of the group sync is not acted on here.
		TaskController.getInstance().syncGroups(new TaskExecutor.BooleanTaskCallback(), this);
	}

	/**
	 * Called when the me tab is selected. UserInfoCallback stores the fetched user as JSON in the
	 * account manager.
	 */
	final void fetchUserInfo() {
		TaskController.getInstance().getUser(
				StarsApplication.getInstance().getAccountManager().getUserId(),
				new UserInfoCallback(this), this);
	}

	static class TabChangeListener implements TabHost.OnTabChangeListener {
		final MainNavigationActivity activity;

		TabChangeListener(MainNavigationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTabChanged(String title) {
			// Example: selecting the third title sets currentTab to 2 and hides the alert badge.
			// The invalidate that follows makes onPrepareOptionsMenu set the notice title. A title
			// that matches none of the four leaves currentTab unchanged but still invalidates the
			// menu.
			if (activity.tabTitles == null || activity.tabTitles.length == 0) {
				return;
			}
			if (title.equals(activity.tabTitles[0])) {
				activity.currentTab = 0;
			} else if (title.equals(activity.tabTitles[1])) {
				activity.currentTab = 1;
			} else if (title.equals(activity.tabTitles[2])) {
				activity.currentTab = 2;
				if (null != activity.alertView) {
					if (activity.alertView.getVisibility() == View.VISIBLE) {
						activity.alertView.setVisibility(View.GONE);
					}
				}
			} else if (title.equals(activity.tabTitles[3])) {
				activity.currentTab = 3;
				activity.fetchUserInfo();
			}
			ActivityCompat.invalidateOptionsMenu(activity);
		}
	}

	static class SearchQueryListener implements SearchView.OnQueryTextListener {
		final MainNavigationActivity activity;
		final Menu menu;

		SearchQueryListener(MainNavigationActivity activity, Menu menu) {
			this.activity = activity;
			this.menu = menu;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			// An empty query returns false so SearchView keeps its default handling. A non-empty
			// query opens search and collapses the action item.
			Logger.error("query ---> " + query);
			if (!PatternValidator.isEmpty(query)) {
				UiUtil.startSearch(activity, query);
				MenuItemCompat.collapseActionView(menu.findItem(R.id.action_search));
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean onQueryTextChange(String query) {
			// Text changes are consumed without filtering anything.
			return true;
		}
	}

	static class GroupTokenCallback extends TaskExecutor.TaskCallback<GroupToken> {
		final MainNavigationActivity activity;

		GroupTokenCallback(MainNavigationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(GroupToken result, Bundle state, Object attachment) {
			// The token comes from the getGroupToken response. A failed fetch is ignored, so no
			// connect is attempted.
			RongIM.connect(result.token, new ChatConnectCallback(this));
		}

		@Override
		public void onFailure(Throwable throwable, Bundle state) {
		}

		static class ChatConnectCallback extends RongIMClient.ConnectCallback {
			final GroupTokenCallback outer;

			ChatConnectCallback(GroupTokenCallback outer) {
				this.outer = outer;
			}

			@Override
			public void onSuccess(String userId) {
				onRongConnected(userId);
			}

			@Override
			public void onTokenIncorrect() {
				Logger.error("token incorrect");
				outer.activity.connectRongIM();
			}

			/**
			 * After connecting, the user id is logged and the total unread count is requested.
			 * UnreadCountCallback only logs that count.
			 */
			public void onRongConnected(String userId) {
				Logger.error("rong cloud id = " + userId);
				RongIM.getInstance().getRongIMClient()
						.getTotalUnreadCount(new UnreadCountCallback(this));
			}

			@Override
			public void onError(RongIMClient.ErrorCode err) {
				Logger.error(err.getMessage());
			}

			static class UnreadCountCallback extends RongIMClient.ResultCallback {
				final ChatConnectCallback connectCallback;

				UnreadCountCallback(ChatConnectCallback connectCallback) {
					this.connectCallback = connectCallback;
				}

				@Override
				public void onSuccess(Object result) {
					// The result is cast to Integer before logging.
					showUnreadCount((Integer) result);
				}

				public void showUnreadCount(Integer unreadCount) {
					Logger.error("unread count = " + unreadCount);
				}

				@Override
				public void onError(RongIMClient.ErrorCode err) {
					Logger.error(err.getMessage());
				}
			}
		}
	}

	static class UserInfoCallback extends TaskExecutor.TaskCallback<User> {
		final MainNavigationActivity activity;

		UserInfoCallback(MainNavigationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(User result, Bundle state, Object attachment) {
			// Replaces the stored user JSON with the freshly fetched user. A failed fetch leaves
			// the stored value untouched.
			StarsApplication.getInstance().getAccountManager()
					.saveUserJson(JsonUtils.toJson(result));
		}

		@Override
		public void onFailure(Throwable throwable, Bundle state) {
		}
	}

}
