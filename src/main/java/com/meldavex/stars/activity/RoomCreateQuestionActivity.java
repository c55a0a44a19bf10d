/*
 * Lets the user write a quiz question with one right answer and up to three other options, then
 * returns it to the caller as JSON under "KEY_QUESTION" with RESULT_OK. The "KEY_TYPE" extra
 * selects create mode, which starts with one blank option, or edit mode, which refills the inputs
 * from a question passed in. OptionManager owns the list of Option rows and their views in
 * mOptionGroup, with a one-pixel divider between rows. A main-thread Handler defers scrolling and
 * toasts, and onFinishClick validates everything and builds the result.
 */
package com.meldavex.stars.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.Question;
import com.meldavex.stars.model.QuestionOption;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomCreateQuestionActivity extends BaseActivity2 {
    @InjectView(R.id.container)
    public ScrollView mContainer;
    @InjectView(R.id.room_question)
    public EditText mRoomQuestion;
    @InjectView(R.id.room_answer)
    public EditText mRoomAnswer;
    @InjectView(R.id.option_group)
    public LinearLayout mOptionGroup;

    /**
     * Values for the "KEY_TYPE" extra, which defaults to TYPE_CREATE; a value matching neither
     * starts with no option row and no refill.
     */
    public static final int TYPE_CREATE = 1;
    public static final int TYPE_EDIT = 2;

    /**
     * Read once in onCreate and consulted by the OptionManager constructor, so it must be set
     * before that object is built.
     */
    private int type;

    private OptionManager optionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getIntExtra("KEY_TYPE", TYPE_CREATE);
        // Needs mOptionGroup, which is injected by the time super.onCreate returns, and the type.
        optionManager = new OptionManager(mOptionGroup);
        // In edit mode a missing or empty question leaves the form blank with no option rows,
        // since the constructor adds a row only in create mode.
        if (TYPE_EDIT == type) {
            String questionStr = intent.getStringExtra("KEY_QUESTION");
            if (!PatternValidator.isEmpty(questionStr)) {
                Question question = JsonUtils.fromJson(questionStr, Question.class);
                fillQuestion(question);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending scroll and toast runnables so none of them runs after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Initialised with the instance, before onCreate, so it is ready whenever OptionManager posts
     * to it.
     */
    Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Puts the right-answer text in the answer field and passes every other option through
     * addOption, which refuses any beyond three with the limit toast. If several options are
     * marked right, the last one's text stays in the field.
     */
    private void fillQuestion(Question question) {
        mRoomQuestion.setText(question.questionName);
        for (QuestionOption questionOption : question.options) {
            // 1 marks the right answer
            if (1 == questionOption.isRightAnswer) {
                mRoomAnswer.setText(questionOption.text);
            } else {
                optionManager.addOption(questionOption.text);
            }
        }
    }

    @OnClick(R.id.room_option_add)
    void onAddOptionClick() {
        // Adds an empty row; once three rows exist it is refused with a toast.
        optionManager.addOption(null);
    }

    @OnClick(R.id.btn_finish)
    void onFinishClick() {
        // Checks run in the order title, answer, options, and each failure shows a toast and keeps
        // the screen open.
        String questionTitle = mRoomQuestion.getText().toString();
        if (PatternValidator.isEmpty(questionTitle)) {
            showToast(R.string.toast_create_room_question_name_error);
            return;
        }
        String rightOption = mRoomAnswer.getText().toString();
        if (PatternValidator.isEmpty(rightOption)) {
            showToast(R.string.toast_create_room_question_option_has_null);
            return;
        }

        // A null list means getOptions has already shown the reason, so no result is set.
        List<QuestionOption> options = optionManager.getOptions();
        if (options != null) {
            // The right answer is appended last with flag 1; rows "A" and "B" with answer "C" give
            // A(0), B(0), C(1). An empty row list still succeeds, with the right answer as the
            // only option.
            options.add(new QuestionOption(rightOption, 1));
            Question question = new Question();
            question.questionName = questionTitle;
            question.options = options;
            Intent intent = new Intent();
            intent.putExtra("KEY_QUESTION", JsonUtils.toJson(question));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_create_question;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_room_edit;
    }

    public class OptionManager {
        /**
         * Caps the number of rows and sets the list's initial capacity.
         */
        private static final int MAX_OPTIONS = 3;
        /**
         * Option rows in display order; container holds their views with a divider view between
         * each pair.
         */
        List<Option> options;
        LinearLayout container;

        public OptionManager(LinearLayout optionItem) {
            container = optionItem;
            options = new ArrayList<>(MAX_OPTIONS);

            // Only create mode starts with a blank row, which is added directly rather than
            // through addOption.
            if (TYPE_CREATE == type) {
                Option option = new Option(null);
                options.add(option);
                addOptionView(option.getItemView(), null);
            }
        }

        public void addOption(String text) {
            if (options.size() == MAX_OPTIONS) {
                // 不支持更多的选项
                showToast(R.string.toast_create_room_question_option_error);
            } else {
                final Option option = new Option(text);
                options.add(option);
                // 添加分割线
                if (options.size() > 1) {
                    View tempView = new View(new ContextThemeWrapper(RoomCreateQuestionActivity.this,
                            R.style.AppTheme_NormalItem_DividerHorizontal));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ScreenManager.configWidth, 1);
                    addOptionView(tempView, params);
                }
                addOptionView(option.getItemView(), null);
                option.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The last remaining row cannot be removed, and the toast is posted to the
                        // handler instead.
                        if (options.size() == 1) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(R.string.toast_create_room_question_limit);
                                }
                            });
                        } else {
                            // The index is read before removal. A row with a divider before it
                            // also removes that divider at index - 1; for the first row, the
                            // divider after it shifts to index 0 and is removed. [O1, D, O2, D,
                            // O3] becomes [O1, D, O3] when O2 closes and [O2, D, O3] when O1
                            // closes.
                            int index = container.indexOfChild(option.getItemView());
                            container.removeView(option.getItemView());
                            if (index > 0) {
                                container.removeViewAt(index - 1);
                            } else if (container.getChildCount() > 0) {
                                container.removeViewAt(0);
                            }
                            // The list entry goes after the views, so the list and the children
                            // stay in the same order.
                            options.remove(option);
                        }
                    }
                });
                // Posted so the scroll runs after the new row is laid out, which brings it into
                // view at the bottom.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mContainer.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        }

        public void addOptionView(View view, LinearLayout.LayoutParams params) {
            // With at most one row the view is always an inflated row, whose internal divider is
            // hidden. Divider views are added only once size exceeds one, so findViewById never
            // runs on them.
            if (options.size() <= 1) {
                view.findViewById(R.id.option_divider).setVisibility(View.GONE);
            }
            if (params != null) {
                container.addView(view, params);
            } else {
                container.addView(view);
            }
            container.requestLayout();
        }

        public List<QuestionOption> getOptions() {
            // Builds flag-0 options from the rows in order and uses tempMap as the set of texts
            // already seen.
            List<QuestionOption> questionOptions = new ArrayList<>(this.options.size());
            Map<String, String> tempMap = new HashMap<>(this.options.size());
            for (Option option : this.options) {
                String text = option.getText();
                // Texts are compared after trimming, so a blank row fails here and " A" counts as
                // a duplicate of "A"; either failure shows a toast and returns null.
                if (PatternValidator.isEmpty(text)) {
                    questionOptions.clear();
                    tempMap.clear();
                    showToast(R.string.toast_create_room_question_option_has_null);
                    return null;
                }

                if (tempMap.get(text) == null) {
                    tempMap.put(text, text);
                    QuestionOption questionOption = new QuestionOption(text, 0);
                    questionOptions.add(questionOption);
                } else {
                    questionOptions.clear();
                    tempMap.clear();
                    showToast(R.string.toast_create_room_question_option_has_same);
                    return null;
                }
            }
            return questionOptions;
        }
    }

    /**
     * One option row: an inflated layout whose text input and close button are bound by
     * ButterKnife.inject, in the same way as the activity's own fields.
     */
    public class Option {
        @InjectView(R.id.option_text)
        public EditText desc;
        @InjectView(R.id.btn_close)
        public View close;

        private View itemView;

        public Option(String text) {
            // Inflated with no parent; OptionManager attaches it to the container afterwards.
            itemView = LayoutInflater.from(RoomCreateQuestionActivity.this).inflate(R.layout.item_room_create_question, null);

            ButterKnife.inject(this, itemView);

            desc.setText(PatternValidator.isEmpty(text) ? "" : text);
            // Rejects any edit that makes the text wider than 48 / 2 = 24 as measured by
            // Utils.countDisplayWidth, by putting back the text from before the edit.
            desc.addTextChangedListener(new TextWatcher() {
                private String previousText;
                private boolean tooLong = false;


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Captured before each change so the last accepted text can be restored.
                    previousText = String.valueOf(s);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    tooLong = Utils.countDisplayWidth(s.toString()) > 48 / 2;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (tooLong) {
                        // The replace fires the watcher again: beforeTextChanged records the
                        // rejected text, but onTextChanged measures the restored text as short
                        // enough, so tooLong resets and the cycle stops.
                        s.replace(0, s.length(), previousText);
                        showToast(R.string.toast_vote_desc_too_long);
                    }
                }
            });
        }

        public String getText() {
            // Returned without surrounding whitespace, which is what getOptions checks for
            // emptiness and duplicates.
            return desc.getText().toString().trim();
        }

        public View getItemView() {
            return itemView;
        }
    }

}
