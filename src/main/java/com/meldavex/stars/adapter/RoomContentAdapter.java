/*
 * Drives a RecyclerView of one room's feed: a header row that shows the room, followed by one row
 * per Content item. getItemType picks one of five layouts for each item. onCreateItemViewHolder
 * and onBindItemViewHolder switch on those same codes, so any new type needs a case in all three
 * methods. Taps on like, more, header and image views are handed to abstract callbacks that a
 * subclass implements. Likes are the exception: they go through TaskController, which updates the
 * in-memory Content and then redraws the row. The room field is shared by header binding and by
 * the like request, which reads room.id; setRoom replaces it and redraws the header.
 */
package com.meldavex.stars.adapter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.ProgressView;
import com.meldavex.stars.R;
import com.meldavex.stars.adapter.base.ArrayAdapter;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.model.ContentVoteOption;
import com.meldavex.stars.model.Like;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.DateUtil;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.view.DrawableCenterCheckBox;
import com.meldavex.stars.view.DrawableCenterTextView;
import com.meldavex.stars.view.ScrollableSeekBar;

/**
 * A subclass must supply the four callbacks at the end of the class. The Content list that
 * ArrayAdapter holds is read everywhere through get(position).
 */
public abstract class RoomContentAdapter extends ArrayAdapter<Content> {
    /**
     * View-type codes returned by getItemType and switched on when rows are created and bound.
     * They come out to 1, 2, 4 and 8, and the switches only need each code to differ from the
     * others.
     */
    private static final int TYPE_POST_TEXT = 1;
    private static final int TYPE_POST_IMG = 1 << 1;
    private static final int TYPE_POST_IMGS = 1 << 2;
    private static final int TYPE_VOTE = 1 << 3;
    /**
     * ORs 16, 2 and 4 to give 22, which still differs from the other four codes. No code in this
     * class tests these values bit by bit; they are only compared whole in the switches.
     */
    private static final int TYPE_BENEFITS = 1 << 4 | 1 << 1 | 1 << 2;

    /**
     * Room shown in the header row, and whose id goes with every like request. The constructor
     * sets it first, and setRoom replaces it later.
     */
    private Room room;

    /**
     * Holds the header's views from header_room_content: room cover, creator avatar, room name,
     * intro, creator name, and the intro area that takes taps.
     */
    public static class HeaderViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public SimpleDraweeView roomAvatar;
        public SimpleDraweeView roomMasterAvatar;
        public TextView roomName;
        public TextView roomDesc;
        public TextView roomMasterName;
        public View roomDescView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            roomAvatar = (SimpleDraweeView) itemView.findViewById(R.id.room_avatar);
            roomMasterAvatar = (SimpleDraweeView) itemView.findViewById(R.id.room_master_avatar);
            roomName = (TextView) itemView.findViewById(R.id.room_name);
            roomDesc = (TextView) itemView.findViewById(R.id.room_desc);
            roomMasterName = (TextView) itemView.findViewById(R.id.room_master_name);
            roomDescView = itemView.findViewById(R.id.room_desc_view);
        }
    }

    /**
     * Views for a post with text only. The avatar, name, time, text and the four action views
     * (praise, comment, reward, more) use the same ids in every item layout, so each holder below
     * looks them up the same way.
     */
    public static class ContentPostTextViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public SimpleDraweeView avatar;
        public TextView userName;
        public TextView time;
        public TextView contentText;
        public DrawableCenterCheckBox praise;
        public DrawableCenterTextView comment;
        public DrawableCenterTextView reward;
        public DrawableCenterTextView more;

        public ContentPostTextViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            time = (TextView) itemView.findViewById(R.id.time);
            contentText = (TextView) itemView.findViewById(R.id.content_text);

            praise = (DrawableCenterCheckBox) itemView.findViewById(R.id.content_praise);
            comment = (DrawableCenterTextView) itemView.findViewById(R.id.content_comment);
            reward = (DrawableCenterTextView) itemView.findViewById(R.id.content_reward);
            more = (DrawableCenterTextView) itemView.findViewById(R.id.content_more);
        }
    }

    /**
     * The text-post views plus one image and a small label that binding uses as a GIF badge.
     */
    public static class ContentPostImgViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public SimpleDraweeView avatar;
        public TextView userName;
        public TextView time;
        public TextView contentText;
        public DrawableCenterCheckBox praise;
        public DrawableCenterTextView comment;
        public DrawableCenterTextView reward;
        public DrawableCenterTextView more;
        public SimpleDraweeView contentImg;
        public TextView itemType;

        public ContentPostImgViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            time = (TextView) itemView.findViewById(R.id.time);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            praise = (DrawableCenterCheckBox) itemView.findViewById(R.id.content_praise);
            comment = (DrawableCenterTextView) itemView.findViewById(R.id.content_comment);
            reward = (DrawableCenterTextView) itemView.findViewById(R.id.content_reward);
            more = (DrawableCenterTextView) itemView.findViewById(R.id.content_more);

            contentImg = (SimpleDraweeView) itemView.findViewById(R.id.content_img);
            itemType = (TextView) itemView.findViewById(R.id.item_type);
        }
    }

    /**
     * The text-post views plus a nested RecyclerView, which binding fills as a horizontal strip of
     * all the post's images.
     */
    public static class ContentPostImgsViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public SimpleDraweeView avatar;
        public TextView userName;
        public TextView time;
        public TextView contentText;
        public DrawableCenterCheckBox praise;
        public DrawableCenterTextView comment;
        public DrawableCenterTextView reward;
        public DrawableCenterTextView more;
        public RecyclerView contentImgs;

        public ContentPostImgsViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            time = (TextView) itemView.findViewById(R.id.time);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            praise = (DrawableCenterCheckBox) itemView.findViewById(R.id.content_praise);
            comment = (DrawableCenterTextView) itemView.findViewById(R.id.content_comment);
            reward = (DrawableCenterTextView) itemView.findViewById(R.id.content_reward);
            more = (DrawableCenterTextView) itemView.findViewById(R.id.content_more);

            contentImgs = (RecyclerView) itemView.findViewById(R.id.content_imgs);
        }
    }

    /**
     * The text-post views plus a LinearLayout that binding empties and refills each time, with
     * either option rows or result rows.
     */
    public static class ContentVoteViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public SimpleDraweeView avatar;
        public TextView userName;
        public TextView time;
        public TextView contentText;
        public DrawableCenterCheckBox praise;
        public DrawableCenterTextView comment;
        public DrawableCenterTextView reward;
        public DrawableCenterTextView more;
        public LinearLayout voteGroup;

        public ContentVoteViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            time = (TextView) itemView.findViewById(R.id.time);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            praise = (DrawableCenterCheckBox) itemView.findViewById(R.id.content_praise);
            comment = (DrawableCenterTextView) itemView.findViewById(R.id.content_comment);
            reward = (DrawableCenterTextView) itemView.findViewById(R.id.content_reward);
            more = (DrawableCenterTextView) itemView.findViewById(R.id.content_more);

            voteGroup = (LinearLayout) itemView.findViewById(R.id.vote_group);
        }
    }

    /**
     * The text-post views plus the benefits fields: price, delivery status, a non-draggable seek
     * bar of robbedUserAmount against count, and three counters. Binding hides the counters, and
     * shows benefitsRobedAll instead, once the two amounts are equal.
     */
    public static class ContentBenefitsViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public SimpleDraweeView avatar;
        public TextView userName;
        public TextView time;
        public TextView contentText;
        public DrawableCenterCheckBox praise;
        public DrawableCenterTextView comment;
        public DrawableCenterTextView reward;
        public DrawableCenterTextView more;
        public TextView benefitsPrice;
        public TextView benefitsStatus;
        public ScrollableSeekBar benefitsSeeker;
        public TextView benefitsRobed;
        public TextView benefitsCount;
        public TextView benefitsDeadline;
        public TextView benefitsRobedAll;

        public ContentBenefitsViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            time = (TextView) itemView.findViewById(R.id.time);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            praise = (DrawableCenterCheckBox) itemView.findViewById(R.id.content_praise);
            comment = (DrawableCenterTextView) itemView.findViewById(R.id.content_comment);
            reward = (DrawableCenterTextView) itemView.findViewById(R.id.content_reward);
            more = (DrawableCenterTextView) itemView.findViewById(R.id.content_more);

            benefitsPrice = (TextView) itemView.findViewById(R.id.benefits_price);
            benefitsStatus = (TextView) itemView.findViewById(R.id.benefits_status);
            benefitsSeeker = (ScrollableSeekBar) itemView.findViewById(R.id.benefits_seeker);
            benefitsRobed = (TextView) itemView.findViewById(R.id.benefits_robed);
            benefitsCount = (TextView) itemView.findViewById(R.id.benefits_count);
            benefitsDeadline = (TextView) itemView.findViewById(R.id.benefits_deadline);
            benefitsRobedAll = (TextView) itemView.findViewById(R.id.benefits_robed_all);
        }
    }

    /**
     * The room is stored before notifyItemChanged(0) runs, so the header rebind reads the new
     * room.
     */
    public void setRoom(Room room) {
        this.room = room;
        notifyItemChanged(0);
    }

    /**
     * Only stores the room, with no notify. Later changes go through setRoom so that the header
     * row is redrawn.
     */
    public RoomContentAdapter(Room room) {
        this.room = room;
    }

    /**
     * Always true. setRoom counts on the header being row 0 when it calls notifyItemChanged(0).
     */
    @Override
    protected boolean hasHeader() {
        return true;
    }

    /**
     * No footer row, which is why onCreateFooterViewHolder returns null and onBindFooterViewHolder
     * is empty.
     */
    @Override
    protected boolean hasFooter() {
        return false;
    }

    /**
     * contentType 2 gives a vote and 3 gives a benefits post, whatever images holds. Any other
     * contentType is sorted by image count: exactly one image gives TYPE_POST_IMG, two or more
     * give TYPE_POST_IMGS, and a null or empty list falls through to TYPE_POST_TEXT. Example:
     * contentType 0 with three images returns 4; with an empty list it returns 1.
     */
    @Override
    protected int getItemType(int position) {
        Content content = get(position);

        if (2 == content.contentType)
            return TYPE_VOTE;
        else if (3 == content.contentType) {
            return TYPE_BENEFITS;
        } else if (content.images != null) {
            int size = content.images.size();

            if (size == 1)
                return TYPE_POST_IMG;
            else if (size > 1)
                return TYPE_POST_IMGS;
        }

        return TYPE_POST_TEXT;
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateHeaderViewHolder(
            ViewGroup parent) {
        // Inflated against the parent but not attached (false), so the RecyclerView can attach the
        // row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_room_content, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateFooterViewHolder(
            ViewGroup parent) {
        // Returns null, which fits hasFooter returning false.
        return null;
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(
            ViewGroup parent, int viewType) {
        // Each case inflates its own item layout unattached and wraps it in the matching holder
        // class. A code that getItemType returns without a case here reaches default and throws.
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseRecyclerViewAdapter.BaseRecyclerViewHolder itemViewHolder;

        switch (viewType) {
            case TYPE_POST_TEXT:
                itemView = inflater.inflate(R.layout.item_room_post_text, parent, false);
                itemViewHolder = new ContentPostTextViewHolder(itemView);
                break;

            case TYPE_POST_IMG:
                itemView = inflater.inflate(R.layout.item_room_post_img, parent, false);
                itemViewHolder = new ContentPostImgViewHolder(itemView);
                break;

            case TYPE_POST_IMGS:
                itemView = inflater.inflate(R.layout.item_room_post_imgs, parent, false);
                itemViewHolder = new ContentPostImgsViewHolder(itemView);
                break;

            case TYPE_VOTE:
                itemView = inflater.inflate(R.layout.item_room_vote, parent, false);
                itemViewHolder = new ContentVoteViewHolder(itemView);
                break;

            case TYPE_BENEFITS:
                itemView = inflater.inflate(R.layout.item_room_post_benefits, parent, false);
                itemViewHolder = new ContentBenefitsViewHolder(itemView);
                break;

            default:
                throw new IllegalArgumentException("get item type error");
        }

        return itemViewHolder;
    }

    @Override
    protected void onBindHeaderViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder baseViewHolder,
                                    int position) {
        // This cast holds because onCreateHeaderViewHolder only ever builds a HeaderViewHolder.
        HeaderViewHolder viewHolder = (HeaderViewHolder) baseViewHolder;
        // The room cover is requested at the configured screen width and 200 dp tall.
        FrescoManager.loadUrlImage(room.avatarUrl, viewHolder.roomAvatar, ScreenManager.configWidth, ScreenManager.dpToPx(200));

        // The creator avatar gets 5-pixel corner radii and a 5-pixel border in 0xFFFFFFFF, opaque
        // white in ARGB. It is requested square, at the avatar_medium size.
        RoundingParams params = RoundingParams.fromCornersRadius(5);
        params.setBorder(0xFFFFFFFF, 5);
        FrescoManager.loadRoundedImage(room.creator.avatar, viewHolder.roomMasterAvatar, params,
                Res.getDimensionPixelSize(R.dimen.avatar_medium), Res.getDimensionPixelSize(
                        R.dimen.avatar_medium));

        // room.creator is read here and in the line above, so a room passed in must carry a
        // creator.
        viewHolder.roomName.setText(room.name);
        viewHolder.roomDesc.setText(room.intro);
        viewHolder.roomMasterName.setText(room.creator.name);

        // Tapping the intro area goes to the subclass through onHeaderClick.
        viewHolder.roomDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderClick();
            }
        });
    }

    @Override
    protected void onBindFooterViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder viewHolder,
                                    int position) {
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder baseViewHolder,
                                  final int position) {
        // Switches on getItemType(position) again, not on the holder's class. The item at this
        // position must therefore still have the type the holder was built for, or the cast in
        // that branch fails. Every branch fills the same common block. Like and comment counts
        // show blank at zero, not "0". The reward view shows rewardUserAmount through
        // tip_number_amount, and only while rewardAmount is above zero.
        switch (getItemType(position)) {
            case TYPE_POST_TEXT: {
                // The item is captured final so that the more-button listener reports the ids seen
                // at bind time.
                final Content content = get(position);
                ContentPostTextViewHolder viewHolder = (ContentPostTextViewHolder) baseViewHolder;

                FrescoManager.loadTinyAvatar(content.creator.avatar,
                        viewHolder.avatar);
                viewHolder.userName.setText(content.creator.name);

                // Each branch sets visibility both ways. A recycled holder may arrive with the
                // text hidden from an earlier item that had no text.
                if (PatternValidator.isEmpty(content.text)) {
                    viewHolder.contentText.setVisibility(View.GONE);
                } else {
                    viewHolder.contentText.setVisibility(View.VISIBLE);
                    viewHolder.contentText.setText(content.text);
                }

                // The relative time is worked out once per bind, so it changes only when the row
                // is bound again.
                viewHolder.time.setText(DateUtil.getTimeAgo(content.createTime));
                viewHolder.praise.setText(content.likeAmount > 0 ? String.valueOf(
                        content.likeAmount) : "");
                // Checked state comes from hasLiked. Tapping the box toggles it at once, before
                // the request that likeContent sends.
                viewHolder.praise.setChecked(content.hasLiked);
                // At click time the item is read again by position through get(position), not
                // through the bound content.
                viewHolder.praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeContent(get(position).id, position);
                    }
                });

                //comment num
                viewHolder.comment.setText(
                        content.commentAmount > 0 ? String.valueOf(content.commentAmount) : "");

                //reward num
                viewHolder.reward.setText(content.rewardAmount > 0 ? Res.getString(
                        R.string.tip_number_amount, content.rewardUserAmount) : "");

                // The more button passes the position plus the content id and creator id captured
                // at bind time to onMoreClick.
                viewHolder.more.setVisibility(View.VISIBLE);
                viewHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMoreClick(position, content.id, content.creator.id);
                    }
                });
            }
            break;

            case TYPE_POST_IMG: {
                // The same binding steps as the text branch, plus one image and a GIF badge.
                final Content content = get(position);

                ContentPostImgViewHolder viewHolder = (ContentPostImgViewHolder) baseViewHolder;

                FrescoManager.loadTinyAvatar(content.creator.avatar,
                        viewHolder.avatar);
                viewHolder.userName.setText(content.creator.name);

                if (PatternValidator.isEmpty(content.text)) {
                    viewHolder.contentText.setVisibility(View.GONE);
                } else {
                    viewHolder.contentText.setVisibility(View.VISIBLE);
                    viewHolder.contentText.setText(content.text);
                }

                viewHolder.time.setText(DateUtil.getTimeAgo(content.createTime));
                viewHolder.praise.setText(content.likeAmount > 0 ? String.valueOf(
                        content.likeAmount) : "");
                viewHolder.praise.setChecked(content.hasLiked);
                viewHolder.praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeContent(get(position).id, position);
                    }
                });

                //comment num
                viewHolder.comment.setText(
                        content.commentAmount > 0 ? String.valueOf(content.commentAmount) : "");

                //reward num
                viewHolder.reward.setText(content.rewardAmount > 0 ? Res.getString(
                        R.string.tip_number_amount, content.rewardUserAmount) : "");

                // Only index 0 is read. getItemType picks this type only when images holds exactly
                // one entry, so that index exists.
                String contentImgUrl = content.images.get(0);

                // The image is requested at the width and height found in the contentImg layout
                // params from the item layout.
                RelativeLayout.LayoutParams lpContentImg = (RelativeLayout.LayoutParams) viewHolder
                        .contentImg.getLayoutParams();
                FrescoManager.loadUrlImage(contentImgUrl, viewHolder.contentImg, lpContentImg.width,
                        lpContentImg.height);

                // The badge shows only when FileManager reports "GIF", and it is hidden otherwise
                // so a recycled row does not keep it.
                String imgFormat = FileManager.getImageFormat(contentImgUrl);
                if ("GIF".equals(imgFormat)) {
                    viewHolder.itemType.setText("GIF");
                    viewHolder.itemType.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.itemType.setVisibility(View.GONE);
                }

                viewHolder.more.setVisibility(View.VISIBLE);
                viewHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMoreClick(position, content.id, content.creator.id);
                    }
                });
            }
            break;

            case TYPE_POST_IMGS: {
                final Content content = get(position);
                ContentPostImgsViewHolder viewHolder = (ContentPostImgsViewHolder) baseViewHolder;

                FrescoManager.loadTinyAvatar(content.creator.avatar,
                        viewHolder.avatar);
                viewHolder.userName.setText(content.creator.name);

                if (PatternValidator.isEmpty(content.text)) {
                    viewHolder.contentText.setVisibility(View.GONE);
                } else {
                    viewHolder.contentText.setVisibility(View.VISIBLE);
                    viewHolder.contentText.setText(content.text);
                }

                viewHolder.time.setText(DateUtil.getTimeAgo(content.createTime));
                viewHolder.praise.setText(content.likeAmount > 0 ? String.valueOf(
                        content.likeAmount) : "");
                viewHolder.praise.setChecked(content.hasLiked);
                viewHolder.praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeContent(get(position).id, position);
                    }
                });

                //comment num
                viewHolder.comment.setText(
                        content.commentAmount > 0 ? String.valueOf(content.commentAmount) : "");

                //reward num
                viewHolder.reward.setText(content.rewardAmount > 0 ? Res.getString(
                        R.string.tip_number_amount, content.rewardUserAmount) : "");

                // A new horizontal layout manager and a new ContentImgsAdapter are built on every
                // bind. The strip starts from the bound item's first image, and nothing from the
                // holder's previous item carries over.
                LinearLayoutManager layoutManager = new LinearLayoutManager(
                        viewHolder.itemView.getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                viewHolder.contentImgs.setLayoutManager(layoutManager);
                ContentImgsAdapter imgsAdapter = new ContentImgsAdapter();
                // A tap on any image in the strip opens the whole post through
                // onContentClick(position). The image index is dropped.
                imgsAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int index) {
                        onContentClick(position);
                    }
                });
                // Every image URL of the post is passed to the strip's adapter before it is
                // attached.
                imgsAdapter.addAll(content.images);
                viewHolder.contentImgs.setAdapter(imgsAdapter);
                // setOnScrollListener replaces the listener from the last bind instead of adding
                // another. The subclass hears true while the strip is dragged or settling, and
                // false once the state is back to idle.
                viewHolder.contentImgs.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        setScrolling(newState != RecyclerView.SCROLL_STATE_IDLE);
                    }
                });

                viewHolder.more.setVisibility(View.VISIBLE);
                viewHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMoreClick(position, content.id, content.creator.id);
                    }
                });
            }
            break;

            case TYPE_VOTE: {
                // Binds a poll. The text area shows content.name rather than content.text, and the
                // option area depends on whether results can be shown.
                final Content content = get(position);
                final ContentVoteViewHolder viewHolder = (ContentVoteViewHolder) baseViewHolder;

                FrescoManager.loadTinyAvatar(content.creator.avatar,
                        viewHolder.avatar);
                viewHolder.userName.setText(content.creator.name);

                // Vote and benefits posts take their title from content.name. Text and image posts
                // use content.text.
                if (PatternValidator.isEmpty(content.name)) {
                    viewHolder.contentText.setVisibility(View.GONE);
                } else {
                    viewHolder.contentText.setVisibility(View.VISIBLE);
                    viewHolder.contentText.setText(content.name);
                }

                viewHolder.time.setText(DateUtil.getTimeAgo(content.createTime));
                viewHolder.praise.setText(content.likeAmount > 0
                        ? String.valueOf(content.likeAmount) : "");
                viewHolder.praise.setChecked(content.hasLiked);
                viewHolder.praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeContent(get(position).id, position);
                    }
                });

                //comment num
                viewHolder.comment.setText(
                        content.commentAmount > 0 ? String.valueOf(content.commentAmount) : "");

                //reward num
                viewHolder.reward.setText(content.rewardAmount > 0 ? Res.getString(
                        R.string.tip_number_amount, content.rewardUserAmount) : "");

                // Result rows are shown once hasVoted or expired is true. Otherwise only the
                // option labels are listed, with no counts.
                if (content.hasVoted || content.expired) {
                    //显示投票结果
                    LayoutInflater inflater = LayoutInflater.from(viewHolder.itemView.getContext());
                    // The group is cleared first: a reused row would otherwise keep the rows of
                    // the poll it showed before.
                    viewHolder.voteGroup.removeAllViews();
                    {
                        // i counts options from 1 and also serves as the number on each label.
                        int i = 1;
                        for (ContentVoteOption contentVoteOption : content.options) {
                            // Stops after two options, the same limit the option list below keeps.
                            if (i > 2)
                                break;

                            // Inflated with a null parent, so the root's own layout params are not
                            // applied. The code supplies lp when it adds the view.
                            View voteStatusView = inflater.inflate(R.layout.item_room_vote_status, null);
                            TextView voteOptionLabel = (TextView) voteStatusView.findViewById(R.id.vote_option);
                            ProgressView voteProgress = (ProgressView) voteStatusView.findViewById(R.id.vote_progress);

                            // The label is the number, the option text, then the count formatted
                            // by tip_voted_status inside full-width parentheses.
                            voteOptionLabel.setText(String.format("%d.%s（%s）", i, contentVoteOption.content, Res.getString(R.string.tip_voted_status,
                                    contentVoteOption.votedAmounts)));
                            // Progress is the option's share of all votes as a fraction. For
                            // example, 30 of 120 votes gives 30*100/120 = 25, then 25/100 = 0.25.
                            // A votedAmount of 0 gives 0 rather than a division by zero.
                            voteProgress.setProgress(content.votedAmount != 0 ? contentVoteOption.votedAmounts * 100f / content.votedAmount / 100f : 0);

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Each result row sits margin_element below the one above it,
                            // stretched to full width.
                            lp.setMargins(0, Res.getDimensionPixelSize(R.dimen.margin_element), 0, 0);
                            viewHolder.voteGroup.addView(voteStatusView, lp);

                            // The progress view is started only after it has been added to the
                            // group.
                            voteProgress.start();

                            i++;
                        }
                    }
                } else {
                    //显示投票选项
                    int size = content.options.size();
                    // Cleared first, as in the result branch.
                    viewHolder.voteGroup.removeAllViews();
                    {
                        // at most the first two options are shown
                        for (int i = 0; i < size && i <= 1; i++) {
                            // i is zero-based in this loop, so the label number is i + 1. With a
                            // single option the size check stops the loop after one row.
                            ContentVoteOption contentVoteOption = content.options.get(i);

                            // Option rows are plain TextViews built in code, drawn on
                            // shape_edit_text with padding_element on all four sides. They take
                            // the same top margin as the result rows.
                            TextView tv = new TextView(viewHolder.itemView.getContext());
                            tv.setText(String.format("%d.%s", i + 1, contentVoteOption.content));
                            tv.setBackgroundResource(R.drawable.shape_edit_text);
                            tv.setGravity(Gravity.CENTER_VERTICAL);
                            int padding = Res.getDimensionPixelSize(R.dimen.padding_element);
                            tv.setPadding(padding, padding, padding, padding);

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(0, Res.getDimensionPixelSize(R.dimen.margin_element), 0, 0);
                            viewHolder.voteGroup.addView(tv, lp);
                        }
                    }
                }

                // As in the other branches, the more listener uses the ids captured when this row
                // was bound.
                viewHolder.more.setVisibility(View.VISIBLE);
                viewHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMoreClick(position, content.id, content.creator.id);
                    }
                });
            }

            break;

            case TYPE_BENEFITS: {
                // Binds a benefits post: the common block, then price, delivery status and the
                // robbed progress.
                final Content content = get(position);
                ContentBenefitsViewHolder viewHolder = (ContentBenefitsViewHolder) baseViewHolder;

                FrescoManager.loadTinyAvatar(content.creator.avatar,
                        viewHolder.avatar);
                viewHolder.userName.setText(content.creator.name);

                if (PatternValidator.isEmpty(content.name)) {
                    viewHolder.contentText.setVisibility(View.GONE);
                } else {
                    viewHolder.contentText.setVisibility(View.VISIBLE);
                    viewHolder.contentText.setText(content.name);
                }

                viewHolder.time.setText(DateUtil.getTimeAgo(content.createTime));

                viewHolder.praise.setText(
                        content.likeAmount > 0 ? String.valueOf(content.likeAmount) : "");
                viewHolder.praise.setChecked(content.hasLiked);
                viewHolder.praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeContent(get(position).id, position);
                    }
                });

                //comment num
                viewHolder.comment.setText(
                        content.commentAmount > 0 ? String.valueOf(content.commentAmount) : "");

                //reward num
                viewHolder.reward.setText(content.rewardAmount > 0 ? Res.getString(
                        R.string.tip_number_amount, content.rewardUserAmount) : "");

                // The price is formatted through title_benefits_price.
                viewHolder.benefitsPrice.setText(
                        Res.getString(R.string.title_benefits_price, content.price));

                // hasDelivery chooses the status text and its button background together, so the
                // two always match.
                if (content.hasDelivery) {
                    viewHolder.benefitsStatus.setText(R.string.benefits_status_d);
                    viewHolder.benefitsStatus.setBackgroundResource(R.drawable.shape_button_blue);
                } else {
                    viewHolder.benefitsStatus.setText(R.string.benefits_status_p);
                    viewHolder.benefitsStatus.setBackgroundResource(R.drawable.shape_button_shadow);
                }

                // Scrolling is switched off so the bar only displays progress and cannot be
                // dragged.
                viewHolder.benefitsSeeker.setScrollable(false);

                // Once robbedUserAmount equals count, the bar is full, the thumb switches to
                // ic_benefits_unrob, and only the robbed-all line shows. Both branches set all
                // four text views' visibility, so a recycled row never keeps the other branch's
                // state.
                if (content.count == content.robbedUserAmount) {
                    viewHolder.benefitsSeeker.setThumb(Res.getDrawable(R.mipmap.ic_benefits_unrob));
                    viewHolder.benefitsRobedAll.setVisibility(View.VISIBLE);
                    viewHolder.benefitsRobedAll.setText(
                            Res.getString(R.string.title_benefits_robed_all, content.count));

                    viewHolder.benefitsRobed.setVisibility(View.GONE);
                    viewHolder.benefitsCount.setVisibility(View.GONE);
                    viewHolder.benefitsDeadline.setVisibility(View.GONE);
                    viewHolder.benefitsSeeker.setProgress(100);
                } else {
                    // While amounts differ, the ic_benefits_rob thumb and the robbed, count and
                    // deadline lines show, and the robbed-all line is hidden.
                    viewHolder.benefitsSeeker.setThumb(Res.getDrawable(R.mipmap.ic_benefits_rob));
                    viewHolder.benefitsRobed.setVisibility(View.VISIBLE);
                    viewHolder.benefitsCount.setVisibility(View.VISIBLE);
                    viewHolder.benefitsDeadline.setVisibility(View.VISIBLE);
                    viewHolder.benefitsRobed.setText(
                            Res.getString(R.string.title_benefits_robed, content.robbedUserAmount));
                    viewHolder.benefitsCount.setText(Res.getString(R.string.title_benefits_count,
                            content.count));
                    viewHolder.benefitsDeadline.setText(
                            Res.getString(R.string.title_benefits_deadline, content.deadline));
                    viewHolder.benefitsRobedAll.setVisibility(View.GONE);

                    // An integer percent, rounded down: 3 robbed of 8 gives 300 / 8 = 37. A count
                    // of 0 with 0 robbed never reaches here, because the equal case above handles
                    // it.
                    int progress = content.robbedUserAmount * 100 / content.count;
                    viewHolder.benefitsSeeker.setProgress(progress);
                }

                viewHolder.more.setVisibility(View.VISIBLE);
                viewHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMoreClick(position, content.id, content.creator.id);
                    }
                });
            }

            break;

            default:
                // Reached only for a code that getItemType does not return. Any new type needs a
                // branch here as well.
                throw new IllegalArgumentException("get item type error");
        }
    }

    /**
     * Sends the like request for this room's content. On success the local item takes hasLiked
     * from the reply and moves likeAmount by exactly one in the matching direction, then only that
     * row is redrawn. On error the item is left as it was and the row is redrawn from it, so the
     * box the tap ticked shows the old state again.
     */
    private void likeContent(long contentId, final int position) {
        // room.id is read when the tap happens, so a like sent after setRoom uses the new room.
        TaskController.getInstance().likeContent(room.id, contentId,
                new TaskExecutor.TaskCallback<Like>() {
                    @Override
                    public void onSuccess(Like target, Bundle params, Object src) {
                        // The item is looked up by position when the reply arrives, not captured
                        // at tap time.
                        Content content = get(position);
                        content.hasLiked = target.hasLiked;
                        // Example: likeAmount 4 with a reply of hasLiked true becomes 5; with
                        // false it becomes 3.
                        if (content.hasLiked) {
                            content.likeAmount++;
                        } else {
                            content.likeAmount--;
                        }
                        notifyItemChangedAt(position);
                    }

                    @Override
                    public void onFailure(Throwable e, Bundle params) {
                        notifyItemChangedAt(position);
                    }
                }, this);
    }

    /**
     * Called when the more button is tapped, with the row's position, the content id and the
     * creator id.
     */
    public abstract void onMoreClick(int position, long contentId, long contentCreatorId);

    /**
     * Receives true while a multi-image strip is dragged or settling, and false once it goes idle.
     */
    public abstract void setScrolling(boolean scrolling);

    /**
     * Called when the header's intro area is tapped.
     */
    public abstract void onHeaderClick();

    /**
     * Called with the row's position when any image in a multi-image strip is tapped.
     */
    public abstract void onContentClick(int position);

}
