/*
 * Feeds a RecyclerView that shows one post as a header followed by its comments, on top of the
 * project's ArrayAdapter with a header and no footer. The constructor picks one of four header
 * layouts from the post's contentType and images. The header create and bind methods both switch
 * on that choice to inflate and fill the matching holder. The header reads the shared Content
 * object, which toggleLike and submitVote change after a server reply before rebinding item 0 and,
 * when the post came from a list, posting its JSON on the event bus. Navigation, reward, rob and
 * image-click actions are abstract, for the hosting subclass to supply.
 */
package com.meldavex.stars.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.ProgressView;
import com.meldavex.stars.R;
import com.meldavex.stars.activity.ContentActivity;
import com.meldavex.stars.adapter.base.ArrayAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.ContentChangedEvent;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.Comment;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.model.ContentVoteOption;
import com.meldavex.stars.model.Like;
import com.meldavex.stars.utils.DateUtil;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.view.ScrollableSeekBar;

/**
 * Each row below the header is a Comment from the backing array, while the header is built from
 * the content field rather than from the array.
 */
public abstract class ContentCommentAdapter extends ArrayAdapter<Comment> {


    /**
     * Host screen: the parent of its mCommentsView is steered during image swipes, and it is the
     * Context for the preview dots.
     */
    ContentActivity activity;

    /**
     * The post shown in the header. Both server callbacks edit it in place, so the next header
     * bind and the JSON posted for the list read the updated counts and flags.
     */
    Content content;
    /**
     * Sent with each like request as the acting user.
     */
    private long userId;

    /**
     * Index of this post in the list it was opened from; -1 means none, and then no
     * ContentChangedEvent is posted.
     */
    int contentPosition = -1;

    /**
     * Distinct keys: COMMENT_TYPE is the only item view type, and the other four name header
     * layouts.
     */
    private static final int COMMENT_TYPE = 1;
    private static final int TEXT_TYPE = 2;
    private static final int IMGS_TYPE = 4;
    private static final int VOTE_TYPE = 8;
    private static final int BENEFITS_TYPE = 22;

    /**
     * Set once in the constructor to one of the four header keys. Header create and bind both
     * switch on it, so the holder class cast during bind always matches the one created.
     */
    private int headerType = -1;

    /**
     * Stores the post and the caller's ids, then fixes the header layout; content must be non-null
     * because its contentType is read at once.
     */
    public ContentCommentAdapter(ContentActivity activity, Content data, long userId, int contentPosition) {
        this.activity = activity;
        this.content = data;
        this.userId = userId;
        this.contentPosition = contentPosition;

        // contentType is tested before images, so a vote (2) or benefits (3) post keeps its own
        // layout even when it has pictures; any other type is text when images is null or empty,
        // and images otherwise.
        if (2 == content.contentType) {
            headerType = VOTE_TYPE;
        } else if (3 == content.contentType) {
            headerType = BENEFITS_TYPE;
        } else if (content.images == null || content.images.size() == 0) {
            headerType = TEXT_TYPE;
        } else {
            headerType = IMGS_TYPE;
        }
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected boolean hasFooter() {
        return false;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        BaseRecyclerViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View headerContainer = inflater.inflate(R.layout.header_comment_container, parent, false);
        LinearLayout container = (LinearLayout) headerContainer.findViewById(R.id.container);
        switch (headerType) {
            case TEXT_TYPE:
                // 文字内容
                View view = inflater.inflate(R.layout.header_comment_container_text, null);
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder = new TextViewHolder(headerContainer);
                break;
            case IMGS_TYPE:

                view = inflater.inflate(R.layout.header_comment_container_imgs, null);
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder = new ImgsViewHolder(headerContainer);
                break;
            case VOTE_TYPE:
                view = inflater.inflate(R.layout.header_comment_container_vote, null);
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder = new VoteViewHolder(headerContainer);
                break;
            case BENEFITS_TYPE:
                view = inflater.inflate(R.layout.header_comment_container_benefits, null);
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder = new BenefitsViewHolder(headerContainer);
                break;
            // Reached only if headerType is not one of the four keys, which the constructor always
            // assigns.
            default:
                throw new IllegalArgumentException("get header type error");
        }
        return holder;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(itemView);
    }

    @Override
    protected void onBindHeaderViewHolder(BaseRecyclerViewHolder holder, int position) {
        switch (headerType) {
            case TEXT_TYPE:
                final TextViewHolder h1 = (TextViewHolder) holder;
                // The avatar opens the author's profile through the subclass, in every header
                // type.
                FrescoManager.loadTinyAvatar(content.creator.avatar, h1.avatar);
                h1.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAuthorProfile(content.creator.id);
                    }
                });
                h1.userName.setText(content.creator.name);
                h1.postTime.setText(DateUtil.getTimeAgo(content.createTime));
                h1.praise.setChecked(content.hasLiked);
                // The count is shown only when above zero, so a post with 0 likes shows an
                // unlabeled box.
                h1.praise.setText(content.likeAmount > 0 ? String.valueOf(content.likeAmount) : "");
                h1.praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleLike();
                    }
                });
                // The reward line appears only when rewardAmount is positive. It shows
                // rewardUserAmount, underlined over its whole length, and links to the reward
                // page; the reward button opens the dialog in either case.
                if (content.rewardAmount > 0) {
                    h1.reward.setVisibility(View.VISIBLE);
                    String text = Res.getString(R.string.tip_reward_amount, content.rewardUserAmount);
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    h1.reward.setText(spannableString);
                    h1.reward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRewardPage();
                        }
                    });
                } else {
                    h1.reward.setVisibility(View.GONE);
                }
                h1.rewardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRewardDialog();
                    }
                });
                // Text posts put their body in the content_text view rather than in the content
                // view used by the other layouts.
                h1.text.setText(content.text);
                break;
            case IMGS_TYPE:
                final ImgsViewHolder h2 = (ImgsViewHolder) holder;
                FrescoManager.loadTinyAvatar(content.creator.avatar, h2.avatar);
                h2.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAuthorProfile(content.creator.id);
                    }
                });
                h2.userName.setText(content.creator.name);
                h2.postTime.setText(DateUtil.getTimeAgo(content.createTime));
                // The text row is hidden when PatternValidator.isEmpty is true for content.text.
                if (PatternValidator.isEmpty(content.text)) {
                    h2.content.setVisibility(View.GONE);
                } else {
                    h2.content.setText(content.text);
                }
                h2.praise.setChecked(content.hasLiked);
                h2.praise.setText(content.likeAmount > 0 ? String.valueOf(content.likeAmount) : "");
                h2.praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleLike();
                    }
                });
                if (content.rewardAmount > 0) {
                    h2.reward.setVisibility(View.VISIBLE);
                    String text = Res.getString(R.string.tip_reward_amount, content.rewardUserAmount);
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    h2.reward.setText(spannableString);
                    h2.reward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRewardPage();
                        }
                    });
                } else {
                    h2.reward.setVisibility(View.GONE);
                }
                h2.rewardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRewardDialog();
                    }
                });
                // With exactly one image there is nothing to page between, so the dot row is
                // hidden.
                if (content.images.size() == 1) {
                    h2.previewGroup.setVisibility(View.GONE);
                } else {
                    h2.previewGroup.setVisibility(View.VISIBLE);
                }
                // A new pager adapter is built on each bind. Its click callback ignores the URL
                // and reports the pager's current page index instead.
                ContentCommentImgsAdapter adapter = new ContentCommentImgsAdapter(content.images) {
                    @Override
                    public void onImageClick(String url) {
                        ContentCommentAdapter.this.onImageClick(h2.imagePager.getCurrentItem());
                    }
                };
                h2.imagePager.setAdapter(adapter);
                // Splits a drag between the pager and the scrolling comments. On each move it
                // measures the distance from the down point. A mostly vertical drag under 100 px
                // lets the pager's parent intercept and stops the comments view's parent from
                // doing so; a mostly horizontal drag under half of configWidth does the reverse.
                // With configWidth 720, a move from (100,500) to (300,510) is 200 across and 10
                // down, and 200 < 360, so the pager keeps the swipe. Drags past both limits change
                // nothing, UP releases both, and returning false lets the pager handle every event
                // itself.
                h2.imagePager.setOnTouchListener(new View.OnTouchListener() {
                    private final int horizontalThreshold = ScreenManager.configWidth / 2;
                    private final int verticalThreshold = 100;

                    private int downX;
                    private int downY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downX = (int) event.getRawX();
                                downY = (int) event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                int distanceHorizontal = Math.abs((int) event.getRawX() - downX);
                                int distanceVertical = Math.abs((int) event.getRawY() - downY);
                                if (distanceVertical > distanceHorizontal && distanceVertical < verticalThreshold) {
                                    h2.imagePager.getParent().requestDisallowInterceptTouchEvent(false);
                                    activity.mCommentsView.getParent().requestDisallowInterceptTouchEvent(true);
                                } else if (distanceHorizontal > distanceVertical && distanceHorizontal < horizontalThreshold) {
                                    h2.imagePager.getParent().requestDisallowInterceptTouchEvent(true);
                                    activity.mCommentsView.getParent().requestDisallowInterceptTouchEvent(false);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                activity.mCommentsView.getParent().requestDisallowInterceptTouchEvent(false);
                                h2.imagePager.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                        return false;
                    }
                });
                h2.imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // Starts at the page shown when the listener is attached, so the first
                    // selection dims the correct dot.
                    private int currentPosition = h2.imagePager.getCurrentItem();

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Dims the dot of the page being left to half alpha and lights the new one
                        // fully. Zero-duration animations with fillAfter hold those alphas as
                        // fixed states, and the instanceof checks skip the null that getChildAt
                        // returns past the last child.
                        View previousView = h2.previewGroup.getChildAt(currentPosition);
                        if (previousView instanceof ImageView) {
                            ImageView imageView = (ImageView) previousView;
                            AlphaAnimation animation = new AlphaAnimation(0.5f, 0.5f);
                            animation.setDuration(0);
                            animation.setFillAfter(true);
                            imageView.startAnimation(animation);
                        }
                        View currentView = h2.previewGroup.getChildAt(position);
                        if (currentView instanceof ImageView) {
                            ImageView imageView = (ImageView) currentView;
                            AlphaAnimation animation = new AlphaAnimation(1f, 1f);
                            animation.setDuration(0);
                            animation.setFillAfter(true);
                            imageView.startAnimation(animation);
                        }
                        currentPosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Dots are built only when the row is empty, so rebinding the same holder does not
                // add a second set. They follow image order, so a child's index equals its page
                // index.
                if (h2.previewGroup.getChildCount() == 0) {
                    int i = 0;
                    for (String url : content.images) {
                        SimpleDraweeView childView = new SimpleDraweeView(activity);
                        LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(ScreenManager.dpToPx(12), ScreenManager.dpToPx(12));
                        childLp.setMargins(ScreenManager.dpToPx(8), 0, ScreenManager.dpToPx(4), 0);
                        // Only the first dot starts at full alpha, matching a pager that opens on
                        // page 0.
                        if (i != 0) {
                            AlphaAnimation animation = new AlphaAnimation(0.5f, 0.5f);
                            animation.setDuration(0);
                            animation.setFillAfter(true);
                            childView.startAnimation(animation);
                        }
                        h2.previewGroup.addView(childView, childLp);

                        // Each dot is a 12 dp circle with an opaque white border of width 1,
                        // loaded at the pixel size of its layout params.
                        RoundingParams rp = RoundingParams.asCircle();
                        rp.setBorder(0xFFFFFFFF, 1f);
                        FrescoManager.loadRoundedImage(url, childView, rp, childLp.width, childLp.height);
                        i++;
                    }
                }
                break;
            case VOTE_TYPE:
                final VoteViewHolder h4 = (VoteViewHolder) holder;
                FrescoManager.loadTinyAvatar(content.creator.avatar, h4.avatar);
                h4.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAuthorProfile(content.creator.id);
                    }
                });
                h4.userName.setText(content.creator.name);
                h4.postTime.setText(DateUtil.getTimeAgo(content.createTime));
                // Vote posts show content.name as their caption, not content.text.
                if (PatternValidator.isEmpty(content.name)) {
                    h4.content.setVisibility(View.GONE);
                } else {
                    h4.content.setText(content.name);
                }
                h4.praise.setChecked(content.hasLiked);
                h4.praise.setText(content.likeAmount > 0 ? String.valueOf(content.likeAmount) : "");
                h4.praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleLike();
                    }
                });
                if (content.rewardAmount > 0) {
                    h4.reward.setVisibility(View.VISIBLE);
                    String text = Res.getString(R.string.tip_reward_amount, content.rewardUserAmount);
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    h4.reward.setText(spannableString);
                    h4.reward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRewardPage();
                        }
                    });
                } else {
                    h4.reward.setVisibility(View.GONE);
                }
                h4.rewardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRewardDialog();
                    }
                });
                // After a vote, or once the poll has expired, the poll shows results; otherwise it
                // shows tappable options. The status line names which of the three states applies,
                // and expiry is checked first.
                if (content.hasVoted || content.expired) {
                    if (content.expired) {
                        h4.voteStatus.setText(R.string.tip_vote_expired);
                    } else {
                        h4.voteStatus.setText(R.string.tip_voted);
                    }
                    // Result rows are inflated per option, in list order, into voteGroup, each
                    // with a top margin.
                    LayoutInflater voteoptionsInflater = LayoutInflater.from(h4.itemView.getContext());
                    // voteGroup is cleared first, so a rebound holder shows this poll's rows
                    // alone, not the options it showed before the vote.
                    h4.voteGroup.removeAllViews();
                    {
                        int i = 1;
                        for (ContentVoteOption option : content.options) {
                            View itemView = voteoptionsInflater.inflate(R.layout.item_room_vote_status, null);
                            TextView tvOption = (TextView) itemView.findViewById(R.id.vote_option);
                            ProgressView pvOption = (ProgressView) itemView.findViewById(R.id.vote_progress);
                            // Rows are numbered from 1, and each row shows its vote count through
                            // tip_voted_status.
                            tvOption.setText(String.format("%d.%s（%s）", i, option.content, Res.getString(R.string.tip_voted_status, option.votedAmounts)));
                            // This is the option's share of all votes as a fraction from 0 to 1.
                            // For 3 of 12 votes, 300/12 = 25, then 0.25. A total of 0 gives 0
                            // instead of the NaN that 0f/0f would give.
                            float p = content.votedAmount != 0 ? ((float) option.votedAmounts * 100) / (float) content.votedAmount / 100f : 0;
                            pvOption.setProgress(p);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(0, Res.getDimensionPixelSize(R.dimen.margin_element), 0, 0);
                            h4.voteGroup.addView(itemView, lp);
                            // The progress view is started after its row has been added.
                            pvOption.start();
                            i++;
                        }
                    }
                } else {
                    // Options are laid out from content.options in order. Each is a plain TextView
                    // with the edit-text shape as its background and equal padding on all sides.
                    h4.voteStatus.setText(R.string.tip_vote_pre);
                    int num = content.options.size();
                    // voteGroup is cleared first, as above. The index i is passed on so a
                    // successful vote can bump the matching entry in content.options.
                    h4.voteGroup.removeAllViews();
                    {
                        for (int i = 0; i < num; i++) {
                            ContentVoteOption option = content.options.get(i);
                            TextView optionItem = new TextView(h4.itemView.getContext());
                            // Numbered i + 1, so the labels match the 1-based result rows.
                            optionItem.setText(String.format("%d.%s", i + 1, option.content));
                            optionItem.setBackgroundResource(R.drawable.shape_edit_text);
                            optionItem.setGravity(Gravity.CENTER_VERTICAL);
                            final int padding = Res.getDimensionPixelSize(R.dimen.padding_element);
                            optionItem.setPadding(padding, padding, padding, padding);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(0, Res.getDimensionPixelSize(R.dimen.margin_element), 0, 0);
                            // Each option gets its own listener holding its server id and its list
                            // index.
                            optionItem.setOnClickListener(new OnVoteClickListener(option.id, i));
                            h4.voteGroup.addView(optionItem, lp);
                        }
                    }
                }
                break;
            case BENEFITS_TYPE:
                final BenefitsViewHolder h3 = (BenefitsViewHolder) holder;
                FrescoManager.loadTinyAvatar(content.creator.avatar, h3.avatar);
                h3.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAuthorProfile(content.creator.id);
                    }
                });
                h3.userName.setText(content.creator.name);
                h3.postTime.setText(DateUtil.getTimeAgo(content.createTime));
                // Visibility is set in both branches, so a reused holder whose caption was hidden
                // shows it again.
                if (PatternValidator.isEmpty(content.name)) {
                    h3.content.setVisibility(View.GONE);
                } else {
                    h3.content.setVisibility(View.VISIBLE);
                    h3.content.setText(content.name);
                }
                h3.praise.setChecked(content.hasLiked);
                h3.praise.setText(content.likeAmount > 0 ? String.valueOf(content.likeAmount) : "");
                h3.praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleLike();
                    }
                });
                if (content.rewardAmount > 0) {
                    h3.reward.setVisibility(View.VISIBLE);
                    String text = Res.getString(R.string.tip_reward_amount, content.rewardUserAmount);
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    h3.reward.setText(spannableString);
                    h3.reward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRewardPage();
                        }
                    });
                } else {
                    h3.reward.setVisibility(View.GONE);
                }
                h3.rewardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRewardDialog();
                    }
                });
                if (content.images.size() == 1) {
                    h3.previewGroup.setVisibility(View.GONE);
                } else {
                    h3.previewGroup.setVisibility(View.VISIBLE);
                }
                ContentCommentImgsAdapter bsAdapter = new ContentCommentImgsAdapter(content.images) {
                    @Override
                    public void onImageClick(String url) {
                        ContentCommentAdapter.this.onImageClick(h3.imagePager.getCurrentItem());
                    }
                };
                h3.imagePager.setAdapter(bsAdapter);
                h3.imagePager.setOnTouchListener(new View.OnTouchListener() {
                    private final int horizontalThreshold = ScreenManager.configWidth / 2;
                    private final int verticalThreshold = 100;

                    private int downX;
                    private int downY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downX = (int) event.getRawX();
                                downY = (int) event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                int distanceHorizontal = Math.abs((int) event.getRawX() - downX);
                                int distanceVertical = Math.abs((int) event.getRawY() - downY);
                                if (distanceVertical > distanceHorizontal && distanceVertical < verticalThreshold) {
                                    h3.imagePager.getParent().requestDisallowInterceptTouchEvent(false);
                                    activity.mCommentsView.getParent().requestDisallowInterceptTouchEvent(true);
                                } else if (distanceHorizontal > distanceVertical && distanceHorizontal < horizontalThreshold) {
                                    h3.imagePager.getParent().requestDisallowInterceptTouchEvent(true);
                                    activity.mCommentsView.getParent().requestDisallowInterceptTouchEvent(false);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                activity.mCommentsView.getParent().requestDisallowInterceptTouchEvent(false);
                                h3.imagePager.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                        return false;
                    }
                });
                h3.imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    private int currentPosition = h3.imagePager.getCurrentItem();

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        View previousView = h3.previewGroup.getChildAt(currentPosition);
                        if (previousView instanceof ImageView) {
                            ImageView imageView = (ImageView) previousView;
                            AlphaAnimation animation = new AlphaAnimation(0.5f, 0.5f);
                            animation.setDuration(0);
                            animation.setFillAfter(true);
                            imageView.startAnimation(animation);
                        }
                        View currentView = h3.previewGroup.getChildAt(position);
                        if (currentView instanceof ImageView) {
                            ImageView imageView = (ImageView) currentView;
                            AlphaAnimation animation = new AlphaAnimation(1f, 1f);
                            animation.setDuration(0);
                            animation.setFillAfter(true);
                            imageView.startAnimation(animation);
                        }
                        currentPosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                if (h3.previewGroup.getChildCount() == 0) {
                    int i = 0;
                    for (String url : content.images) {
                        SimpleDraweeView childView = new SimpleDraweeView(activity);
                        LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(ScreenManager.dpToPx(12), ScreenManager.dpToPx(12));
                        childLp.setMargins(ScreenManager.dpToPx(8), 0, ScreenManager.dpToPx(4), 0);
                        if (i != 0) {
                            AlphaAnimation animation = new AlphaAnimation(0.5f, 0.5f);
                            animation.setDuration(0);
                            animation.setFillAfter(true);
                            childView.startAnimation(animation);
                        }
                        h3.previewGroup.addView(childView, childLp);

                        RoundingParams rp = RoundingParams.asCircle();
                        rp.setBorder(0xFFFFFFFF, 1f);
                        FrescoManager.loadRoundedImage(url, childView, rp, childLp.width, childLp.height);
                        i++;
                    }
                }
                // The price comes from content.price, and the delivery flag picks both the status
                // text and the button shape.
                h3.price.setText(Res.getString(R.string.title_benefits_price, content.price));
                if (content.hasDelivery) {
                    h3.status.setText(R.string.benefits_status_d);
                    h3.status.setBackgroundResource(R.drawable.shape_button_blue);
                } else {
                    h3.status.setText(R.string.benefits_status_p);
                    h3.status.setBackgroundResource(R.drawable.shape_button_shadow);
                }

                // A thumb click is the rob action and calls robBenefit with this post's id. The
                // bar is set non-scrollable, and its progress shows how much has been taken.
                h3.seeker.setOnThumbClickListener(new ScrollableSeekBar.OnThumbClickListener() {
                    @Override
                    public void onThumbClick() {
                        robBenefit(content.id);
                    }
                });
                h3.seeker.setScrollable(false);
                // When every unit is taken, the thumb switches to the unrob icon and the bar fills
                // to 100. The count, the deadline and the robbed-list link are hidden, and the
                // link's listener is cleared so a reused view cannot open the list. A count of 0
                // with nobody robbed also lands here, so the division below runs only when the two
                // values differ.
                if (content.count == content.robbedUserAmount) {
                    h3.seeker.setThumb(Res.getDrawable(R.mipmap.ic_benefits_unrob));
                    h3.robbedAll.setText(Res.getString(R.string.title_benefits_robed_all, content.count));
                    h3.robbed.setVisibility(View.GONE);
                    h3.robbed.setOnClickListener(null);
                    h3.robCount.setVisibility(View.GONE);
                    h3.deadline.setVisibility(View.GONE);
                    h3.seeker.setProgress(100);
                } else {
                    h3.seeker.setThumb(Res.getDrawable(R.mipmap.ic_benefits_rob));
                    h3.robbed.setText(Res.getString(R.string.title_benefits_robed, content.robbedUserAmount));
                    h3.robbed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRobbedList(content.id, content.robbedUserAmount);
                        }
                    });
                    h3.robCount.setText(Res.getString(R.string.title_benefits_count, content.count));
                    h3.deadline.setText(Res.getString(R.string.title_benefits_deadline, content.deadline));
                    h3.robbedAll.setVisibility(View.GONE);
                    // Integer percent taken: 3 of 8 gives 300 / 8 = 37, truncated.
                    int rate = content.robbedUserAmount * 100 / content.count;
                    h3.seeker.setProgress(rate);
                }
                break;
        }
    }

    @Override
    protected void onBindFooterViewHolder(BaseRecyclerViewHolder holder, int position) {

    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final Comment comment = get(position);
        CommentViewHolder h1 = (CommentViewHolder) holder;
        FrescoManager.loadTinyAvatar(comment.user.avatar, h1.avatar);
        h1.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When tapped, it looks the comment up again by the bound position and opens that
                // commenter's profile.
                openCommenterProfile(get(position).user.id);
            }
        });
        // For a reply the title is user, tip and replied name joined by single spaces, with both
        // names colored. The second span starts after the first name, the tip and the two spaces.
        // With names ab and cd and a three-letter tip, the text ab xyz cd has length 9, and the
        // span covers 7 to 9, the name cd.
        if (comment.reply != null) {
            String repliedName = comment.reply.name;
            String userName = comment.user.name;
            String replayText = Res.getString(R.string.tip_comment_to_other);
            String text = String.format("%s %s %s", userName, replayText, repliedName);
            Spannable spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#268cd9")), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#268cd9")), userName.length() + replayText.length() + 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            h1.title.setText(spannableString);
        } else {
            Spannable spannableString = new SpannableString(comment.user.name);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#268cd9")), 0, comment.user.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            h1.title.setText(spannableString);
        }
        h1.time.setText(DateUtil.getTimeAgo(comment.createTime));
        h1.content.setText(comment.text);
    }

    @Override
    protected int getItemType(int position) {
        return COMMENT_TYPE;
    }

    /**
     * Opens the post author's profile; called from the avatar of any header type.
     */
    public abstract void openAuthorProfile(long userId);

    /**
     * Opens a commenter's profile from the avatar of a comment row.
     */
    public abstract void openCommenterProfile(long userId);

    /**
     * Called from the reward button in every header type.
     */
    public abstract void openRewardDialog();

    /**
     * Called from the underlined reward line, which is shown only when rewardAmount is positive.
     */
    public abstract void openRewardPage();

    /**
     * Called with content.id when the thumb of the benefits bar is clicked.
     */
    public abstract void robBenefit(long contentId);

    /**
     * Called from the robbed-count link with the post id and the current robbedUserAmount; that
     * link is active only while units remain.
     */
    public abstract void showRobbedList(long contentId, int robbedUserAmount);

    /**
     * Receives the pager's current page index, not the URL of the tapped image.
     */
    public abstract void onImageClick(int currentPosition);

    /**
     * The server reply decides the new like state. The count is then moved by one locally instead
     * of being fetched again. The header is rebound, and if the content came from a list, its JSON
     * is posted so that list can update the same item. On failure the header is rebound from the
     * unchanged content, so the box the tap ticked shows the old state again.
     */
    final void toggleLike() {
        TaskController.getInstance().likeContent(
                userId,
                content.id,
                new TaskExecutor.TaskCallback<Like>() {
                    @Override
                    public void onSuccess(Like data, Bundle pageInfo, Object tag) {
                        content.hasLiked = data.hasLiked;
                        if (content.hasLiked) {
                            content.likeAmount++;
                        } else {
                            content.likeAmount--;
                        }
                        notifyItemChanged(0);
                        if (contentPosition != -1) {
                            EventBusUtils.post(new ContentChangedEvent(contentPosition, JsonUtils.toJson(content)));
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, Bundle pageInfo) {
                        notifyItemChanged(0);
                    }
                },
                ContentCommentAdapter.this
        );
    }

    /**
     * One instance per option row. It carries the option's server id for the request and its index
     * in content.options for the local count update.
     */
    private class OnVoteClickListener implements View.OnClickListener {

        private long optionId;
        private int position;

        public OnVoteClickListener(long optionId, int position) {
            this.optionId = optionId;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            submitVote(optionId, position);
        }
    }

    /**
     * Sends the vote through TaskController.followUser with the post id and the option id. On
     * success it adds one to the chosen option and to the total, marks the post voted and rebinds
     * the header, which then takes the results branch. An option at 4 of 10 becomes 5 of 11, about
     * 0.45 on its bar.
     */
    private void submitVote(long optionId, final int position) {
        TaskController.getInstance().followUser(
                content.id,
                optionId,
                new TaskExecutor.BooleanTaskCallback() {
                    @Override
                    public void onSuccess(Boolean ret, Bundle pageInfo, Object tag) {
                        content.options.get(position).votedAmounts++;
                        content.hasVoted = true;
                        content.votedAmount++;
                        notifyItemChanged(0);
                        // Same event as after a like, so the source list sees the new vote totals.
                        if (contentPosition != -1) {
                            EventBusUtils.post(new ContentChangedEvent(contentPosition, JsonUtils.toJson(content)));
                        }
                    }
                },
                ContentCommentAdapter.this
        );
    }

    /**
     * Holds every view the benefits header binds: the shared author, like and reward row, the
     * image pager and dots, and the price, status, bar and rob counters. Ids are looked up in the
     * full header frame.
     */
    public static class BenefitsViewHolder extends BaseRecyclerViewHolder {

        public BenefitsViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
            userName = (TextView) view.findViewById(R.id.user_name);
            postTime = (TextView) view.findViewById(R.id.post_time);
            content = (TextView) view.findViewById(R.id.content);
            praise = (CheckBox) view.findViewById(R.id.content_praise);
            reward = (TextView) view.findViewById(R.id.content_reward);
            rewardButton = view.findViewById(R.id.btn_reward);
            imagePager = (ViewPager) view.findViewById(R.id.imgs_scroll_layout);
            previewGroup = (LinearLayout) view.findViewById(R.id.preview_group);
            price = (TextView) view.findViewById(R.id.benefits_price);
            status = (TextView) view.findViewById(R.id.benefits_status);
            seeker = (ScrollableSeekBar) view.findViewById(R.id.benefits_seeker);
            robbed = (TextView) view.findViewById(R.id.benefits_robed);
            robCount = (TextView) view.findViewById(R.id.benefits_count);
            deadline = (TextView) view.findViewById(R.id.benefits_deadline);
            robbedAll = (TextView) view.findViewById(R.id.benefits_robed_all);
        }

        public SimpleDraweeView avatar;
        public TextView userName;
        public TextView postTime;
        // 文字信息，可以有，也可以没有
        public TextView content;
        public CheckBox praise;
        public TextView reward;
        public View rewardButton;
        public ViewPager imagePager;
        public LinearLayout previewGroup;

        public TextView price;
        public TextView status;
        public ScrollableSeekBar seeker;
        public TextView robbed;
        public TextView robCount;
        public TextView deadline;
        public TextView robbedAll;
    }

    /**
     * Vote header views: the shared row plus the option container, which is rebuilt on each bind,
     * and the status line.
     */
    public static class VoteViewHolder extends BaseRecyclerViewHolder {

        public VoteViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
            userName = (TextView) view.findViewById(R.id.user_name);
            postTime = (TextView) view.findViewById(R.id.post_time);
            content = (TextView) view.findViewById(R.id.content);
            praise = (CheckBox) view.findViewById(R.id.content_praise);
            reward = (TextView) view.findViewById(R.id.content_reward);
            rewardButton = view.findViewById(R.id.btn_reward);
            voteGroup = (LinearLayout) view.findViewById(R.id.vote_group);
            voteStatus = (TextView) view.findViewById(R.id.vote_status);
        }

        public SimpleDraweeView avatar;
        public TextView userName;
        public TextView postTime;
        public TextView content;
        public CheckBox praise;
        public TextView reward;
        public View rewardButton;

        public LinearLayout voteGroup;
        public TextView voteStatus;
    }

    /**
     * Image header views: the shared row plus the pager and the dot row.
     */
    public static class ImgsViewHolder extends BaseRecyclerViewHolder {

        public ImgsViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
            userName = (TextView) view.findViewById(R.id.user_name);
            postTime = (TextView) view.findViewById(R.id.post_time);
            content = (TextView) view.findViewById(R.id.content);
            praise = (CheckBox) view.findViewById(R.id.content_praise);
            reward = (TextView) view.findViewById(R.id.content_reward);
            rewardButton = view.findViewById(R.id.btn_reward);
            imagePager = (ViewPager) view.findViewById(R.id.imgs_scroll_layout);
            previewGroup = (LinearLayout) view.findViewById(R.id.preview_group);
        }

        public SimpleDraweeView avatar;
        public TextView userName;
        public TextView postTime;
        // 文字信息，可以有，也可以没有
        public TextView content;
        public CheckBox praise;
        public TextView reward;
        public View rewardButton;
        public ViewPager imagePager;
        public LinearLayout previewGroup;
    }

    /**
     * Text header views; the body is looked up as content_text, not content.
     */
    public static class TextViewHolder extends BaseRecyclerViewHolder {

        public TextViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
            userName = (TextView) view.findViewById(R.id.user_name);
            postTime = (TextView) view.findViewById(R.id.post_time);
            praise = (CheckBox) view.findViewById(R.id.content_praise);
            reward = (TextView) view.findViewById(R.id.content_reward);
            rewardButton = view.findViewById(R.id.btn_reward);
            text = (TextView) view.findViewById(R.id.content_text);
        }

        public SimpleDraweeView avatar;
        public TextView userName;
        public TextView postTime;
        public CheckBox praise;
        public TextView reward;
        public View rewardButton;
        public TextView text;
    }

    /**
     * One comment row: the avatar, the colored title, the relative time and the text.
     */
    public static class CommentViewHolder extends BaseRecyclerViewHolder {

        public CommentViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
            title = (TextView) view.findViewById(R.id.comment_title);
            time = (TextView) view.findViewById(R.id.comment_time);
            content = (TextView) view.findViewById(R.id.comment_content);
        }

        public SimpleDraweeView avatar;
        public TextView title;
        public TextView time;
        public TextView content;
    }
}
