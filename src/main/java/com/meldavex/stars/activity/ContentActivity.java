/*
 * Shows one content item with a paged comment list and a reply box. onCreate either takes the
 * content as JSON from the intent or fetches it by id. bindContent then builds the adapter around
 * that content, wires its callbacks and starts paging at offset 0, with pages of ten comments
 * fetched through TaskController. pageOffset, refreshing and replyToId are shared by paging,
 * posting, deleting and reloading. commentAdapter and scrollListener exist only after bindContent
 * has run, and the event handlers and reloadComments rely on them.
 */
package com.meldavex.stars.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.ContentCommentAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.BenefitsRobEvent;
import com.meldavex.stars.event.ContentRewardUpdateEvent;
import com.meldavex.stars.fragment.FullImageDialogFragment;
import com.meldavex.stars.fragment.PaymentDialogFragment;
import com.meldavex.stars.fragment.ResetPasswordFragment;
import com.meldavex.stars.fragment.RewardDialogFragment;
import com.meldavex.stars.model.Comment;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.utils.Utils;
import com.meldavex.stars.view.RecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ContentActivity extends BaseActivity2 {
    private static final int ORIENTATION_VERTICAL = LinearLayoutManager.VERTICAL;
    @InjectView(R.id.comments_view)
    public RecyclerView mCommentsView;

    @InjectView(R.id.et_post_text)
    public EditText mPostText;

    ContentCommentAdapter commentAdapter;

    /**
     * Room id from the "room_id" extra, -1 when absent; it is passed to the adapter, to comment
     * posting and to the reward and payment screens.
     */
    long roomId;
    /**
     * Holds the content's id, set in bindContent, and is the id used to fetch and post comments.
     */
    long authorId;
    /**
     * Filled from the room's creator id and admin ids by loadRoom; they stay 0 and null until that
     * reply arrives, and are only passed to the robbed-list screen.
     */
    long ownerId;
    /**
     * Offset of the last comment page requested; it steps by the page size of 10 and drops by one
     * for each deleted comment.
     */
    int pageOffset = 0;
    /**
     * When true, the first page's reply replaces the list instead of being appended.
     */
    boolean refreshing = false;
    /**
     * User id of the commenter being replied to, or -1 when no comment is selected; it is sent
     * with each new comment.
     */
    long replyToId = -1;
    Content content;
    List<Long> roomMemberIds;
    /**
     * From the "KEY_POSITION" extra, -1 when absent, and only handed to the adapter.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so the layout
        // shrinks instead of being covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Intent intent = getIntent();
        roomId = intent.getLongExtra("room_id", -1);
        position = intent.getIntExtra("KEY_POSITION", -1);

        // The room request runs alongside the content load, and its reply only fills ownerId and
        // roomMemberIds.
        loadRoom();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(ORIENTATION_VERTICAL);
        mCommentsView.setLayoutManager(layoutManager);

        String content = intent.getStringExtra("KEY_CONTENT");
        // Content passed as JSON is bound at once with no request, and otherwise it is fetched by
        // id. With neither, a toast is shown and onCreate returns before the text watcher is
        // added, leaving no adapter.
        if (PatternValidator.isEmpty(content)) {
            long contentId = intent.getLongExtra("KEY_CONTENT_ID", -1);
            if (contentId == -1) {
                showToast(R.string.toast_data_load_error);
                return;
            }
            loadContent(contentId);
        } else {
            this.content = JsonUtils.fromJson(content, Content.class);
            // When fromJson returns null, nothing is bound and no toast is shown.
            if (this.content != null) {
                bindContent(this.content);
            }
        }

        // Reverts the text when it grows past the 300 unit limit
        mPostText.addTextChangedListener(new TextWatcher() {
            private String previousText;
            private boolean overLimit = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // Saves the text before each edit so that an edit going over the limit can be put
                // back.
                previousText = String.valueOf(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The limit is measured with Utils.countDisplayWidth, not length. For example, a
                // paste that takes the width from 290 to 310 sets overLimit, and afterTextChanged
                // then restores the 290-wide text.
                overLimit = Utils.countDisplayWidth(String.valueOf(s)) > 300;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (overLimit) {
                    // This replace fires the watcher again. The nested onTextChanged sees the
                    // restored text, which is within the limit, so the nested afterTextChanged
                    // does nothing and the revert does not loop.
                    s.replace(0, s.length(), previousText);
                    overLimit = false;
                    showToast(R.string.toast_content_post_text_limit);
                }
            }
        });
    }

    /**
     * Adds one reward to the totals held in the content and redraws position 0 so the adapter
     * picks up the new totals; it needs bindContent to have created commentAdapter.
     */
    public void onEvent(ContentRewardUpdateEvent event) {
        content.rewardAmount += event.reward;
        content.rewardUserAmount++;
        commentAdapter.notifyItemChanged(0);
    }

    public void onEvent(BenefitsRobEvent event) {
        // Only events for this content's id apply. They mark it robbed, so robBenefit refuses a
        // second try, and they raise the robbed count.
        if (content.id.equals(event.benefitsId)) {
            content.hasRobed = true;
            content.robbedUserAmount++;
            commentAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Builds everything that depends on the content: the adapter and its callbacks, the click
     * handlers, the divider and the scroll listener, and finally it requests the first page of
     * comments at offset 0.
     */
    private void bindContent(final Content content) {
        authorId = content.id;
        commentAdapter = new ContentCommentAdapter(this, content, roomId, position) {
            @Override
            public void openRewardDialog() {
                final User user = StarsApplication.getInstance().getAccountManager().getUser();
                // A user without a payment code is sent to ResetPasswordFragment with their
                // telephone instead of the reward dialog.
                if (!user.hasPaymentCode) {
                    showToast(R.string.toast_payment_code_null);
                    ResetPasswordFragment fragment = ResetPasswordFragment.newInstance(user.telephone, 5);
                    showDialogFragment(fragment, ResetPasswordFragment.class.getSimpleName());
                } else {
                    RewardDialogFragment fragment = new RewardDialogFragment();
                    fragment.setOnRewardClickListener(new RewardDialogFragment.OnRewardOnClickListener() {
                        @Override
                        public void onReward(double money) {

                            // The chosen amount goes to the payment dialog together with the
                            // content creator's id, the content id held in authorId and the room
                            // id.
                            PaymentDialogFragment paymentDialogFragment = PaymentDialogFragment.newInstance(content.creator.id, authorId, roomId, money);
                            showDialogFragment(paymentDialogFragment, PaymentDialogFragment.class.getSimpleName());
                        }
                    });
                    showDialogFragment(fragment, RewardDialogFragment.class.getSimpleName());
                }
            }

            @Override
            public void openRewardPage() {
                UiUtil.startRewardList(ContentActivity.this, roomId, authorId);
            }

            @Override
            public void openAuthorProfile(long userId) {
                UiUtil.startUserIntro(ContentActivity.this, userId);
            }

            @Override
            public void openCommenterProfile(long userId) {
                UiUtil.startUserIntro(ContentActivity.this, userId);
            }

            @Override
            public void onImageClick(int position) {
                // Passes a new list built from the content's images, together with the tapped
                // index.
                FullImageDialogFragment fragment = FullImageDialogFragment.newInstance(new ArrayList<String>(ContentActivity.this.content.images), position);
                showDialogFragment(fragment, FullImageDialogFragment.class.getSimpleName());
            }

            @Override
            public void robBenefit(long benefitsId) {
                // hasRobed is set by a BenefitsRobEvent for this content, and once it is set a
                // further attempt only shows an error toast.
                if (ContentActivity.this.content.hasRobed) {
                    showToast(R.string.toast_benefits_robed_error);
                } else {
                    UiUtil.startAddressBenefits(ContentActivity.this, benefitsId);
                }
            }

            @Override
            public void showRobbedList(long benefitsId, int count) {
                // ownerId and roomMemberIds are still 0 and null if loadRoom has not replied or
                // has failed.
                UiUtil.startRoomListBenefits(ContentActivity.this, benefitsId, count, ownerId, roomMemberIds);
            }
        };

        commentAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Tapping a comment makes it the reply target: the commenter's id goes into
                // replyToId and the hint shows "@name：". submitComment sends it, and clearPostText
                // clears it.
                Comment c = commentAdapter.get(index);
                replyToId = c.user.id;

                mPostText.setHint(String.format("@%s：", c.user.name));

            }
        });
        commentAdapter.setOnItemLongClickListener(new HeaderFooterAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final int index) {
                final Comment comment = commentAdapter.get(index);
                final long userId = StarsApplication.getInstance().getAccountManager().getUserId();
                // Only the comment's own author may delete it
                if (comment.user.id.equals(userId)) {
                    Dialog.Builder builder = new Dialog.Builder(R.style.Material_App_Dialog_Light) {

                        @Override
                        public void onPositiveActionClicked(final DialogFragment fragment) {
                            // Confirming sends the comment's id to TaskController.lockRoom behind
                            // a loading dialog, and the confirm dialog stays open if that request
                            // fails.
                            showLoadingDialog();
                            TaskController.getInstance().lockRoom(comment.id, new TaskExecutor.BooleanTaskCallback() {

                                @Override
                                public void onSuccess(Boolean data, Bundle extra, Object tag) {
                                    hideLoadingDialog();
                                    showToast(R.string.toast_room_content_comment_delete_success);
                                    // Removes the row at the index captured at long-press time
                                    // rather than reloading the list. The next page then
                                    // starts one earlier, as the later comments move up one.
                                    commentAdapter.removeAt(index);
                                    pageOffset--;
                                    fragment.dismiss();
                                }

                                @Override
                                public void onFailure(Throwable err, Bundle extra) {
                                    hideLoadingDialog();
                                    showToast(err.getMessage());
                                }
                            }, this);
                        }

                        @Override
                        public void onNegativeActionClicked(DialogFragment fragment) {
                            fragment.dismiss();
                        }

                    };


                    builder.title(Res.getString(R.string.dialog_comment_delete))
                            .positiveAction(Res.getString(R.string.btn_ok))
                            .negativeAction(Res.getString(R.string.btn_cancel));

                    DialogFragment.newInstance(builder).show(
                            getSupportFragmentManager(),
                            null
                    );
                }
                return false;
            }
        });
        mCommentsView.setAdapter(commentAdapter);
        mCommentsView.addItemDecoration(new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1,
                R.color.divider_profile));
        scrollListener = new RecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Each scroll to the end asks for the next page of 10. For example the offsets run
                // 0, 10, 20, or 0, 9, 19 when one comment is deleted after the first page.
                pageOffset += 10;
                loadComments(authorId, pageOffset);
            }

            @Override
            public void onTopChanged(boolean onTop) {
            }
        };
        mCommentsView.setOnScrollListener(scrollListener);

        loadComments(authorId, pageOffset);
    }

    @OnClick(R.id.post_text_delete)
    void clearPostText() {
        // Resets the reply target along with the text and hint, so the next post carries replyToId
        // -1.
        replyToId = -1;
        mPostText.setText("");
        mPostText.setHint("");
    }

    public void reloadComments() {
        // Restarts paging at offset 0. refreshing makes the first page's reply replace the list,
        // and resetState resets the scroll listener's state to match.
        pageOffset = 0;
        refreshing = true;

        loadComments(authorId, pageOffset);

        scrollListener.resetState();
    }

    private void loadComments(long contentId, final int offset) {
        TaskController.getInstance().getComments(contentId, offset, 10, new TaskExecutor.TaskCallback<List<Comment>>() {

            @Override
            public void onSuccess(List<Comment> data, Bundle extra, Object tag) {
                // While refreshing, replies for any other offset are dropped, so only the new
                // first page clears the old list.
                if (refreshing && offset != 0) return;
                if (refreshing) {
                    commentAdapter.clear();
                    refreshing = false;
                }
                commentAdapter.addAll(data);
            }

            @Override
            public void onFailure(Throwable err, Bundle extra) {
                // Only a failed first page of a refresh is reported, and that failure also ends
                // the refresh; failures of other pages show nothing.
                if (refreshing && offset == 0) {
                    showToast(err.getMessage());
                    refreshing = false;
                }
            }

        }, this);
    }

    /**
     * Created in bindContent; reloadComments resets it.
     */
    private RecyclerOnScrollListener scrollListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_content;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_content;
    }

    @OnClick(R.id.btn_post)
    void submitComment() {
        String commentText = mPostText.getText().toString();
        // Empty text sends nothing; the check is PatternValidator.isEmpty on the raw text.
        if (PatternValidator.isEmpty(commentText)) {
            return;
        }
        // Posts against the room, the content id held in authorId and replyToId. On success the
        // box is cleared and the whole list is reloaded from offset 0 instead of inserting the
        // returned comment.
        TaskController.getInstance().addComment(roomId, authorId, replyToId, commentText, new TaskExecutor.TaskCallback<Comment>() {

            @Override
            public void onSuccess(Comment data, Bundle extra, Object tag) {
                clearPostText();
                reloadComments();
            }

            @Override
            public void onFailure(Throwable err, Bundle extra) {
                showToast(err.getMessage());
            }

        }, this);
    }

    private void loadContent(long contentId) {
        showLoadingDialog();
        // content is set before bindContent because the adapter callbacks read the activity's
        // content field, not their own parameter; on failure the screen stays without an adapter.
        TaskController.getInstance().getContentDetail(contentId, roomId, new TaskExecutor.TaskCallback<Content>() {

            @Override
            public void onSuccess(Content data, Bundle extra, Object tag) {
                hideLoadingDialog();
                content = data;
                bindContent(data);
            }

            @Override
            public void onFailure(Throwable err, Bundle extra) {
                hideLoadingDialog();
                showToast(err.getMessage());
            }

        }, this);
    }

    private void loadRoom() {
        // The room's creator id and admin id list are only used by showRobbedList, and a failure
        // is ignored and leaves them unset.
        TaskController.getInstance().getRoomDetail(roomId, new TaskExecutor.TaskCallback<Room>() {

            @Override
            public void onSuccess(Room data, Bundle extra, Object tag) {
                ownerId = data.creator.id;
                roomMemberIds = data.adminUserIds;
            }

            @Override
            public void onFailure(Throwable err, Bundle extra) {
            }
        }, this);
    }
}
