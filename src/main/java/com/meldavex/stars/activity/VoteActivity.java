/*
 * Screen for creating a vote in a room: the user enters a title, picks a deadline with a date
 * dialog followed by a time dialog, and fills in two to ten option rows before submitting. The
 * deadline dialogs share deadlineCalendar, now and the dateValid/timeValid flags: each verify
 * listener computes a flag, and the matching set listener acts only when that flag is true.
 * VoteOptionManager owns the option rows inside mVoteGroup, and each row is built by a VoteOption
 * with its own length-limiting text watcher. submitVote checks the inputs in order, then sends the
 * title, the displayed deadline text and the options as a bracketed list of quoted strings to
 * TaskController, closing the screen on success.
 */
package com.meldavex.stars.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.RoomContentChangedEvent;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.utils.DateUtil;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**投票**/
public class VoteActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vote_post;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_vote;
    }

    @InjectView(R.id.content_scroll)
    public ScrollView mContentScroll;

    @InjectView(R.id.et_vote_name)
    public EditText mVoteName;

    @InjectView(R.id.btn_deadline)
    public View mBtnVoteDeadline;

    @InjectView(R.id.tv_deadline)
    public TextView mDeadline;

    @InjectView(R.id.vote_group)
    public LinearLayout mVoteGroup;

    /**
     * Holds the chosen date and then the chosen time; it also seeds both dialogs, so reopening the
     * picker starts from the last choice.
     */
    Calendar deadlineCalendar;

    /**
     * Stays -1 when the launching intent has no room_id extra; submitVote refuses to post in that
     * case.
     */
    private long roomId;

    private VoteOptionManager optionManager;

    /**
     * Runs the deferred scroll after an option is added; onDestroy drops anything still pending.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        roomId = getIntent().getLongExtra("room_id", -1);

        deadlineCalendar = Calendar.getInstance();

        mBtnVoteDeadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示日期时间选择器
                final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                        // Ignores the date unless the verify listener accepted it; dateValid
                        // starts false, so an unverified pick does nothing.
                        if(!dateValid) {
                            return;
                        }
                        //Execute Time Picker
                        deadlineCalendar.set(Calendar.YEAR, year);
                        // monthOfYear is stored unchanged, matching how the dialog was seeded with
                        // the zero-based Calendar.MONTH.
                        deadlineCalendar.set(Calendar.MONTH, monthOfYear);
                        deadlineCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // The time dialog opens only after a date is accepted, seeded with the
                        // calendar's current hour and minute in 24-hour mode.
                        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
                                if(!timeValid) {
                                    return;
                                }
                                deadlineCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                deadlineCalendar.set(Calendar.MINUTE, minute);
                                // Seconds are zeroed so the stored deadline falls on a whole
                                // minute, as in the verify check.
                                deadlineCalendar.set(Calendar.SECOND, 0);

                                //获取结果值
                                Date deadlineDate = deadlineCalendar.getTime();
                                // This label text is the deadline value submitVote sends, so only
                                // a date and time that were both accepted reach the server.
                                String dateString = DateUtil.formatDateTime(deadlineDate);
                                mDeadline.setText(dateString);
                            }
                        }, deadlineCalendar.get(Calendar.HOUR_OF_DAY), deadlineCalendar.get(Calendar.MINUTE), true);

                        timePickerDialog.setOnTimeVerifyListener(new TimePickerDialog.OnTimeVerifyListener() {
                            @Override
                            public boolean onTimeVerify(int hour, int minute) {
                                // now is refreshed on every check, so the comparison uses the
                                // current time rather than the time the screen opened.
                                now.setTime(new Date());

                                Calendar tmp = Calendar.getInstance();
                                // Combines the already chosen date with the candidate hour and
                                // minute.
                                tmp.set(Calendar.YEAR, deadlineCalendar.get(Calendar.YEAR));
                                tmp.set(Calendar.MONTH, deadlineCalendar.get(Calendar.MONTH));
                                tmp.set(Calendar.DAY_OF_MONTH, deadlineCalendar.get(Calendar.DAY_OF_MONTH));
                                tmp.set(Calendar.HOUR_OF_DAY, hour);
                                tmp.set(Calendar.MINUTE, minute);
                                tmp.set(Calendar.SECOND, 0);

                                // Must be strictly later: with now at 14:30:20 today, picking
                                // 14:30 gives 14:30:00 and is rejected, while 14:31 is accepted.
                                timeValid = tmp.after(now);
                                if(!timeValid) {
                                    showToast(R.string.toast_time_picker_error);
                                }
                                return timeValid;
                            }
                        });

                        showDialogFragment(timePickerDialog, TimePickerDialog.class.getSimpleName());
                    }
                }, deadlineCalendar.get(Calendar.YEAR), deadlineCalendar.get(Calendar.MONTH), deadlineCalendar.get(Calendar.DAY_OF_MONTH));

                // Offers years from the current year to 20 years later, whatever year was last
                // chosen.
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                datePickerDialog.setYearRange(currentYear, currentYear + MAX_YEARS_AHEAD);

                // Relabels the date dialog's done button because confirming it leads on to picking
                // the time.
                datePickerDialog.setOnDialogViewCreatedListener(new DatePickerDialog.OnDialogViewCreatedListener() {
                    @Override
                    public void onDialogViewCreated(View view) {
                        Button doneBtn = (Button)view.findViewById(R.id.done);
                        doneBtn.setText(R.string.btn_set_time);
                    }
                });

                datePickerDialog.setOnDateVerifyListener(new DatePickerDialog.OnDateVerifyListener() {
                    @Override
                    public boolean onDateVerify(int year, int month, int day) {
                        dateValid = false;

                        now.setTime(new Date());

                        Calendar tmp = Calendar.getInstance();
                        tmp.set(Calendar.YEAR, year);
                        tmp.set(Calendar.MONTH, month);
                        tmp.set(Calendar.DAY_OF_MONTH, day);
                        // The candidate date is set to midnight, so today never counts as after
                        // now; isToday admits it. Yesterday fails both tests, and tomorrow passes
                        // the after test.
                        tmp.set(Calendar.HOUR_OF_DAY, 0);
                        tmp.set(Calendar.MINUTE, 0);
                        tmp.set(Calendar.SECOND, 0);

                        //判断和今天的关系
                        dateValid = tmp.after(now) || DateUtil.isToday(tmp.getTimeInMillis());
                        if(!dateValid) {
                            //只允许选择今天及以后的日期
                            showToast(R.string.toast_time_picker_error);
                        }
                        return dateValid;
                    }
                });

                showDialogFragment(datePickerDialog, DatePickerDialog.class.getSimpleName());
            }
        });

        // Created after the views are bound, because it needs mVoteGroup; it adds the two fixed
        // option rows at once.
        optionManager = new VoteOptionManager(mVoteGroup);
    }

    /**添加新的选项**/
    @OnClick(R.id.btn_add_vote_option)
    void addOption() {
        optionManager.addOption();
    }

    @Override
    protected void onDestroy() {
        if(handler != null) {
            // Removes any pending scroll runnable so it cannot touch mContentScroll after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /** 提交投票信息 **/
    @OnClick(R.id.btn_submit)
    void submitVote() {
        // Checks run in order (room, title, deadline, first two options, all options) and stop at
        // the first failure with its toast.
        if(roomId == -1) {
            showToast(R.string.toast_data_load_error);
            return;
        }

        final String vote = mVoteName.getText().toString();
        if(PatternValidator.isEmpty(vote)) {
            //内容为空时
            showToast(R.string.toast_vote_name_null);
            return;
        }
        final String deadline = mDeadline.getText().toString();
        if(PatternValidator.isEmpty(deadline)) {
            //时间为空时
            showToast(R.string.toast_vote_deadline_null);
            return;
        }
        //选项为空时
        if(!optionManager.hasRequiredOptions()) {
            showToast(R.string.toast_vote_base_option_limit_two);
            return;
        }

        //选项是否有相同
        if(!optionManager.areOptionsUnique()) {
            return;
        }

        // Both callbacks hide this dialog.
        showLoadingDialog();

        TaskController.getInstance().updateContent(roomId, vote, deadline, optionManager.formatOptions(), new TaskExecutor.TaskCallback<Content>() {
            @Override
            public void onSuccess(Content result, Bundle headers, Object extra) {
                hideLoadingDialog();
                showToast(R.string.toast_content_post_success);

                // The event is posted before finish so listeners can refresh the room's content.
                EventBusUtils.post(new RoomContentChangedEvent());

                finish();
            }

            @Override
            public void onFailure(Throwable e, Bundle extras) {
                hideLoadingDialog();

                // On failure the screen stays open with its inputs, so the user can retry.
                showToast(e.getMessage());
            }
        }, this);
    }

    /**
     * Inner class that uses the activity's showToast, handler and mContentScroll; options and the
     * container's rows are added and removed together.
     */
    public class VoteOptionManager {
        LinearLayout container;

        /**
         * The cap includes the two fixed rows.
         */
        private static final int MAX_OPTIONS = 10;
        private static final int FIRST_OPTION_INDEX = 0;
        private static final int SECOND_OPTION_INDEX = 1;

        List<VoteOption> options;

        public VoteOptionManager(LinearLayout voteGroup) {
            container = voteGroup;

            options = new ArrayList<VoteOption>(MAX_OPTIONS);

            // The first two rows hide their close button and get no close listener, so they can
            // never be removed; this keeps indices 0 and 1 valid for hasRequiredOptions.
            VoteOption first = new VoteOption(VoteOption.TYPE_INITIAL);
            options.add(first);
            addOptionView(first.getView());

            VoteOption second = new VoteOption(VoteOption.TYPE_INITIAL);
            options.add(second);
            addOptionView(second.getView());
        }

        public void addOption() {
            // Checking for equality is enough, because adding stops at the cap and removing only
            // lowers the count.
            if(options.size() == MAX_OPTIONS) {
                showToast(R.string.toast_vote_add_option_error);
            } else {
                final VoteOption option = new VoteOption(VoteOption.TYPE_ADDED);
                options.add(option);

                addOptionView(option.getView());

                // Removing both the view and the list entry keeps them in step and frees a slot
                // under the cap.
                option.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        container.removeView(option.getView());
                        options.remove(option);
                    }
                });

                // Posted to the main looper so the scroll runs after this click is handled, when
                // the new row's layout request has had a chance to be processed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mContentScroll.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        }

        public void addOptionView(View view) {
            //add
            container.addView(view);
            //adjust margin
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
            lp.topMargin = Res.getDimensionPixelSize(R.dimen.margin_element);
            view.setLayoutParams(lp);
            //request update
            container.requestLayout();
        }

        public boolean hasRequiredOptions() {
            // Only the two fixed rows are checked here; areOptionsUnique checks the added ones.
            String first = options.get(FIRST_OPTION_INDEX).getDesc();
            String second = options.get(SECOND_OPTION_INDEX).getDesc();

            return !(PatternValidator.isEmpty(first) || PatternValidator.isEmpty(second));
        }

        public boolean areOptionsUnique() {
            String value = null;

            // Compares trimmed, case-sensitive text: "Yes" and " Yes " count as the same option,
            // while "yes" and "Yes" do not.
            Map<String, String> map = new HashMap<String, String>(options.size());
            for(VoteOption opt : options) {
                value = opt.getDesc();
                if(PatternValidator.isEmpty(value)) {
                    //选项为空时
                    showToast(R.string.toast_vote_option_has_null);
                    return false;
                } else if(map.get(value) != null) {
                    //选项中有相同时
                    showToast(R.string.toast_vote_option_has_same);
                    return false;
                }
                map.put(value, value);
            }

            return true;
        }

        /**
         * Convert options array (["第一条", "第二条"]) to string (["第一条", "第二条"])
         */
        public String formatOptions() {
            // For the options a and b this builds the array ["\"a\"", "\"b\""], and
            // Arrays.toString joins it as ["a", "b"], with a comma and space between items.
            int len = options.size();
            String[] formatOption = new String[len];
            for(int i = 0; i < len; i++) {
                //add quote
                formatOption[i] = "\"" + options.get(i).getDesc() + "\"";
            }

            //convert to string
            return Arrays.toString(formatOption);
        }
    }

    public class VoteOption {
        public static final int TYPE_INITIAL = 1;
        public static final int TYPE_ADDED = 2;

        private View itemView;

        @InjectView(R.id.et_vote_desc)
        public EditText voteDesc;

        @InjectView(R.id.btn_close)
        public View close;

        public VoteOption(int optionType) {
            // Inflated without a parent; the row is attached later by addOptionView.
            itemView = getLayoutInflater().inflate(R.layout.item_vote_desc, null);
            // Must run before close and voteDesc are used below.
            ButterKnife.inject(this, itemView);

            close.setVisibility(TYPE_ADDED == optionType ? View.VISIBLE : View.GONE);

            // Each row gets its own watcher, so previousText is tracked per row.
            voteDesc.addTextChangedListener(new VoteDescTextWatcher());
        }

        public String getDesc() {
            // Trimmed, so a description made only of spaces counts as empty.
            return voteDesc.getText().toString().trim();
        }

        public View getView() {
            return itemView;
        }
    }

    /**
     * Rejects any edit that makes a description's width, as measured by Utils.countDisplayWidth,
     * exceed 24, by restoring the text from before that edit.
     */
    private class VoteDescTextWatcher implements TextWatcher {
        private String previousText;
        private boolean overLimit = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot taken before every edit, for a possible rollback.
            previousText = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            overLimit = Utils.countDisplayWidth(s.toString()) > 24;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(overLimit) {
                int cursor = s.length();
                // The replace starts the watcher again for the restored text, which recomputes
                // overLimit for that text before the nested afterTextChanged runs.
                s.replace(0, cursor, previousText);

                showToast(R.string.toast_vote_desc_too_long);
            }
        }
    }

    /**
     * Shared by both verify listeners and reset to the current time in each check.
     */
    Calendar now = Calendar.getInstance();

    /**
     * Set by the verify listeners and read by the set listeners; false until a check passes.
     */
    boolean dateValid = false;
    boolean timeValid = false;

    /**
     * Upper bound of the year range offered by the date dialog.
     */
    private static final int MAX_YEARS_AHEAD = 20;
}
