package com.meldavex.stars.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.GroupMessageImageClickEvent;
import com.meldavex.stars.event.GroupUserAvatarClickEvent;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;

import java.util.ArrayList;

import io.rong.imkit.extend.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

/**
 * Hosts the chat SDK's ConversationFragment for one group and opens a member's card when their
 * avatar is tapped in the chat, or an image full screen when it is tapped.
 */
public class GroupConversationFragment extends Fragment {

    /**
     * Group id from the arguments; it is the URI's targetId in the normal branch and a create()
     * argument in the hot-message branch.
     */
    private String groupId;
    private String groupTitle;

    /**
     * Optional message id; when PatternValidator.isEmpty reports it empty, onCreateView takes the
     * normal branch, otherwise it becomes the URI's targetId.
     */
    private String hotMessageId;

    /**
     * Holds only the most recently shown loading dialog, which is the one hideLoading dismisses.
     */
    private LoadingDialogFragment loadingDialog;


    public static GroupConversationFragment newInstance(String targetId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_GROUP_ID", targetId);
        bundle.putString("KEY_GROUP_TITLE", title);

        GroupConversationFragment fragment = new GroupConversationFragment();
        fragment.setArguments(bundle);


        return fragment;
    }


    /**
     * Same keys as the two-argument form plus KEY_HOT_MESSAGE_ID; the key strings must match the
     * ones read in onCreate.
     */
    public static GroupConversationFragment newInstance(String targetId, String title, String messageId) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_GROUP_ID", targetId);
        bundle.putString("KEY_GROUP_TITLE", title);
        bundle.putString("KEY_HOT_MESSAGE_ID", messageId);

        GroupConversationFragment fragment = new GroupConversationFragment();
        fragment.setArguments(bundle);


        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the onEvent handlers can run for the
        // fragment's whole life, even while it has no view.
        EventBusUtils.register(this);

        Bundle bundle = getArguments();

        // getArguments() is used without a null check, so the fragment must be built through one
        // of the newInstance methods.
        this.groupId = bundle.getString("KEY_GROUP_ID");
        this.groupTitle = bundle.getString("KEY_GROUP_TITLE");

        this.hotMessageId = bundle.getString("KEY_HOT_MESSAGE_ID");

    }

    /**
     * Handles an avatar tap. The SDK user id string is parsed to a long, so a non-numeric id
     * throws NumberFormatException here.
     */
    public void onEvent(GroupUserAvatarClickEvent event) {

        Logger.error(event.userInfo.getUserId());

        // Open GroupNameCardFragment
        long userId = Long.valueOf(event.userInfo.getUserId());

        // Tapping the logged-in user's own avatar does nothing; only other users get a card.
        if (userId != StarsApplication.getInstance().getAccountManager().getUserId()) {
            showUserCard(userId);
        }

    }

    public void onEvent(GroupMessageImageClickEvent event) {
        // The full-image dialog takes a list and a start index: the tapped image alone, at 0.
        ArrayList<String> images = new ArrayList<String>(1);
        images.add(event.imageUri.toString());
        FullImageDialogFragment.newInstance(images, 0).show(getFragmentManager(),
                FullImageDialogFragment.class.getSimpleName());
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusUtils.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_group_conversation, container, false);

        ConversationFragment fragment = null;

        if (PatternValidator.isEmpty(hotMessageId)) {
            // If there is not hot message id, normal group conversation
            fragment = ConversationFragment.create(
                    StarsApplication.getInstance().getAccountManager().getUserId(),
                    StarsApplication.getInstance().getAccountManager().getAccessToken());

            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                    .appendQueryParameter("targetId", groupId).appendQueryParameter("title", groupTitle).build();

            fragment.setUri(uri);


        } else {

            // In the hot-message branch, groupId moves into create() and the URI's targetId
            // carries hotMessageId instead, with the same title.
            fragment = ConversationFragment.create(
                    StarsApplication.getInstance().getAccountManager().getUserId(),
                    StarsApplication.getInstance().getAccountManager().getAccessToken(), groupId);

            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                    .appendQueryParameter("targetId", hotMessageId).appendQueryParameter("title", groupTitle).build();

            fragment.setUri(uri);


        }

        // The SDK fragment is added through the activity's fragment manager rather than a child
        // manager, replacing whatever sits in R.id.container there.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();


        return rootView;
    }


    /**
     * Shows the loading dialog, fetches the user, and hides the dialog on both success and
     * failure; a null result ends the flow without a card.
     */
    private void showUserCard(long userId) {

        showLoading();

        TaskController.getInstance().getUser(userId, new TaskExecutor.TaskCallback<User>() {
            @Override
            public void onSuccess(User result, Bundle params, Object actionTag) {

                hideLoading();

                if (result != null) {
                    GroupNameCardFragment fragment = GroupNameCardFragment.newInstance(result);
                    fragment.show(getFragmentManager(), null);
                }
            }

            @Override
            public void onFailure(Throwable error, Bundle params) {
                hideLoading();
            }
        }, this);

    }


    /**
     * Each call makes a new dialog and overwrites loadingDialog, showing it on the activity's
     * support fragment manager under the class's simple name.
     */
    protected void showLoading() {
        loadingDialog = LoadingDialogFragment.newInstance(R.anim.logo_loading);
        loadingDialog.show(getActivity().getSupportFragmentManager(), LoadingDialogFragment.class.getSimpleName());
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

}
