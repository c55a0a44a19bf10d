/*
 * Shows a group's hot messages as RecyclerView rows, one GroupHotMessage per row, all built from
 * the item_group_hot_message layout. Each bind parses the message content, fills the sender and
 * time, and then shows the one content view that matches objectName. The host sets the listeners
 * through the three setters. Click handlers read those fields at tap time, so a listener set after
 * rows are bound still gets their taps.
 */
package com.meldavex.stars.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.model.GroupHotMessage;
import com.meldavex.stars.model.GroupHotMessageContent;
import com.meldavex.stars.utils.DateUtil;
import com.meldavex.stars.utils.Res;

/**
 * A group's hot messages: sender, time, then the text, image or voice the message carries, and
 * its praise count. Taps on the image, the voice and the praise box go to the listeners.
 */
public class GroupHotMessageAdapter extends SimpleArrayAdapter<GroupHotMessage> {

    /**
     * Compared with each message's creatorId. For example, with 42 here, only messages whose
     * creatorId is 42 show the creator icon.
     */
    private long creatorId;
    /**
     * All three listeners may stay null. Every click handler checks for null first, so a tap then
     * does nothing.
     */
    private OnImageClickListener imageClickListener;
    private OnVoiceClickListener voiceClickListener;
    private OnPraiseClickListener praiseClickListener;

    /**
     * Messages sent by creatorId, the group's creator, carry the creator icon.
     */
    public GroupHotMessageAdapter(long creatorId) {
        this.creatorId = creatorId;
    }

    public void setOnImageClickListener(OnImageClickListener l) {
        imageClickListener = l;
    }

    public void setOnVoiceClickListener(OnVoiceClickListener l) {
        voiceClickListener = l;
    }

    public void setOnPraiseClickListener(OnPraiseClickListener l) {
        praiseClickListener = l;
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the RecyclerView to attach it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_hot_message, parent, false);
        return new HotMessageViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder viewHolder, final int position) {
        final GroupHotMessage message = get(position);
        final HotMessageViewHolder holder = (HotMessageViewHolder) viewHolder;
        // An empty content parses to null: the row then shows only the time and praise.
        final GroupHotMessageContent content = message.parseContent();
        // When either content or its user is null, the avatar and name are cleared rather than
        // left alone, or a recycled row would still show the previous sender.
        if (content != null && content.user != null) {
            FrescoManager.loadTinyAvatar(content.user.icon, holder.avatar);
            holder.nameText.setText(content.user.name);
        } else {
            // The cast selects the Uri overload of setImageURI for the null argument.
            holder.avatar.setImageURI((android.net.Uri) null);
            holder.nameText.setText(null);
        }
        holder.creatorIcon.setVisibility(message.creatorId == creatorId ? View.VISIBLE : View.GONE);
        holder.timeText.setText(DateUtil.getTimeAgo(message.createTime));

        // Each kind shows only its own view, so a recycled row keeps nothing of another kind.
        holder.contentText.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        holder.voice.setVisibility(View.GONE);
        if (content != null && GroupHotMessage.MSG_TEXT.equals(message.objectName)) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(content.content);
        } else if (content != null && GroupHotMessage.MSG_IMAGE.equals(message.objectName)) {
            holder.image.setVisibility(View.VISIBLE);
            // The same dimension is used for width and height, so the image is decoded to a
            // square.
            int imageSize = Res.getDimensionPixelSize(R.dimen.image_detail_height);
            FrescoManager.loadImage(holder.image, content.imageUri, imageSize, imageSize);
            // A fresh listener is set on every bind, capturing this message's content, so a reused
            // view reports the image of the row it now shows.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageClickListener != null)
                        imageClickListener.onImageClick(content.imageUri);
                }
            });
        } else if (GroupHotMessage.MSG_VOICE.equals(message.objectName)) {
            holder.voice.setVisibility(View.VISIBLE);
            holder.voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The voice is known by the message id, the key its clip is saved under.
                    if (voiceClickListener != null)
                        voiceClickListener.onVoiceClick(holder.voice, message.id);
                }
            });
        }

        // setChecked does not fire the click listener, so rebinding never reports a praise. The
        // next bind resets the box from hasLiked, whatever a tap toggled.
        holder.praise.setChecked(message.hasLiked);
        // A count of 0 leaves the box unlabelled, while 3 shows "3".
        holder.praise.setText(message.likedAmount > 0 ? String.valueOf(message.likedAmount) : "");
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position this bind was given, paired with the message bound with it.
                if (praiseClickListener != null)
                    praiseClickListener.onPraiseClick(position, message.id);
            }
        });
    }

    @Override
    protected int getItemType(int position) {
        // All rows share one view type, so any holder can be recycled for any message.
        return 4132;
    }

    public interface OnImageClickListener {
        void onImageClick(String imageUrl);
    }

    /**
     * voiceUrl is the message id; v is the voice icon, whose drawable is the voice animation.
     */
    public interface OnVoiceClickListener {
        void onVoiceClick(ImageView v, String voiceUrl);
    }

    /**
     * position is the data index of the row, contentId the message id.
     */
    public interface OnPraiseClickListener {
        void onPraiseClick(int position, String contentId);
    }

    private static class HotMessageViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public SimpleDraweeView avatar;
        public TextView nameText;
        public ImageView creatorIcon;
        public TextView timeText;
        public TextView contentText;
        public SimpleDraweeView image;
        public ImageView voice;
        public CheckBox praise;

        /**
         * Views are looked up once per holder rather than on every bind.
         */
        public HotMessageViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.hot_message_avatar);
            nameText = (TextView) view.findViewById(R.id.hot_message_name);
            creatorIcon = (ImageView) view.findViewById(R.id.hot_message_creator);
            timeText = (TextView) view.findViewById(R.id.hot_message_time);
            contentText = (TextView) view.findViewById(R.id.hot_message_text);
            image = (SimpleDraweeView) view.findViewById(R.id.hot_message_image);
            voice = (ImageView) view.findViewById(R.id.hot_message_voice);
            praise = (CheckBox) view.findViewById(R.id.hot_message_praise);
            // Both drawables are the same for every row, so they are set once when the holder is
            // made, not in onBindItemViewHolder.
            creatorIcon.setImageResource(R.mipmap.ic_room_creator);
            voice.setImageResource(R.drawable.anim_message_voice);
        }
    }
}
