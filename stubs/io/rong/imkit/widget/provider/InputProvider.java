// Stand-in for RongCloud IMKit's InputProvider: an entry of the chat input area. It is attached
// to the conversation screen that shows it, can ask that screen's fragment for an activity result
// and publishes what it makes as a message of that conversation. ExtendProvider is an entry of
// the extension panel (photos, camera), shown by its title and started by a click.
package io.rong.imkit.widget.provider;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public abstract class InputProvider {
    private final RongContext context;
    private Fragment fragment;
    private Conversation.ConversationType type;
    private String targetId;
    private RongIMClient.ResultCallback<Message> sent;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    // the screen now showing this provider; sent hears of each message the provider publishes
    public void onAttached(Fragment fragment, Conversation.ConversationType type, String targetId,
                           RongIMClient.ResultCallback<Message> sent) {
        this.fragment = fragment;
        this.type = type;
        this.targetId = targetId;
        this.sent = sent;
    }

    public Fragment getCurrentFragment() {
        return fragment;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    // the screen hands every activity result to its providers
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void publish(MessageContent content) {
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, content), sent);
    }

    public abstract static class ExtendProvider extends InputProvider {
        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract CharSequence getPluginTitle();

        public abstract void onPluginClick(View view);
    }
}
