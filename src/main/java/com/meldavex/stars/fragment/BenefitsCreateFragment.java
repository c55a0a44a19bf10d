/*
 * Lets the user build a benefits entry for a room, made of a name, a begin and end date-time, and
 * up to three photos, and then uploads the photos and posts the entry. Each photo slot opens
 * MultiImagePickerActivity, and onActivityResult shows the first picked path in the slot recorded
 * in pickSlot and keeps that path as the view's tag. The time buttons set timeType and open a date
 * dialog followed by a time dialog, whose verify listeners set dateValid and timeValid by checking
 * the choice against now and against the other end of the range. submit validates the form,
 * requests a token, then compresses and uploads each tagged photo on a background task. When
 * uploadedCount reaches selectedPhotoCount it calls postBenefits, which sends the entry and closes
 * the activity.
 */
package com.meldavex.stars.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.meldavex.stars.api.QiniuApi;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.activity.BenefitsCreateActivity;
import com.meldavex.stars.activity.MultiImagePickerActivity;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.RoomContentBenefitsCreateEvent;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.Benefits;
import com.meldavex.stars.utils.BitmapUtil;
import com.meldavex.stars.utils.DateUtil;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.Utils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BenefitsCreateFragment extends BaseFragment {

    @InjectView(R.id.benefits_name)
    public EditText mBenefitsName;
    @InjectView(R.id.benefits_time_begin)
    public TextView mStart;
    @InjectView(R.id.benefits_time_end)
    public TextView mEnd;
    @InjectView(R.id.photo_0)
    public SimpleDraweeView mPhoto0;
    @InjectView(R.id.photo_1)
    public SimpleDraweeView mPhoto1;
    @InjectView(R.id.photo_2)
    public SimpleDraweeView mPhoto2;
    /**
     * The same request code is used by all three photo slots; pickSlot, not the request code,
     * tells which slot a result belongs to.
     */
    public static final int REQUEST_PICK_IMAGE = 0x32;
    /**
     * These timeType values select which calendar and which text view the date and time dialogs
     * write to.
     */
    private static final int TIME_TYPE_BEGIN = 0x01;
    private static final int TIME_TYPE_END = 0x02;
    /**
     * These pickSlot values are only compared for equality in onActivityResult, so any three
     * distinct numbers would work.
     */
    private static final int PHOTO_0_SLOT = 0x04;
    private static final int PHOTO_1_SLOT = 0x08;
    private static final int PHOTO_2_SLOT = 0x16;
    /**
     * This has the same value as Activity.RESULT_OK, which a picker returns on success.
     */
    private static final int RESULT_OK_CODE = -1;
    private static final int MAX_IMAGE_SIZE_PX = 1024;
    /**
     * The byte budget passed to BitmapUtil.compressBitmap for each photo, 200 × 1024 = 204800
     * bytes.
     */
    private static final int MAX_IMAGE_BYTES = 1024 * 200 ;
    /**
     * The date picker offers the current year through 20 years later, e.g. 2030 to
     * 2050.
     */
    private static final int YEAR_RANGE = 20;
    /**
     * The capacity hint for uploadedUrls, one entry per photo slot.
     */
    private static final int MAX_PHOTO_COUNT = 3;
    /**
     * Holds the slot of the pending picker; it is set just before each picker starts and is read
     * when the result returns.
     */
    private int pickSlot;
    /**
     * The side length in pixels of each square slot, taken from the add-photo image; it is also
     * the decode size for picked images.
     */
    private int photoSize;
    /**
     * The begin and end moments. The dialogs edit these calendars in place, and the verify
     * listeners compare candidates against them.
     */
    Calendar startCalendar;
    Calendar endCalendar;
    int timeType;
    /**
     * Hold the verdicts of the last date and time verification. The set listeners act only when
     * the verdict is true, so a rejected choice leaves the calendar and the text unchanged.
     */
    boolean dateValid = false;
    boolean timeValid = false;
    /**
     * Advanced from upload callbacks. It is reset on each submit and after a successful post.
     */
    int uploadedCount = 0;
    /**
     * The number of slots holding a tag at submit; the upload callback compares uploadedCount with
     * it to detect the last upload.
     */
    int selectedPhotoCount = 0;
    /**
     * Holds one upload key per file, in the order the background loop created them: slot 0, 1, 2
     * with empty slots skipped.
     */
    List<String> uploadedUrls = new ArrayList<String>(MAX_PHOTO_COUNT);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_benefits_create;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are already injected here, so the photo slots can be sized. Both calendars start
        // at the current moment, so the dialogs first open on today.
        layoutPhotoViews();
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
    }

    private void layoutPhotoViews() {
        LinearLayout.LayoutParams layoutParams;
        int margin;
        int spacing;
        // The add-photo image is decoded only to read its width and is then recycled; that width
        // fixes the size of every slot.
        final Bitmap bitmap = BitmapFactory.decodeResource(StarsApplication.getInstance().getResources(), R.mipmap.ic_add_photo_next);
        photoSize = bitmap.getWidth();
        bitmap.recycle();
        margin = Res.getDimensionPixelSize(R.dimen.margin);
        // spread the three square photo slots evenly across the screen width
        spacing = (ScreenManager.configWidth - margin * 2 - photoSize * 3) / 2;
        // The first slot gets no left margin and the other two are shifted by spacing, so two
        // margins, three slots and two gaps fill the width.
        layoutParams = (LinearLayout.LayoutParams) mPhoto0.getLayoutParams();
        layoutParams.width = photoSize;
        layoutParams.height = photoSize;
        layoutParams = (LinearLayout.LayoutParams) mPhoto1.getLayoutParams();
        layoutParams.width = photoSize;
        layoutParams.height = photoSize;
        layoutParams.setMargins(spacing, 0, 0, 0);
        layoutParams = (LinearLayout.LayoutParams) mPhoto2.getLayoutParams();
        layoutParams.width = photoSize;
        layoutParams.height = photoSize;
        layoutParams.setMargins(spacing, 0, 0, 0);
    }

    @OnClick(R.id.photo_0)
    void pickPhoto0() {
        // pickSlot must be set before the picker starts, because the result carries only the
        // shared request code.
        pickSlot = PHOTO_0_SLOT;
        Intent intent;
        intent = new Intent(getActivity(), MultiImagePickerActivity.class);
        // Only the first path that the picker returns is used.
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @OnClick(R.id.photo_1)
    void pickPhoto1() {
        pickSlot = PHOTO_1_SLOT;
        Intent intent;
        intent = new Intent(getActivity(), MultiImagePickerActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @OnClick(R.id.photo_2)
    void pickPhoto2() {
        pickSlot = PHOTO_2_SLOT;
        Intent intent;
        intent = new Intent(getActivity(), MultiImagePickerActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled or failed picker skips the slot update and goes straight to the superclass.
        if (RESULT_OK_CODE == resultCode) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    ArrayList<String> pathList;
                    String path;
                    // data is read without a null check, so an OK result must carry a
                    // select_result list with at least one path.
                    pathList = data.getStringArrayListExtra("select_result");
                    path = pathList.get(0);
                    // The path becomes the view's tag. submit counts and uploads from these tags,
                    // so a tag is the only record that a slot is filled, and picking again
                    // replaces it.
                    switch (pickSlot) {
                        case PHOTO_0_SLOT:
                            FrescoManager.loadFileImage(path, mPhoto0, null, photoSize, photoSize);
                            mPhoto0.setTag(path);
                            break;
                        case PHOTO_1_SLOT:
                            FrescoManager.loadFileImage(path, mPhoto1, null, photoSize, photoSize);
                            mPhoto1.setTag(path);
                            break;
                        case PHOTO_2_SLOT:
                            FrescoManager.loadFileImage(path, mPhoto2, null, photoSize, photoSize);
                            mPhoto2.setTag(path);
                            break;
                    }
                    break;
            }
        }
        // Forwarded to the superclass in every case, after any slot update.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_benefits_time_begin)
    void chooseStartTime() {
        // timeType is read again inside the dialog callbacks, not captured, and it picks the text
        // view and the other end to compare against.
        timeType = TIME_TYPE_BEGIN;
        showDatePicker();
    }

    @OnClick(R.id.btn_benefits_time_end)
    void chooseEndTime() {
        timeType = TIME_TYPE_END;
        showDatePicker();
    }

    private void showDatePicker() {
        final Calendar calendar;
        // The listeners capture this calendar, so the dialogs edit the one belonging to the button
        // that opened them.
        if (timeType == TIME_TYPE_BEGIN) {
            calendar = startCalendar;
        }else {
            calendar = endCalendar;
        }

        DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                // dateValid was set by onDateVerify; when it is false the picked date is dropped
                // and no time dialog opens.
                if (dateValid) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // The time dialog opens at the calendar's current hour and minute.
                    TimePickerDialog dialog2 = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                            if (timeValid) {
                                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendar.set(Calendar.MINUTE, minute);
                                // Seconds are zeroed so the stored moment matches the minute shown
                                // in the text view.
                                calendar.set(Calendar.SECOND, 0);
                                Date date = calendar.getTime();
                                Logger.error(DateUtil.formatDateTime(date));
                                if (timeType == TIME_TYPE_BEGIN) {
                                    mStart.setText(DateUtil.formatDateTime(date));
                                }else {
                                    mEnd.setText(DateUtil.formatDateTime(date));
                                }
                            }
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                    dialog2.setOnTimeVerifyListener(new TimePickerDialog.OnTimeVerifyListener() {
                        @Override
                        public boolean onTimeVerify(int hour, int minute) {
                            // calendar2 is the candidate: the picked date with the new hour and
                            // minute, while calendar1 is now. The candidate must be strictly after
                            // now; for example, at 14:30:20 a pick of 14:30 gives 14:30:00, which
                            // is before now, and is refused.
                            Calendar calendar1 = Calendar.getInstance();
                            Calendar calendar2 = Calendar.getInstance();
                            calendar2.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                            calendar2.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                            calendar2.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                            calendar2.set(Calendar.HOUR_OF_DAY, hour);
                            calendar2.set(Calendar.MINUTE, minute);
                            calendar2.set(Calendar.SECOND, 0);
                            timeValid = calendar2.after(calendar1);
                            if (!timeValid) {
                                showToast(R.string.toast_time_picker_error);
                                return false;
                            }

                            // Next, the candidate must lie strictly on its side of the other end,
                            // but only when that end is set, judged by its text view being
                            // non-empty.
                            if (timeType == TIME_TYPE_BEGIN) {
                                if (!PatternValidator.isEmpty(mEnd.getText().toString())) {
                                    timeValid = calendar2.before(endCalendar);
                                    if (!timeValid) {
                                        showToast(R.string.toast_time_picker_begin_error);
                                    }
                                }
                            }else {
                                if (!PatternValidator.isEmpty(mStart.getText().toString())) {
                                    timeValid = calendar2.after(startCalendar);
                                    if (!timeValid) {
                                        showToast(R.string.toast_time_picker_end_error);
                                    }
                                }
                            }
                            // The return value and timeValid carry the same verdict, and onTimeSet
                            // acts only when it is true.
                            return timeValid;
                        }
                    });

                    showDialog(dialog2, TimePickerDialog.class.getSimpleName());
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The years offered run from the current year to YEAR_RANGE years later.
        dialog.setYearRange(currentYear, currentYear + YEAR_RANGE);
        dialog.setOnDialogViewCreatedListener(new DatePickerDialog.OnDialogViewCreatedListener() {
            @Override
            public void onDialogViewCreated(View view) {
                ((Button) view.findViewById(R.id.done)).setText(R.string.btn_set_time);
            }
        });
        dialog.setOnDateVerifyListener(new DatePickerDialog.OnDateVerifyListener() {
            @Override
            public boolean onDateVerify(int year, int month, int day) {
                // calendar1 is now; dateValid is cleared first, so every early return leaves it
                // false.
                Calendar calendar1 = Calendar.getInstance();
                dateValid = false;
                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(Calendar.YEAR, year);
                calendar2.set(Calendar.MONTH, month);
                calendar2.set(Calendar.DAY_OF_MONTH, day);
                // The day is taken from 00:00:00 to the next midnight: a day still running counts
                // as after a time, so today, or the begin's own day for an end, can be picked. The
                // time step then checks the exact minute.
                calendar2.set(Calendar.HOUR_OF_DAY, 0);
                calendar2.set(Calendar.MINUTE, 0);
                calendar2.set(Calendar.SECOND, 0);
                // For example, at 15:00 picking today gives dayEnd at the next midnight, which is
                // after now, so it passes. Picking yesterday gives dayEnd at today's 00:00, which
                // is before now, so it fails.
                Calendar dayEnd = (Calendar) calendar2.clone();
                dayEnd.add(Calendar.DAY_OF_MONTH, 1);
                dateValid = dayEnd.after(calendar1);
                if (!dateValid) {
                    showToast(R.string.toast_time_picker_error);
                    return false;
                }
                // A begin day's midnight must be before the set end moment. For example, with the
                // end at 10:00 on a day, that day's 00:00 still passes, and the time step then
                // narrows the choice.
                if (timeType == TIME_TYPE_BEGIN) {
                    if (!PatternValidator.isEmpty(mEnd.getText().toString())) {
                        dateValid = calendar2.before(endCalendar);
                        if (!dateValid) {
                            showToast(R.string.toast_time_picker_begin_error);
                        }
                    }
                }else {
                    if (!PatternValidator.isEmpty(mStart.getText().toString())) {
                        dateValid = dayEnd.after(startCalendar);
                        if (!dateValid) {
                            showToast(R.string.toast_time_picker_end_error);
                        }
                    }
                }
                return dateValid;
            }
        });
        showDialog(dialog, DatePickerDialog.class.getSimpleName());
    }

    @OnClick(R.id.btn_finish)
    void submit() {
        // The tags are read once and passed to the background task, so a pick made during the
        // upload doesn't change this submit.
        final String photo0Tag = (String) mPhoto0.getTag();
        final String photo1Tag = (String) mPhoto1.getTag();
        final String photo2Tag = (String) mPhoto2.getTag();
        // Counters and keys are reset at the start of every submit, so uploads from an earlier
        // attempt don't count toward this one.
        selectedPhotoCount = 0;
        uploadedCount = 0;
        uploadedUrls.clear();
        if (mPhoto0.getTag() != null) {
            selectedPhotoCount++;
        }

        if (mPhoto1.getTag() != null) {
            selectedPhotoCount++;
        }

        if (mPhoto2.getTag() != null) {
            selectedPhotoCount++;
        }
        // The checks run in order (photos, name, begin, end), and the first failure shows a toast
        // and returns before the loading indicator appears.
        if (selectedPhotoCount == 0) {
            showToast(R.string.toast_benefits_image_error);
            return;
        }

        if (PatternValidator.isEmpty(mBenefitsName.getText().toString())) {
            showToast(R.string.hint_benefits_name);
            return;
        }

        if (PatternValidator.isEmpty(mStart.getText().toString())) {
            showToast(R.string.toast_benefits_time_begin_error);
            return;
        }

        if (PatternValidator.isEmpty(mEnd.getText().toString())) {
            showToast(R.string.toast_benefits_time_begin_error);
            return;
        }

        // The indicator is dismissed only on a failure path or after the post succeeds.
        showLoading();
        // The string passed to onSuccess serves as the upload token for every photo in this
        // submit.
        TaskController.getInstance().getAppVersion(new TaskExecutor.StringTaskCallback() {
            @Override
            public void onSuccess(final String token, Bundle extra, Object data) {
                // compress and upload each selected photo with the received upload token
                new AsyncTask<String, Void, Void>() {
                    @Override
                    protected Void doInBackground(String... filePaths) {
                        // Runs off the main thread. Null paths are empty slots, so tags (a, null,
                        // c) upload two files.
                        for (String path : filePaths) {
                            if (path == null) {
                                continue;
                            }

                            // Each photo is compressed toward MAX_IMAGE_BYTES within the screen
                            // size and saved to a temp file; the temp directory is cleaned after a
                            // successful post.
                            Bitmap bitmap = BitmapUtil.compressBitmap(path, MAX_IMAGE_BYTES, ScreenManager.configHeight, ScreenManager.configWidth);
                            File bitmapFile = FileManager.createTempImageFile();
                            FileManager.saveBitmap(bitmap, bitmapFile);
                            // The key is recorded before its upload starts, so uploadedUrls
                            // matches the loop order whatever order the completions arrive in.
                            final String fileName = Utils.generateFileName();
                            uploadedUrls.add(fileName);
                            UploadManager uploadManager = new UploadManager(QiniuApi.uploadConfiguration());
                            uploadManager.put(bitmapFile, fileName, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        // The count is incremented under the fragment's lock.
                                        synchronized (BenefitsCreateFragment.this) {
                                            uploadedCount++;
                                        }

                                        // once every photo is uploaded, post the quoted keys as an array string
                                        if (uploadedCount == selectedPhotoCount) {
                                            // For keys k1 and k2 this gives ["k1", "k2"], because
                                            // each key gets its own quotes and Arrays.toString
                                            // joins the entries with ", " inside brackets.
                                            String [] urls = new String[uploadedCount];
                                            for (int i = 0; i < uploadedCount; i++) {
                                                urls[i] = "\"" + uploadedUrls.get(i) + "\"";
                                            }
                                            postBenefits(Arrays.toString(urls));
                                        }
                                    } else {
                                        // A failed upload stops the indicator and shows its error.
                                        // Since uploadedCount rises only on success, this submit
                                        // can no longer reach selectedPhotoCount, and postBenefits
                                        // is not called for it.
                                        dismissLoading();
                                        showToast(info.error);
                                    }
                                }
                            }, null);
                        }
                        return null;
                    }
                }.execute(photo0Tag, photo1Tag, photo2Tag);
            }

            @Override
            public void onFailure(Throwable t, Bundle extra) {
                // A failed token request ends the submit before any photo is compressed or
                // uploaded.
                dismissLoading();
                showToast(t.getMessage());
            }
        }, this);
    }

    private void postBenefits(String imageUrls) {
        // Room, type, price and count come from the hosting BenefitsCreateActivity, so the cast
        // requires this fragment to be hosted there.
        BenefitsCreateActivity context = (BenefitsCreateActivity) getActivity();
        long roomId = context.getRoomId();
        int benefitsType = context.getChosenBenefitsType();
        String price = context.getChosenPrice();
        int num = context.getChosenNum();
        String name = mBenefitsName.getText().toString();
        // Begin and end are sent exactly as shown, as DateUtil.formatDateTime text.
        String startTime = mStart.getText().toString();
        String endTime = mEnd.getText().toString();
        TaskController.getInstance().getBenefits(roomId, benefitsType, price, num, name, imageUrls, startTime, endTime, new TaskExecutor.TaskCallback<Benefits>() {
            @Override
            public void onSuccess(Benefits data, Bundle extra, Object args) {
                dismissLoading();
                showToast(R.string.toast_content_post_success);
                // The posted event carries the activity's getRoomId() and getChosenAmount().
                RoomContentBenefitsCreateEvent event = new RoomContentBenefitsCreateEvent();
                event.benefitsId = ((BenefitsCreateActivity) getActivity()).getRoomId();
                event.amount = ((BenefitsCreateActivity) getActivity()).getChosenAmount();
                EventBusUtils.post(event);
                // Upload state is reset and the temp image files are removed before the activity
                // finishes.
                uploadedCount = 0;
                uploadedUrls.clear();
                new FileManager.CleanTempDirTask().execute();
                getActivity().finish();
            }

            @Override
            public void onFailure(Throwable t, Bundle extra) {
                dismissLoading();
                showToast(t.getMessage());
            }
        }, this);
    }
}
