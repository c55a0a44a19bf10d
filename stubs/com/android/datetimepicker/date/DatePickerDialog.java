// Stand-in for the date picker dialog of the com.android.datetimepicker fork: a support
// DialogFragment holding the platform DatePicker and a "done" button. On done the date verify
// listener (when set) decides; an accepted date goes to the date set listener and the dialog
// closes, a refused one leaves it open. The view created listener gets the dialog's view, whose
// button carries the application's "done" id.
package com.android.datetimepicker.date;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Nothing is kept in `onSaveInstanceState` here. The library's dialog saves the chosen date and
 * restores it on recreation, but in this stub a recreated dialog starts with `year`, `month` and
 * `day` at zero and the year range back at 1900 to 2100.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    public interface OnDateVerifyListener {
        boolean onDateVerify(int year, int month, int day);
    }

    public interface OnDialogViewCreatedListener {
        void onDialogViewCreated(View view);
    }

    private OnDateSetListener callback;
    private OnDateVerifyListener verifyListener;
    private OnDialogViewCreatedListener viewCreatedListener;
    private int year;
    private int month;
    private int day;
    private int minYear = 1900;
    private int maxYear = 2100;
    private DatePicker picker;

    public static DatePickerDialog newInstance(OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callback = callback;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setYearRange(int startYear, int endYear) {
        if (endYear < startYear) {
            throw new IllegalArgumentException("Year end must be larger than or equal to year start");
        }
        minYear = startYear;
        maxYear = endYear;
        if (picker != null) {
            applyYearRange();
        }
    }

    public void setOnDateVerifyListener(OnDateVerifyListener listener) {
        verifyListener = listener;
    }

    public void setOnDialogViewCreatedListener(OnDialogViewCreatedListener listener) {
        viewCreatedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        picker = new DatePicker(getActivity());
        applyYearRange();
        picker.updateDate(year, month, day);
        view.addView(picker);
        Button done = new Button(getActivity());
        done.setId(getResources().getIdentifier("done", "id", getActivity().getPackageName()));
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        view.addView(done);
        if (viewCreatedListener != null) {
            viewCreatedListener.onDialogViewCreated(view);
        }
        return view;
    }

    private void applyYearRange() {
        Calendar min = Calendar.getInstance();
        min.set(minYear, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar max = Calendar.getInstance();
        max.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        picker.setMinDate(min.getTimeInMillis());
        picker.setMaxDate(max.getTimeInMillis());
    }

    private void onDone() {
        year = picker.getYear();
        month = picker.getMonth();
        day = picker.getDayOfMonth();
        if (verifyListener != null && !verifyListener.onDateVerify(year, month, day)) {
            return;
        }
        if (callback != null) {
            callback.onDateSet(this, year, month, day);
        }
        dismiss();
    }
}
