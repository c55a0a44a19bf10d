/*
 * Shows one conversation of the messaging kit in a list and lets the user add to it. onCreate
 * reads the conversation type and target from the uri kept in the arguments and subscribes to the
 * event bus. onCreateView builds the adapter and sets it up for praise calls. It then hooks up the
 * send button, the voice button and the extension providers, and starts two loads: the stored
 * history and the praise counts. The history, each message sent, each provider's result and each
 * incoming message for this conversation all go through append, which adds the message to the
 * adapter and scrolls to the end.
 */
package io.rong.imkit.extend.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.utils.Logger;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.extend.api.TaskController;
import io.rong.imkit.extend.model.MessageInfo;
import io.rong.imkit.extend.model.MessageInfoList;
import io.rong.imkit.extend.widget.adapter.MessageListAdapter;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.VoiceInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One conversation: its messages in the app's MessageListAdapter, with their praise counts, and an
 * input to send text, a voice clip held to talk, and what the kit's extension providers make. The conversation comes from the uri given to setUri
 * (rong://package/conversation/group?targetId=...&title=...).
 */
public class ConversationFragment extends Fragment {

    /**
     * Argument keys; create fills the first three and setUri the last, so setUri needs arguments
     * that create has already made.
     */
    private static final String KEY_USER_ID = "KEY_USER_ID";
    private static final String KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN";
    private static final String KEY_GROUP_ID = "KEY_GROUP_ID";
    private static final String KEY_URI = "KEY_URI";
    /**
     * How many stored messages loadMessages asks for when the view is built.
     */
    private static final int HISTORY_COUNT = 100;

    /**
     * Both are set in onCreate from the uri. conversationType stays null if no type's name matches
     * the uri's last path segment.
     */
    private Conversation.ConversationType conversationType;
    private String targetId;

    ListView mListView;
    EditText mInput;
    MessageListAdapter mAdapter;
    /**
     * Empty until attachProviders runs, so a result that arrives before the view exists is passed
     * to no provider.
     */
    InputProvider[] mProviders = new InputProvider[0];

    /**
     * userId and accessToken go with every praise request, which is made for the conversation's
     * own group.
     */
    public static ConversationFragment create(long userId, String accessToken) {
        return create(userId, accessToken, null);
    }

    /**
     * With a groupId, the conversation is a hot message of that group: praises are made for the
     * group, and the list is read-only.
     */
    public static ConversationFragment create(long userId, String accessToken, String groupId) {
        Bundle args = new Bundle();
        args.putLong(KEY_USER_ID, userId);
        args.putString(KEY_ACCESS_TOKEN, accessToken);
        args.putString(KEY_GROUP_ID, groupId);
        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before the fragment is added. It is kept in the arguments.
     */
    public void setUri(Uri uri) {
        getArguments().putParcelable(KEY_URI, uri);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails with a null uri if setUri was not called first.
        Uri uri = getArguments().getParcelable(KEY_URI);
        targetId = uri.getQueryParameter("targetId");
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            // The match ignores case, so a path segment "Group" or "group" picks the same type.
            if (type.getName().equalsIgnoreCase(uri.getLastPathSegment())) {
                conversationType = type;
            }
        }
        // Registered here rather than with the view, so events can come before onCreateView; the
        // handlers check for a null adapter or input first.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fragment_conversation, container, false);
        mListView = (ListView) view.findViewById(R.id.rc_list);
        mInput = (EditText) view.findViewById(R.id.rc_input);
        View inputBar = view.findViewById(R.id.rc_input_bar);
        view.findViewById(R.id.rc_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });

        String groupId = getArguments().getString(KEY_GROUP_ID);
        mAdapter = new MessageListAdapter(getActivity());
        mAdapter.setListView(mListView);
        // Praise requests use the hot-message group id when there is one, and otherwise this
        // conversation's own target id.
        mAdapter.setApiArgs(getArguments().getLong(KEY_USER_ID), getArguments().getString(KEY_ACCESS_TOKEN),
                groupId == null ? targetId : groupId);
        mAdapter.setIsHotMessage(groupId != null);
        // A hot-message list has no input bar.
        inputBar.setVisibility(groupId == null ? View.VISIBLE : View.GONE);
        // Runs before loading, so the providers are attached before any history arrives.
        attachProviders(view);
        mListView.setAdapter(mAdapter);

        loadMessages();
        loadPraises(groupId == null ? targetId : groupId);
        return view;
    }

    /**
     * The voice input and the extension providers registered for this conversation type, each
     * appending what it sends to the list.
     */
    private void attachProviders(View view) {
        InputProvider.ExtendProvider[] extend = RongIM.getInstance().getInputExtensionProviders(conversationType);
        // A null provider array counts as zero, which leaves room only for the voice provider.
        int count = extend == null ? 0 : extend.length;
        // Extension providers fill slots 0 to count-1 and voice takes the last one. With two
        // extension providers the array holds 3, and voice sits at index 2.
        mProviders = new InputProvider[count + 1];
        VoiceInputProvider voice = new VoiceInputProvider(RongContext.getInstance());
        // The voice provider itself is the touch listener, so pressing and holding the button
        // records a clip.
        view.findViewById(R.id.rc_voice).setOnTouchListener(voice);
        mProviders[count] = voice;
        ViewGroup plugins = (ViewGroup) view.findViewById(R.id.rc_plugins);
        for (int i = 0; i < count; i++) {
            final InputProvider.ExtendProvider provider = extend[i];
            Button button = new Button(getActivity());
            button.setText(provider.getPluginTitle());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onPluginClick(v);
                }
            });
            plugins.addView(button);
            mProviders[i] = provider;
        }
        // Every provider, voice included, gets the same callback: a message it sends successfully
        // is appended to the list. A failure is only logged.
        for (InputProvider provider : mProviders) {
            provider.onAttached(this, conversationType, targetId, new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message sent) {
                    append(sent);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    Logger.error(e.getMessage());
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is handed to every provider, whatever its request code.
        for (InputProvider provider : mProviders) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadMessages() {
        RongIMClient client = RongIM.getInstance().getRongIMClient();
        client.getHistoryMessages(conversationType, targetId, -1, HISTORY_COUNT,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // Messages are added in the order the client returns them, then the list
                        // is refreshed and scrolled once.
                        for (Message message : messages) {
                            mAdapter.add(UIMessage.obtain(message));
                        }
                        showLatest();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        Logger.error(e.getMessage());
                    }
                });
        // Opening the conversation reads it.
        client.clearMessagesUnreadStatus(conversationType, targetId);
    }

    /**
     * Praise counts are keyed by the message's extra, as the adapter reads them.
     */
    private void loadPraises(String groupId) {
        long userId = getArguments().getLong(KEY_USER_ID);
        String accessToken = getArguments().getString(KEY_ACCESS_TOKEN);
        TaskController.getInstance().getPraiseList(groupId, userId, accessToken,
                new TaskExecutor.TaskCallback<MessageInfoList>() {
                    @Override
                    public void onSuccess(MessageInfoList result, Bundle args, Object caller) {
                        // infos maps each message id to its count; a later entry with the same id
                        // replaces the earlier one. liked uses each id as both key and value, so
                        // it works like a set.
                        Map<String, MessageInfo> infos = new HashMap<String, MessageInfo>();
                        Map<String, String> liked = new HashMap<String, String>();
                        // A null result or null lists leave the maps empty, so the adapter always
                        // gets two maps and never null.
                        if (result != null && result.infos != null) {
                            for (MessageInfo info : result.infos) {
                                infos.put(info.messageId, info);
                            }
                        }
                        if (result != null && result.liked != null) {
                            for (String messageId : result.liked) {
                                liked.put(messageId, messageId);
                            }
                        }
                        mAdapter.setMessageInfos(infos, liked);
                    }

                    @Override
                    public void onFailure(Throwable error, Bundle args) {
                        Logger.error(error.getMessage());
                    }
                }, this);
    }

    final void sendText() {
        String text = mInput.getText().toString();
        // Blank or whitespace-only input sends nothing and keeps what was typed. Anything else is
        // sent as typed, untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The field is cleared before the send result comes back.
        mInput.setText("");
        // A message that fails to send is listed too, with its warning icon.
        final Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(text));
        RongIM.getInstance().sendMessage(message, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message sent) {
                append(sent);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // On error the unsent message built here is appended, since the callback gives no
                // message.
                append(message);
            }
        });
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        Message message = event.getMessage();
        // Only messages for this exact type and target are shown. The null adapter check covers
        // events that arrive before the view is built.
        if (mAdapter != null && message.getConversationType() == conversationType
                && TextUtils.equals(message.getTargetId(), targetId)) {
            append(message);
            // The conversation is on screen, so each new message is marked read straight away.
            RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(conversationType, targetId);
        }
    }

    /**
     * The list asks for the input to be put away when a portrait is tapped.
     */
    public void onEventMainThread(Event.InputViewEvent event) {
        // Only a hide request is acted on. Nothing here shows the keyboard.
        if (!event.isVisibility() && mInput != null) {
            InputMethodManager imm = (InputMethodManager) mInput.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
    }

    final void append(Message message) {
        mAdapter.add(UIMessage.obtain(message));
        showLatest();
    }

    private void showLatest() {
        mAdapter.notifyDataSetChanged();
        // Scrolls to the last row; on an empty list this selects -1.
        mListView.setSelection(mAdapter.getCount() - 1);
    }
}
