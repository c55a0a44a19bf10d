/*
 * Shows a list of chat groups in two tabs, hot and mine, using a GroupAdapter in a RecyclerView
 * with pull-to-refresh and, for the hot tab only, load-more paging. onActivityCreated builds the
 * list and its listeners, sets up the chat identity through initRongCloud, then opens the hot tab
 * with switchTab. switchTab resets the list and loads at once, while onRefresh sets refreshing so
 * the next reply from loadGroups or loadMyGroups clears the list before adding rows. The callbacks
 * share page, tabType and refreshing. GroupChangedEvent from the event bus, registered from
 * onCreate to onDestroy, updates, removes or reloads rows.
 */
package com.meldavex.stars.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.GroupAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.GroupChangedEvent;
import com.meldavex.stars.manager.RongCloudManager;
import com.meldavex.stars.model.Group;
import com.meldavex.stars.model.GroupUser;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.List;

public class GroupFragment extends BaseContainerFragment implements SwipeRefreshLayout.OnRefreshListener{

  @InjectView(R.id.groups_view)
  public RecyclerView mGroupsView;

  /**
   * Equal to TYPE_HOT, so the hot tab is the first one loaded.
   */
  private static final int DEFAULT_TYPE = 1;
  public static final int TYPE_HOT = 1;
  public static final int TYPE_MINE = 2;

  GroupAdapter adapter;
  private RecyclerOnScrollListener scrollListener;




  /**
   * Grows by 10 on each load-more, matching the page size of 10 passed to getGroups: the first
   * request sends 0, the next 10, then 20.
   */
  int page = 0;
  /**
   * Set only by switchTab to TYPE_HOT or TYPE_MINE; onLoadMore and onRefresh branch on it, and any
   * other value loads nothing.
   */
  int tabType;
  /**
   * Set by onRefresh. Its first page's reply clears the list and replaces it, so old rows stay
   * visible until new data arrives.
   */
  boolean refreshing = false;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBusUtils.register(this);
  }

  /**
   * A position of -1 reloads the whole tab. Otherwise type 0 replaces the row at that position and
   * type 1 removes it. Any other type is ignored, and so is a position whose row holds another
   * group, as one from the search results does.
   */
  public void onEvent(GroupChangedEvent event) {
    if(event != null) {
      if(event.position != -1) {
        // Example: with 3 rows, an event for position 3 is dropped by the size check before
        // adapter.get can be reached.
        if(event.position >= adapter.getItems().size() || adapter.get(event.position).groupId != event.group.groupId) return;
        // change type 0: update the item, 1: remove it
        if(event.type == 0) {
          adapter.setItem(event.group, event.position);
        } else if (event.type == 1) {
          adapter.removeAt(event.position);
        }
      } else {
        onRefresh();
      }

    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusUtils.unregister(this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
    llm.setOrientation(LinearLayoutManager.VERTICAL);
    mGroupsView.setLayoutManager(llm);

    adapter = new GroupAdapter();
    mGroupsView.setAdapter(adapter);
    mGroupsView.addItemDecoration(new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1, R.color.divider_profile));

    mSwipeRefreshLayout.setOnRefreshListener(this);
    // Only the hot tab pages; the mine tab gets all joined groups in one request with no paging
    // arguments, so load-more does nothing there.
    scrollListener = new RecyclerOnScrollListener() {
      @Override
      public void onLoadMore() {
        switch (tabType) {
          case TYPE_HOT:
            page = page + 10;
            loadGroups(page);
            break;
        }
      }

      @Override
      public void onTopChanged(boolean reachTop) {
        // Pull-to-refresh is enabled only while the list is scrolled to the top.
        mSwipeRefreshLayout.setEnabled(reachTop);
      }
    };
    mGroupsView.setOnScrollListener(scrollListener);

    adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View itemView, final int position) {
        Group group = (Group) adapter.get(position);
        if(group.hasJoined) {
          UiUtil.startGroupConversation(getActivity(), group, position);
          // Redraws the tapped row 1000 ms after the conversation screen is started, so the row is
          // refreshed while that screen is showing.
          mGroupsView.postDelayed(new Runnable() {
            @Override
            public void run() {
              adapter.notifyItemChangedAt(position);
            }
          },1000);
        } else {
          UiUtil.startGroupDesc(getActivity(), group, position);
        }
      }
    });

    //im connect first time
    initRongCloud();
    switchTab(DEFAULT_TYPE);
  }

  public void switchTab(int tab) {
    // Resets page, the scroll listener and the rows before loading, so rows from the old tab never
    // mix with the new one. The tab value also selects the adapter's unread alert mode.
    showLoading();
    page = 0;
    scrollListener.resetState();
    adapter.clear();
    adapter.setUnreadAlertMode(tab);
    tabType = tab;
    switch (tab) {
      case TYPE_HOT:
        loadGroups(page);
        break;
      case TYPE_MINE:
        loadMyGroups();
        break;
    }
  }

  final void loadGroups(final int page) {
    TaskController.getInstance().getGroups(page, 10, new TaskExecutor.TaskCallback<List<Group>>() {
      @Override
      public void onSuccess(List<Group> result, Bundle args, Object context) {
        // During a refresh, a late reply for a later page, such as a load-more of page 10 that was
        // still in flight, is dropped so it can't append to a list about to be cleared.
        if(refreshing && page != 0) return;
        if(refreshing) {
          mSwipeRefreshLayout.setRefreshing(false);
          adapter.clear();
          refreshing = false;
        }

        dismissLoading();
        adapter.addAll(result);
      }

      @Override
      public void onFailure(Throwable error, Bundle args) {
        // The spinner is stopped and refreshing cleared only for the refresh's own first-page
        // request.
        dismissLoading();
        if(refreshing && page == 0) {
          mSwipeRefreshLayout.setRefreshing(false);
          refreshing = false;
        }
      }
    },this);
  }


  private void loadMyGroups() {
    TaskController.getInstance().getJoinedGroups(new TaskExecutor.TaskCallback<List<Group>>() {
      @Override
      public void onSuccess(List<Group> result, Bundle args, Object context) {
        // Same refresh handling as loadGroups but without a page check, since this tab makes a
        // single request.
        if(refreshing) {
          mSwipeRefreshLayout.setRefreshing(false);
          adapter.clear();
          refreshing = false;
        }

        dismissLoading();
        adapter.addAll(result);
      }

      @Override
      public void onFailure(Throwable error, Bundle args) {
        dismissLoading();
        if(refreshing) {
          mSwipeRefreshLayout.setRefreshing(false);
        }
      }
    },this);
  }



  /**
   * If the account has no flowerUserInfo, asks which name to chat under: the original account
   * name, or a new nickname that is sent to the server; otherwise connects at once as the stored
   * flower identity or the original account, chosen by flowerIdentity.
   */
  private void initRongCloud() {
    User user = StarsApplication.getInstance().getAccountManager().getUser();
    if (user.flowerUserInfo == null) {

      Dialog.Builder builder = new SimpleDialog.Builder(R.style.Material_App_Dialog_Light){
        @Override
        protected void onBuildDone(Dialog dialog) {
          // Outside taps don't close the dialog, and the key listener consumes the back key by
          // returning true for it, so the user must pick an option.
          dialog.setCanceledOnTouchOutside(false);
          dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
              return KeyEvent.KEYCODE_BACK == keyCode;
            }
          });
        }

        @Override
        public void onPositiveActionClicked(DialogFragment fragment) {
          //user origin name ,save
          switch (getSelectedIndex()) {
            case 0:
              User user = StarsApplication.getInstance().getAccountManager().getUser();
              RongCloudManager.setCurrentUser(user.id, user.name, user.avatar);
              break;
            case 1:
              Dialog.Builder builder = new Dialog.Builder(R.style.Material_App_Dialog_Light) {
                EditText input;

                @Override
                protected void onBuildDone(Dialog dialog) {
                  input = (EditText) dialog.findViewById(R.id.input);
                  input.setHint(R.string.hint_chat_nick_name);
                }

                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                  String nickName = input.getText().toString();
                  // An empty nickname does nothing and leaves the dialog open.
                  if (!PatternValidator.isEmpty(nickName)) {
                    submitNickName(nickName, fragment);
                  }
                }

                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                  fragment.dismiss();
                }

                public void submitNickName(String name, final DialogFragment fragment) {
                  //设置显示名称，需要向服务器注册
                  //请求

                  showLoading();
                  // On success the account is marked as using the flower identity and
                  // loadCurrentUser sets it as the chat user before the dialog closes; on failure
                  // a toast shows and the dialog stays open for another try.
                  TaskController.getInstance().getGroupName(name, new TaskExecutor.StringTaskCallback() {
                    @Override
                    public void onSuccess(String result, Bundle args, Object context) {
                      StarsApplication.getInstance().getAccountManager().setFlowerIdentity(true);
                      dismissLoading();
                      loadCurrentUser();
                      fragment.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable error, Bundle args) {
                      showToast(error.getMessage());
                      dismissLoading();
                    }
                  }, this);
                }
              };


              builder.title(Res.getString(R.string.dialog_chat_title)).contentView(R.layout.dialog_chat_nick_name).positiveAction(Res.getString(R.string.btn_ok)).negativeAction(Res.getString(R.string.btn_cancel));
              DialogFragment nickNameFragment = DialogFragment.newInstance(builder);
              nickNameFragment.show(getFragmentManager(), null);
              break;
          }
          // Closes the choice dialog for either option; the nickname dialog was shown as its own
          // fragment just before.
          fragment.dismiss();
        }
      };

      String[] params = new String[]{
          Res.getString(R.string.dialog_chat_user_origin,user.name),
          Res.getString(R.string.dialog_chat_user_nick)
      };
      ((SimpleDialog.Builder) builder).items(params, 0).positiveAction(Res.getString(R.string.btn_ok));
      DialogFragment simpleDialogFragment = DialogFragment.newInstance(builder);
      simpleDialogFragment.show(getFragmentManager(), null);
    } else {
      if (user.flowerIdentity) {
        //try connect broadcast
        RongCloudManager.setCurrentUser(user.flowerUserInfo.userId,user.flowerUserInfo.name,user.flowerUserInfo.portraitUri);
      } else {
        //try connect origin
        RongCloudManager.setCurrentUser(user.id, user.name, user.avatar);
      }
    }
  }


  /**
   * Fetches the group user, stores it in the account manager and makes it the current chat user; a
   * failure is ignored and changes nothing.
   */
  final void loadCurrentUser() {
    TaskController.getInstance().getCurrentGroupUser(new TaskExecutor.TaskCallback<GroupUser>() {
      @Override
      public void onSuccess(GroupUser result, Bundle args, Object context) {
        //update info
        StarsApplication.getInstance().getAccountManager().setGroupUser(result);
        //set info
        RongCloudManager.setCurrentUser(result.userId, result.name, result.portraitUri);
      }

      @Override
      public void onFailure(Throwable error, Bundle args) {

      }
    }, this);
  }



  @Override
  protected int getContentLayout() {
    return R.layout.fragment_group;
  }


  @Override
  public void onRefresh() {
    // Rows are not cleared here; the first reply clears them, so the list stays filled while
    // loading.
    page = 0;
    refreshing = true;
    switch (tabType) {
      case TYPE_HOT:
        loadGroups(page);
        break;
      case TYPE_MINE:
        loadMyGroups();
        break;
    }
    scrollListener.resetState();
  }
}
