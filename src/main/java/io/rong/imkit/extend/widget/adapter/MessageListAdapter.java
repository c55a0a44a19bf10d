/*
 * Adapter for a chat message list that binds each UIMessage into a reusable row. Each row holds a
 * portrait on either side, a sender name, a content area filled by a provider chosen from the
 * content class, send progress or a warning, a timestamp and a like checkbox with a count. Like
 * state lives in two maps keyed by the extra string read from text, voice or image content;
 * setMessageInfos replaces both maps. Clicking a like checkbox calls praise, which sends the
 * request with the ids from setApiArgs, updates the maps when it succeeds, and has updateView
 * repaint only the visible rows, so setListView must be called before a result arrives.
 */
package io.rong.imkit.extend.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sea_monster.resource.Resource;

import de.greenrobot.event.EventBus;

import io.rong.imkit.R;
import io.rong.imkit.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.extend.api.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.Like;
import io.rong.imkit.extend.model.MessageInfo;
import com.meldavex.stars.utils.Logger;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.util.TimeUtils;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageListAdapter extends BaseAdapter<UIMessage> {

    Drawable mDefaultDrawable;
    OnItemHandlerListener mOnItemHandlerListener;
    Context mContext;
    LayoutInflater mInflater;

    private ListView mListView;
    private String mTargetId;
    private long mUserId;
    private String mAccessToken;
    private boolean mIsHotMessage;

    /**
     * Like counts keyed by a message's extra string; each value's amount is the count shown next
     * to the checkbox. The map is null until setMessageInfos or a successful praise fills it.
     */
    Map<String, MessageInfo> mMessageInfos;
    /**
     * Extra strings the current user has liked; only the presence of a key is read, and praise
     * stores the key as its own value.
     */
    Map<String, String> mMessageLiked;

    /**
     * Supplies the target id, user id and token that praise passes to TaskController; until this
     * runs, praise sends 0 and nulls.
     */
    public void setApiArgs(long userId, String token, String targetId) {
        mUserId = userId;
        mAccessToken = token;
        mTargetId = targetId;
    }

    public void setIsHotMessage(boolean isHotMessage) {
        mIsHotMessage = isHotMessage;
    }

    /**
     * Keeps the caller's map objects themselves, so later praise results write into the same maps,
     * then rebinds every row so counts and checked states follow the new data.
     */
    public void setMessageInfos(Map<String, MessageInfo> messageInfos, Map<String, String>
            messageLiked) {

        mMessageInfos = messageInfos;
        mMessageLiked = messageLiked;

        notifyDataSetChanged();
    }


    /**
     * Caches the inflater and the default portrait drawable from the context; the context is also
     * handed to every behavior-listener callback.
     */
    public MessageListAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDefaultDrawable = mContext.getResources().getDrawable(R.drawable.rc_ic_def_msg_portrait);
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    public void setOnItemHandlerListener(OnItemHandlerListener l) {
        mOnItemHandlerListener = l;
    }

    /**
     * Uses the library message id as the stable row id; returns -1 when there is no item at the
     * position.
     */
    @Override
    public long getItemId(int position) {
        Message message = getItem(position);

        if (message == null) {
            return -1;
        }

        return message.getMessageId();
    }

    /**
     * Keeps the base type; every row comes from the same rc_item_message layout in newView.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Inflates one row and looks up each child once, storing the views in a ViewHolder tag that
     * bindView and updateView later read instead of searching again.
     */
    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        View result = mInflater.inflate(R.layout.rc_item_message, null);

        ViewHolder holder = new ViewHolder();

        holder.leftIconView = (AsyncImageView) findViewById(result, R.id.rc_left);
        holder.rightIconView = (AsyncImageView) findViewById(result, R.id.rc_right);
        holder.nameView = (TextView) findViewById(result, R.id.rc_title);
        holder.contentView = (ProviderContainerView) findViewById(result, R.id.rc_content);
        holder.layout = (ViewGroup) findViewById(result, R.id.rc_layout);
        holder.progressBar = (ProgressBar) findViewById(result, R.id.rc_progress);
        holder.warning = (ImageView) findViewById(result, R.id.rc_warning);
        holder.time = (TextView) findViewById(result, R.id.rc_time);
        holder.sentStatus = (TextView) findViewById(result, R.id.rc_sent_status);
        holder.praiseOther = (CheckBox) findViewById(result, R.id.praise_other);
        holder.praiseMe = (CheckBox) findViewById(result, R.id.praise_me);

        result.setTag(holder);

        return result;
    }

    /**
     * Rebinds a recycled row. The steps run in this order: pick and inflate the content provider,
     * apply the provider tag's visibility rules, set the side, portrait and status for the message
     * direction, choose the like checkbox from whichever portrait ended up visible, wire the click
     * handlers, then decide whether to show the timestamp. Each branch sets visibility explicitly
     * because the row may still show the state of another message.
     */
    @Override
    protected void bindView(View v, final int position, final UIMessage data) {

        final UIMessage message;

        String extra = null;

        // A null item leaves the row exactly as its previous binding drew it.
        if (data != null) {
            message = (UIMessage) data;

            // Only text, voice and image content carry the extra string used as the like key; for
            // any other content, extra stays null.
            MessageContent content = getItem(position).getContent();

            if (content instanceof TextMessage) {
                extra = ((TextMessage) content).getExtra();
            } else if (content instanceof VoiceMessage) {
                extra = ((VoiceMessage) content).getExtra();
            } else if (content instanceof ImageMessage) {
                extra = ((ImageMessage) content).getExtra();
            }

            ViewHolder holder = (ViewHolder) v.getTag();

            View view = null;

            final IContainerItemProvider.MessageProvider provider;

            // The provider is looked up by the content's class. When none is found, the content
            // area is not inflated, view stays null, and the content click handlers further down
            // are skipped.
            if (RongContext.getInstance() != null && message.getContent() != null) {
                provider = RongContext.getInstance().getMessageTemplate(message
                        .getContent().getClass());

                if (provider == null) {
                    RLog.e(this, "MessageListAdapter", "bindView provider is null !");
                }
            } else {
                RLog.e(this, "MessageListAdapter", "Message is null !");
                provider = null;
            }

            if (provider != null) {
                view = holder.contentView.inflate(provider);
                provider.bindView(view, position, message);
            } else {
                RLog.e(this, "MessageListAdapter", "bindView provider is null !!");
            }

            // The tag holds per-type display flags (hide, portrait, centering, progress, warning)
            // that the rest of this method consults.
            ProviderTag tag = RongContext.getInstance().getMessageProviderTag(message.getContent()
                    .getClass());

            // Hidden types collapse every part of the row except the status views. The time view
            // is hidden again near the end for the same case.
            if (tag.hide()) {
                holder.contentView.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
                holder.leftIconView.setVisibility(View.GONE);
                holder.rightIconView.setVisibility(View.GONE);

                holder.praiseOther.setVisibility(View.GONE);
                holder.praiseMe.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
            }

            // The extra string is stored on the content view; updateView compares this tag with
            // the key of a praise result to find the row.
            holder.contentView.setTag(extra);

            // Messages the user sent sit on the right with the right portrait. Centered types use
            // a transparent background instead.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的

                if (tag.showPortrait()) {
                    holder.rightIconView.setVisibility(View.VISIBLE);
                    holder.leftIconView.setVisibility(View.GONE);
                } else {
                    holder.leftIconView.setVisibility(View.GONE);
                    holder.rightIconView.setVisibility(View.GONE);
                }

                if (!tag.centerInHorizontal()) {
                    setGravity(holder.layout, Gravity.RIGHT);
                    holder.contentView.containerViewRight();
                    holder.nameView.setGravity(Gravity.RIGHT);
                } else {
                    setGravity(holder.layout, Gravity.CENTER);
                    holder.contentView.containerViewCenter();
                    holder.nameView.setGravity(Gravity.CENTER_HORIZONTAL);
                    holder.contentView.setBackgroundColor(Color.TRANSPARENT);
                }

                // Status mapping: SENDING shows the progress bar only if the tag allows it; FAILED
                // shows the warning icon; SENT and any other status hide both. A tag that disables
                // warnings hides the icon again further down.
                if (message.getSentStatus() == Message.SentStatus.SENDING) {
                    if (tag.showProgress()) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    holder.warning.setVisibility(View.GONE);
                } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                    // 消息发送失败
                    holder.progressBar.setVisibility(View.GONE);
                    holder.warning.setVisibility(View.VISIBLE);
                } else if (message.getSentStatus() == Message.SentStatus.SENT) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.warning.setVisibility(View.GONE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.warning.setVisibility(View.GONE);
                }

                // The sender's own name is never shown.
                holder.nameView.setVisibility(View.GONE);

                // The portrait click passes the cached UserInfo for the sender, or a bare UserInfo
                // holding only the id when the cache has none. Info stays null when the sender id
                // is empty. Nothing happens when no behavior listener is registered.
                holder.rightIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RongContext.getInstance().getConversationBehaviorListener() !=
                                null) {
                            UserInfo info = null;

                            if (!TextUtils.isEmpty(message.getSenderUserId())) {
                                info = RongContext.getInstance().getUserInfoFromCache(message
                                        .getSenderUserId());

                                if (info == null)
                                    info = new UserInfo(message.getSenderUserId(), null, (Uri)
                                            null);
                            }

                            RongContext.getInstance().getConversationBehaviorListener()
                                    .onUserPortraitClick(mContext, message
                                            .getConversationType(), info);
                        }
                    }
                });
                // Returns the listener's answer, and true when there is no listener, so the long
                // press counts as consumed either way.
                holder.rightIconView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (RongContext.getInstance().getConversationBehaviorListener() !=
                                null) {
                            UserInfo info = null;

                            if (!TextUtils.isEmpty(message.getSenderUserId())) {
                                info = RongContext.getInstance().getUserInfoFromCache(message
                                        .getSenderUserId());

                                if (info == null)
                                    info = new UserInfo(message.getSenderUserId(), null, (Uri)
                                            null);
                            }

                            return RongContext.getInstance().getConversationBehaviorListener
                                    ().onUserPortraitLongClick(mContext, message
                                    .getConversationType(), info);
                        }

                        return true;
                    }
                });

                if (!tag.showWarning()) {
                    holder.warning.setVisibility(View.GONE);
                }

            } else {//接收的消息

                // Received messages sit on the left; progress and the warning icon never apply to
                // them.
                if (tag.showPortrait()) {
                    holder.rightIconView.setVisibility(View.GONE);
                    holder.leftIconView.setVisibility(View.VISIBLE);
                } else {
                    holder.leftIconView.setVisibility(View.GONE);
                    holder.rightIconView.setVisibility(View.GONE);
                }

                if (!tag.centerInHorizontal()) {
                    setGravity(holder.layout, Gravity.LEFT);
                    holder.contentView.containerViewLeft();
                    holder.nameView.setGravity(Gravity.LEFT);
                } else {
                    setGravity(holder.layout, Gravity.CENTER);
                    holder.contentView.containerViewCenter();
                    holder.nameView.setGravity(Gravity.CENTER_HORIZONTAL);
                    holder.contentView.setBackgroundColor(Color.TRANSPARENT);
                }

                holder.progressBar.setVisibility(View.GONE);
                holder.warning.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.VISIBLE);

                // A name appears only in conversations that are not private or public-service and
                // whose type shows portraits. It falls back to the raw sender id when the user
                // cache has no entry.
                if (message.getConversationType() != Conversation.ConversationType.PRIVATE && tag
                        .showPortrait() && (message.getConversationType() != Conversation
                        .ConversationType.PUBLIC_SERVICE) && (message.getConversationType() !=
                        Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
                    UserInfo userInfo = RongContext.getInstance().getUserInfoCache().get(message
                            .getSenderUserId());

                    if (userInfo == null) {
                        holder.nameView.setText(message.getSenderUserId());
                    } else {

                        holder.nameView.setText(userInfo.getName());
                    }
                } else {
                    holder.nameView.setVisibility(View.GONE);
                }

                // Besides notifying the listener, a click on the left portrait posts
                // InputViewEvent with false to the default EventBus.
                holder.leftIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RongContext.getInstance().getConversationBehaviorListener() !=
                                null) {
                            UserInfo info = null;

                            if (!TextUtils.isEmpty(message.getSenderUserId())) {
                                info = RongContext.getInstance().getUserInfoFromCache(message
                                        .getSenderUserId());

                                if (info == null)
                                    info = new UserInfo(message.getSenderUserId(), null, (Uri)
                                            null);
                            }

                            RongContext.getInstance().getConversationBehaviorListener()
                                    .onUserPortraitClick(mContext, message
                                            .getConversationType(), info);
                        }

                        EventBus.getDefault().post(Event.InputViewEvent.obtain(false));
                    }
                });
            }

            // Set for both directions. It returns false, so the long press is not reported as
            // consumed even after the listener has handled it.
            holder.leftIconView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (RongContext.getInstance().getConversationBehaviorListener() !=
                            null) {
                        UserInfo info = null;

                        if (!TextUtils.isEmpty(message.getSenderUserId())) {
                            info = RongContext.getInstance().getUserInfoFromCache(message
                                    .getSenderUserId());

                            if (info == null)
                                info = new UserInfo(message.getSenderUserId(), null, (Uri)
                                        null);
                        }

                        RongContext.getInstance().getConversationBehaviorListener
                                ().onUserPortraitLongClick(mContext, message
                                .getConversationType(), info);

                    }
                    return false;
                }
            });

            // The visible portrait decides which like checkbox is used: the right one (sent) uses
            // praiseMe, the left one (received) uses praiseOther. When the tag hides portraits,
            // both checkboxes are hidden.
            if (holder.rightIconView.getVisibility() == View.VISIBLE) {

                // Received public-service messages take their portrait from the public service
                // profile cached under a ConversationKey built from the target id and conversation
                // type.
                if ((message != null && (message.getConversationType().equals(Conversation
                        .ConversationType.PUBLIC_SERVICE) || message.getConversationType()
                        .equals(Conversation.ConversationType.APP_PUBLIC_SERVICE))) && !TextUtils
                        .isEmpty(message.getTargetId()) && message.getMessageDirection()
                        .equals(Message.MessageDirection.RECEIVE)) {//接受公共账户消息，ID 为发送 ID

                    // The key pairs the target id with the conversation type, because the profile
                    // cache is looked up by that combined key string.
                    ConversationKey key = ConversationKey.obtain(message.getTargetId(), message
                            .getConversationType());
                    PublicServiceProfile publicAccountInfo = RongContext.getInstance()
                            .getPublicServiceInfoFromCache(key.getKey());

                    if ((publicAccountInfo != null) && (publicAccountInfo.getPortraitUri() != null)) {
                        Resource target = new Resource(publicAccountInfo.getPortraitUri());
                        holder.rightIconView.setResource(target);
                    } else {
                        holder.rightIconView.setResource(null);
                    }

                } else {
                    // Other messages use the sender's cached portrait. Passing null clears any
                    // image the recycled row still shows when no id or URI is known.
                    if (!TextUtils.isEmpty(message.getSenderUserId())) {
                        UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache
                                (message.getSenderUserId());
                        if (userInfo != null && userInfo.getPortraitUri() != null) {
                            Resource target = new Resource(userInfo.getPortraitUri());
                            holder.rightIconView.setResource(target);
                        } else {
                            holder.rightIconView.setResource(null);
                        }
                    } else
                        holder.rightIconView.setResource(null);
                }

                // The other checkbox is hidden and its listener removed, so a recycled row cannot
                // send a like for a stale key.
                holder.praiseOther.setVisibility(View.GONE);
                holder.praiseOther.setOnClickListener(null);

                holder.praiseMe.setVisibility(View.VISIBLE);

                // A zero count or a missing entry shows empty text. When the map itself is null,
                // the text keeps whatever the previous binding set.
                if(mMessageInfos != null) {
                    MessageInfo messageInfo = mMessageInfos.get(extra);

                    if (messageInfo != null) {
                        if (messageInfo.amount == 0) {
                            holder.praiseMe.setText("");
                        } else {
                            holder.praiseMe.setText(String.valueOf(messageInfo
                                    .amount));
                        }
                    } else {
                        holder.praiseMe.setText(
                                "");
                    }
                }

                // The box is checked exactly when the liked map contains this row's key; a null
                // map leaves the checked state untouched.
                if(mMessageLiked != null) {
                    String messageLiked = mMessageLiked.get(extra);

                    holder.praiseMe.setChecked(messageLiked != null);
                }

                holder.praiseMe.setTag(extra);
                // A CheckBox toggles itself before onClick runs, so this handler flips it back.
                // The box then keeps its earlier state until the praise result repaints it through
                // updateView.
                holder.praiseMe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (v instanceof CheckBox) {
                            ((CheckBox) v).setChecked(!((CheckBox) v).isChecked());

                            // The key is read from the view tag set at the latest binding, not
                            // from the value captured when the listener was created.
                            String tag = (String) v.getTag();
                            praise(tag);
                        }

                    }
                });

            } else if (holder.leftIconView.getVisibility() == View.VISIBLE) {

                // Same portrait choice as the right-side branch, applied to the left portrait of
                // received messages.
                if ((message != null && (message.getConversationType().equals(Conversation
                        .ConversationType.PUBLIC_SERVICE) || message.getConversationType()
                        .equals(Conversation.ConversationType.APP_PUBLIC_SERVICE))) && !TextUtils
                        .isEmpty(message.getTargetId()) && message.getMessageDirection()
                        .equals(Message.MessageDirection.RECEIVE)) {

                    ConversationKey key = ConversationKey.obtain(message.getTargetId(), message
                            .getConversationType());
                    PublicServiceProfile publicAccountInfo = RongContext.getInstance()
                            .getPublicServiceInfoFromCache(key.getKey());

                    if ((publicAccountInfo != null) && (publicAccountInfo.getPortraitUri() != null)) {
                        Resource target = new Resource(publicAccountInfo.getPortraitUri());
                        holder.leftIconView.setResource(target);
                    } else {
                        holder.leftIconView.setResource(null);
                    }

                } else {
                    // Without a public service profile, the left portrait comes from the sender's
                    // cached user info, or is cleared.
                    if (!TextUtils.isEmpty(message.getSenderUserId())) {
                        UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache
                                (message.getSenderUserId());
                        if (userInfo != null && userInfo.getPortraitUri() != null) {
                            Resource target = new Resource(userInfo.getPortraitUri());
                            holder.leftIconView.setResource(target);
                        } else {
                            holder.leftIconView.setResource(null);
                        }
                    } else
                        holder.leftIconView.setResource(null);
                }

                // Received rows show the other user's checkbox; it uses the same empty-for-zero
                // count rule and the same checked rule as praiseMe.
                holder.praiseOther.setVisibility(View.VISIBLE);

                if(mMessageInfos != null) {
                    MessageInfo messageInfo = mMessageInfos.get(extra);

                    if (messageInfo != null) {
                        if (messageInfo.amount == 0) {
                            holder.praiseOther.setText("");
                        } else {
                            holder.praiseOther.setText(String.valueOf(messageInfo
                                    .amount));
                        }
                    } else {
                        holder.praiseOther.setText(
                                "");
                    }
                }

                if(mMessageLiked != null) {
                    String messageLiked = mMessageLiked.get(extra);

                    holder.praiseOther.setChecked(messageLiked != null);
                }

                // Its tag carries the extra key so the click handler below can send it to praise.
                holder.praiseOther.setTag(extra);
                holder.praiseOther.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (v instanceof CheckBox) {
                            ((CheckBox) v).setChecked(!((CheckBox) v).isChecked());

                            String tag = (String) v.getTag();
                            praise(tag);
                        }

                    }
                });

                // praiseMe is hidden and its listener removed so only one checkbox in the row can
                // trigger a like.
                holder.praiseMe.setVisibility(View.GONE);
                holder.praiseMe.setOnClickListener(null);
            } else {
                // With neither portrait visible, the row offers no like control.
                holder.praiseMe.setVisibility(View.GONE);
                holder.praiseOther.setVisibility(View.GONE);
            }
            // A content click goes first to the behavior listener. Only when there is no listener,
            // or the listener returns false, does the provider found again for the content class
            // handle it.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RongContext.getInstance().getConversationBehaviorListener() == null ||
                                !RongContext.getInstance().getConversationBehaviorListener()
                                        .onMessageClick(mContext, v, message)) {

                            RongContext.getInstance().getMessageTemplate(message.getContent()
                                    .getClass()).onItemClick(v, position, message.getContent(), message);
                        }
                    }
                });

                // The long-click path mirrors the click path and always reports the event as
                // consumed.
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        if (RongContext.getInstance().getConversationBehaviorListener() == null ||
                                !RongContext.getInstance().getConversationBehaviorListener()
                                        .onMessageLongClick(mContext, v, message)) {
                            RongContext.getInstance().getMessageTemplate(message.getContent()
                                    .getClass()).onItemLongClick(v, position, message.getContent(), message);
                        }
                        return true;
                    }
                });
            }
            // The warning icon hands position, message and view to the registered handler, which
            // is expected to resend.
            holder.warning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemHandlerListener != null)
                        mOnItemHandlerListener.onWarningViewClick(position, message, v);
                }
            });//重新发送 imageView

            // Hidden types never show a timestamp.
            if (tag.hide()) {
                holder.time.setVisibility(View.GONE);
            } else {
                // The first and last rows always show the time. Any other row shows it only when
                // its message is more than 60000 ms later than the item at position - 1. For
                // example, 10:01:31 after 10:00:00 is 91000 ms, so the time is shown; 10:00:40 is
                // 40000 ms, so it is hidden.
                if (position == 0 || position == getCount() - 1) {
                    holder.time.setText(TimeUtils.formatTime(message.getSentTime()));
                    holder.time.setVisibility(View.VISIBLE);
                } else {
                    Message nextMsg = getItem(position - 1);
                    if ((message.getSentTime() - nextMsg.getSentTime()) > (60 * 1000)) {
                        holder.time.setText(TimeUtils.formatTime(message.getSentTime()));
                        holder.time.setVisibility(View.VISIBLE);
                    } else {
                        holder.time.setVisibility(View.GONE);
                    }
                }
            }

            // Hot-message mode overrides the rules above and hides both the warning icon and the
            // timestamp.
            if(mIsHotMessage) {
                holder.warning.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Changes the gravity inside the existing params in place. This only works when the view's
     * parent is a FrameLayout; with any other params type, the cast throws ClassCastException.
     */
    private final void setGravity(View view, final int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = gravity;//左右的定位
    }

    /**
     * Callback for taps on the failed-send warning icon.
     */
    public interface OnItemHandlerListener {
        public void onWarningViewClick(int position, Message data, View view);//重新发送
    }

    /**
     * Views of one row, filled in once by newView and attached as the row's tag.
     */
    class ViewHolder {

        AsyncImageView leftIconView;
        AsyncImageView rightIconView;
        TextView nameView;
        ProviderContainerView contentView;
        ViewGroup layout;
        ProgressBar progressBar;
        ImageView warning;
        TextView time;
        TextView sentStatus;//送达
        View messageLayout;
        View messageFire;

        CheckBox praiseMe;
        CheckBox praiseOther;
    }

    /**
     * Sends a like toggle for one message key through TaskController, passing the adapter as the
     * attachment. On success, the result's hasLiked and likedCount become the local state and the
     * matching visible row is repainted. On failure, only the error message is logged and the
     * checkbox keeps the state the click handler restored.
     */
    final void praise(final String messageId){

        TaskController.getInstance().praise(mTargetId,
                messageId, mUserId, mAccessToken, new TaskExecutor.TaskCallback<Like>() {
                    @Override
                    public void onSuccess(Like result, Bundle args, Object attachment) {

                        // A liked result creates either map on demand, records the key as liked,
                        // and stores likedCount, creating a MessageInfo when the key has none. For
                        // example, a result of 5 turns a missing entry into amount 5.
                        if(result.hasLiked) {

                            if(mMessageLiked == null) {
                                mMessageLiked = new HashMap<>();
                            }

                            mMessageLiked
                                    .put(messageId, messageId);

                            if(mMessageInfos == null) {
                                mMessageInfos = new HashMap<>();
                            }

                            MessageInfo messageInfo = mMessageInfos.get(messageId);
                            if (messageInfo != null) {
                                messageInfo.amount = result.likedCount;
                                mMessageInfos.put(messageId, messageInfo);
                            } else {
                                messageInfo = new MessageInfo();
                                messageInfo.messageId = messageId;
                                messageInfo.amount = result.likedCount;
                                mMessageInfos
                                        .put(messageId, messageInfo);
                            }
                        } else {

                            // An unliked result removes the key from the liked set and updates the
                            // count only when an entry for the key already exists; it never
                            // creates maps or entries.
                            if(mMessageLiked != null && mMessageLiked.containsKey(messageId)) {
                                mMessageLiked.remove(messageId);
                            }

                            if(mMessageInfos != null && mMessageInfos.containsKey(messageId)) {
                                mMessageInfos.get(messageId).amount = result.likedCount;
                            }
                        }

                        // The maps now match the server, but only visible rows are repainted here;
                        // off-screen rows pick up the new state when they are next bound.
                        updateView(messageId, result.hasLiked, result.likedCount);

                    }

                    @Override
                    public void onFailure(Throwable error, Bundle args) {
                        Logger.error(error.getMessage());
                    }
                }, this);
    }

    /**
     * Walks the ListView's visible children, mapping each adapter position to a child index by
     * subtracting the first visible position. For example, first 12 and last 15 give children 0 to
     * 3. Each child whose content tag equals the key gets its checked state and count set.
     * mListView must be set before this runs.
     */
    final void updateView(String messageId, boolean hasLiked, int amount) {

        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();

        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {

            int visibleIndex = i - firstVisiblePosition;
            View view = mListView.getChildAt(visibleIndex);

            // Children without a ViewHolder tag are skipped, since there is no key to compare.
            if(view.getTag() instanceof ViewHolder) {
                String realId = (String) ((ViewHolder) view.getTag()).contentView.getTag();

                if (messageId.equals(realId)) {
                    CheckBox cb_other = (CheckBox) view.findViewById(R.id.praise_other);
                    CheckBox cb_me = (CheckBox) view.findViewById(R.id.praise_me);

                    CheckBox cbNeeded;
                    // praiseOther is used when it is visible, otherwise praiseMe, matching the
                    // choice bindView made from the visible portrait. A zero count shows empty
                    // text, as in bindView.
                    if(cb_other.getVisibility() == View.VISIBLE) {
                        cbNeeded = cb_other;
                    } else {
                        cbNeeded = cb_me;
                    }

                    cbNeeded.setChecked(hasLiked);
                    cbNeeded.setText(amount == 0 ? "" : String.valueOf(amount));
                }
            }
        }
    }
}
