/*
 * Lets the user pick tags from two panels and shows the current tag proverb with a like toggle.
 * One panel is a server list of hot tags; the other holds selected tags and ends in an input for
 * creating new ones. Two LongSparseArray maps keyed by tag id link the panels: hotTagBoxes holds
 * the boxes in mMyTags, myTagBoxes those in mHotTags, and each box's listener finds its
 * counterpart in the other map and copies its checked state. setupTags runs once the activity
 * exists, seeds the selected panel from the JSON given to newInstance, and starts the hot tag and
 * proverb requests; the like request runs on each click of mLiked.
 */
package com.meldavex.stars.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.Like;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.model.TagProverbs;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.UiUtil;
import com.meldavex.stars.utils.Utils;
import com.meldavex.stars.view.TagView;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TagFragment extends BaseFragment {

    /**
     * Keyed by tag id, holds the boxes shown in mMyTags; setupTags, createTag and the hot box
     * listener fill it, and addHotTag reads it to preselect hot boxes.
     */
    LongSparseArray<CheckBox> hotTagBoxes;

    /**
     * Keyed by tag id, holds the boxes shown in mHotTags, filled as the hot tag list arrives;
     * listeners on boxes in mMyTags mirror their state onto these.
     */
    LongSparseArray<CheckBox> myTagBoxes;

    private static final int DEFAULT_ID = 0;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Taken from the activity in onActivityCreated; every box and input is inflated through it, so
     * it must be set before setupTags runs.
     */
    private LayoutInflater inflater3;

    @InjectView(R.id.hot_tags)
    public TagView mHotTags;
    @InjectView(R.id.my_tags)
    public TagView mMyTags;
    @InjectView(R.id.tag_title)
    public TextView mTagTitle;
    @InjectView(R.id.tag_proverbs)
    public TextView mTagProverbs;
    @InjectView(R.id.tag_like)
    public CheckBox mLiked;
    @InjectView(R.id.tag_from)
    public TextView mTagProverbsFrom;

    /**
     * Id of the shown proverb; stays -1 until loadTagProverbs succeeds, and refreshLike sends
     * whatever value it holds.
     */
    long proverbsId = -1;

    /**
     * selectedTags is a JSON array of Tag, read back by setupTags under the same key; a value
     * PatternValidator.isEmpty treats as empty adds no selected boxes.
     */
    public static TagFragment newInstance(String selectedTags) {

        Bundle data = new Bundle();
        data.putString("KEY_TAGS_SELECTED", selectedTags);

        TagFragment fragment = new TagFragment();
        fragment.setArguments(data);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments must return the bundle set by newInstance, or reading the selected tags
        // fails.
        inflater3 = getActivity().getLayoutInflater();

        setupTags(getArguments().getString("KEY_TAGS_SELECTED"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void setupTags(String selectedTags) {
        hotTagBoxes = new LongSparseArray<CheckBox>();
        myTagBoxes = new LongSparseArray<CheckBox>(30);

        // initialize hot tags
        loadHotTags();

        // add selected tags
        if (!PatternValidator.isEmpty(selectedTags)) {
            Type tagsType = new TypeToken<List<Tag>>() {
            }.getType();
            // Each selected tag gets a checked box in mMyTags, registered under its id, so a hot
            // box with the same id is checked when addHotTag creates it.
            List<Tag> tags = JsonUtils.fromJson(selectedTags, tagsType);

            for (Tag tag : tags) {
                CheckBox checkBox = addMyTag(tag);
                hotTagBoxes.put(tag.getId(), checkBox);
            }
        }

        // The input is added after the selected boxes; addMyTag inserts at index 0, so the input
        // stays the last child of mMyTags.
        addNewTagInput();

        String tagTitle = Res.getString(R.string.s_tag_title);
        // The title string is colored and sized at 34 pixels over its whole length; then a line
        // break, the current month as an English three-letter abbreviation, a dot and the year are
        // appended.
        SpannableString styledTitle = new SpannableString(tagTitle);
        styledTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#e5507b")), 0,
                tagTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledTitle.setSpan(new AbsoluteSizeSpan(34), 0,
                tagTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTagTitle.append(styledTitle);

        mTagTitle.append("\n");

        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);

        mTagTitle.append(dateFormat.format(calendar.getTime()));
        mTagTitle.append(".");
        mTagTitle.append(String.valueOf(calendar.get(Calendar.YEAR)));

        // A click has already toggled mLiked by the time onClick runs, which is why refreshLike's
        // failure path restores the state by inverting it.
        mLiked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLike();
            }
        });
        loadTagProverbs();
    }

    private void loadHotTags() {
        TaskController.getInstance().getTagsByType(30,
                new TaskExecutor.TaskCallback<List<Tag>>() {
                    @Override
                    public void onSuccess(List<Tag> data, Bundle bundle, Object extra) {
                        // Each hot tag gets a box in mHotTags, registered in myTagBoxes so a
                        // change on a box in mMyTags with the same id reaches it.
                        for (Tag tag : data) {
                            CheckBox checkBox = addHotTag(tag);
                            myTagBoxes.put(tag.getId(), checkBox);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, Bundle bundle) {
                        showToast(e.getMessage());
                    }
                },
                this);
    }

    /**
     * @param tagName  name of the tag to create
     * @param checkBox when tag has been created, attach the tag with checkBox
     */
    private void createTag(String tagName, final CheckBox checkBox) {
        // On success the server Tag is attached to the box and registered under its id, and a hot
        // box with that id is checked. The box gets a listener built with the server Tag, so it
        // mirrors under the new id. On failure the box is removed.
        TaskController.getInstance().getTagDetail(tagName, 1,
                new TaskExecutor.TaskCallback<Tag>() {
                    @Override
                    public void onSuccess(Tag data, Bundle bundle, Object extra) {
                        showToast(Res.getString(R.string.toast_tag_created, data.name));

                        checkBox.setTag(data);
                        checkBox.setOnCheckedChangeListener(new MyTagOnCheckedChangedListener(data));
                        hotTagBoxes.put(data.getId(), checkBox);

                        CheckBox myTagBox = myTagBoxes.get(data.getId());
                        if (myTagBox != null) {
                            myTagBox.setChecked(true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, Bundle bundle) {
                        // The focus listener already added this box, so a failed create takes it
                        // back out of mMyTags.
                        mMyTags.removeView(checkBox);
                        showToast(e.getMessage());
                    }
                },
                this);
    }

    /**
     * Appends the input field for creating a new tag to my tags.
     */
    final void addNewTagInput() {

        // Each call inflates a fresh input and appends it at the end of mMyTags; the focus
        // listener below calls this again after removing the spent input.
        EditText addNewTagInput = (EditText) inflater3.inflate(
                R.layout.edittext_addtag, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = ScreenManager.dpToPx(8.0F);
        layoutParams.setMargins(margin, margin, margin, margin);

        mMyTags.addView(addNewTagInput, layoutParams);

        addNewTagInput.addTextChangedListener(new TextWatcher() {

            // Set in onTextChanged when the new text is wider than 20 by Utils.countDisplayWidth;
            // text holds the content from before the edit.
            private boolean changed = false;

            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                text = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                changed = Utils.countDisplayWidth(s.toString()) > 20;
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (changed) {

                    // Restoring the saved text undoes the whole edit; the replace reenters the
                    // watcher, where the restored text, accepted earlier, measures 20 or less, so
                    // the inner pass does nothing. Example: at width 20, typing one more unit
                    // gives 21, and the field goes back to its 20-unit text with a toast.
                    s.replace(0, s.length(), text);

                    changed = false;
                    showToast(R.string.toast_tag_name_too_long);
                }
            }
        });

        addNewTagInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                EditText editText = (EditText) v;

                // Losing focus commits the input: a non-empty name becomes a checked box at the
                // front of mMyTags plus a create request, and then the input is replaced.
                if (!hasFocus) {
                    String createdTagName = editText.getText().toString();
                    Logger.error("create tag: " + createdTagName);

                    if (!PatternValidator.isEmpty(createdTagName)) {

                        Tag tag = Tag.ofName(createdTagName);

                        CheckBox checkBox = addMyTag(tag);

                        createTag(createdTagName, checkBox);
                    }

                    // Removes the last child, which is this input because addMyTag put the new box
                    // at index 0, then appends a fresh empty input.
                    mMyTags.removeViewAt(mMyTags.getChildCount() - 1);
                    addNewTagInput();
                }
            }
        });
    }

    /**
     * add given tag to hot tags
     *
     * @param tag - the tag added to hot tags
     * @return checkbox, the checkbox which representing tag, for later use
     */
    private CheckBox addHotTag(Tag tag) {
        CheckBox tagBox = (CheckBox) inflater3.inflate(R.layout.checkbox_tag, null);
        tagBox.setText(tag.name);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = ScreenManager.dpToPx(8.0F);
        layoutParams.setMargins(margin, margin, margin, margin);

        tagBox.setOnCheckedChangeListener(new HotTagOnCheckedChangedListener(tag));
        // Preselects the hot box when a box with the same id is already in mMyTags; the listener
        // is set first, so this check runs it, and it finds that box already checked.
        if (hotTagBoxes.get(tag.getId()) != null) {
            tagBox.setChecked(true);
        }

        mHotTags.addView(tagBox, layoutParams);
        tagBox.setTag(tag);
        return tagBox;
    }

    private CheckBox addMyTag(Tag tag) {

        CheckBox tagBox = (CheckBox) inflater3.inflate(R.layout.checkbox_tag, null);
        tagBox.setText(tag.name);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = ScreenManager.dpToPx(8.0F);
        layoutParams.setMargins(margin, margin, margin, margin);

        // setChecked notifies listeners only when the state changes, so mirroring between the two
        // panels stops after one round.
        tagBox.setOnCheckedChangeListener(new MyTagOnCheckedChangedListener(tag));
        if (tag.getId() != null && myTagBoxes.get(tag.getId()) != null) {
            tagBox.setChecked(true);
        }

        // The box is checked whatever the test above found, so every box in mMyTags starts
        // checked; if that changes its state, the listener already set checks the hot box with the
        // same id.
        tagBox.setChecked(true);
        mMyTags.addView(tagBox, 0, layoutParams);
        tagBox.setTag(tag);
        return tagBox;

    }

    /**
     * Returns the id-keyed map of boxes shown in mMyTags, the selection built in this fragment.
     */
    public LongSparseArray<CheckBox> getHotTagBoxes() {
        return hotTagBoxes;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tag;
    }

    /**
     * Attached to boxes in mMyTags; copies each change to the hot box with the same id, skipping
     * tags whose id is null.
     */
    private class MyTagOnCheckedChangedListener implements CompoundButton.OnCheckedChangeListener {

        private Tag tag;

        private MyTagOnCheckedChangedListener(Tag tag) {
            this.tag = tag;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (tag.getId() != null) {
                CheckBox checkBox = myTagBoxes.get(tag.getId());
                if (checkBox != null) {
                    checkBox.setChecked(isChecked);
                }
            }
        }
    }

    /**
     * Attached to boxes in mHotTags. Checking one checks the matching box in mMyTags, or creates
     * and registers that box when none exists yet; unchecking clears the matching box but leaves
     * it in mMyTags.
     */
    private class HotTagOnCheckedChangedListener implements CompoundButton.OnCheckedChangeListener {

        private Tag tag;

        private HotTagOnCheckedChangedListener(Tag tag) {
            this.tag = tag;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CheckBox checkBox = hotTagBoxes.get(tag.getId());
            if (isChecked) {
                if (checkBox == null) {
                    // addMyTag checks the new box, and its listener finds this hot box already
                    // checked, so the change stops there.
                    checkBox = addMyTag(tag);
                    hotTagBoxes.put(tag.getId(), checkBox);
                } else {
                    checkBox.setChecked(true);
                }
            } else {
                if (checkBox != null) {
                    checkBox.setChecked(false);
                }
            }
        }
    }

    /**
     * click on the post tag button
     */
    @OnClick(R.id.btn_post_tag)
    void postTag() {
        UiUtil.startTagProverbsCreate(getActivity());
    }

    private void loadTagProverbs() {
        TaskController.getInstance().getTagProverbs(1,
                new TaskExecutor.TaskCallback<List<TagProverbs>>() {
                    @Override
                    public void onSuccess(List<TagProverbs> data, Bundle bundle, Object extra) {
                        // Only the first proverb of the list is shown, with the creator's name
                        // after an @; a null or empty list, like a failure, leaves the views
                        // unchanged and proverbsId at -1.
                        if (data != null && data.size() != 0) {
                            TagProverbs proverbs = data.get(0);
                            proverbsId = proverbs.id;
                            mTagProverbs.setText(proverbs.proverbs);
                            mLiked.setText(String.valueOf(proverbs.likeAmount));
                            mLiked.setChecked(proverbs.hasLiked);
                            mLiked.setVisibility(View.VISIBLE);
                            mTagProverbsFrom.setText(String.format("@%s", proverbs.creator.name));
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, Bundle bundle) {

                    }
                },
                this);
    }

    final void refreshLike(){
        // Sends proverbsId, which is -1 while no proverb has loaded; loadTagProverbs is the only
        // place that makes mLiked visible.
        TaskController.getInstance().getLike(proverbsId,
                new TaskExecutor.TaskCallback<Like>() {
                    @Override
                    public void onSuccess(Like data, Bundle bundle, Object extra) {
                        // The server's state replaces the local toggle. On failure the local
                        // toggle is undone.
                        mLiked.setChecked(data.hasLiked);
                        mLiked.setText(String.valueOf(data.likedCount));
                    }

                    @Override
                    public void onFailure(Throwable e, Bundle bundle) {
                        mLiked.setChecked(!mLiked.isChecked());
                        showToast(e.getMessage());
                    }
                },
                this);
    }
}
