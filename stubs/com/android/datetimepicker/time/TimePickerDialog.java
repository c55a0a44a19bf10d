// Stand-in for the time picker dialog of the com.android.datetimepicker fork: a support
// DialogFragment holding a RadialPickerLayout and a "done" button. On done the time verify
// listener (when set) decides; an accepted time goes to the time set listener and the dialog
// closes, a refused one leaves it open.
package com.android.datetimepicker.time;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Nothing is kept in `onSaveInstanceState` here. The library's dialog saves its hour, minute and
 * 24-hour mode, but in this stub a recreated dialog starts at 0:00 in 12-hour mode.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    public interface OnTimeVerifyListener {
        boolean onTimeVerify(int hour, int minute);
    }

    private OnTimeSetListener callback;
    private OnTimeVerifyListener verifyListener;
    private int hour;
    private int minute;
    private boolean is24HourMode;
    private RadialPickerLayout picker;

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.callback = callback;
        dialog.hour = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    public void setOnTimeVerifyListener(OnTimeVerifyListener listener) {
        verifyListener = listener;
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
        picker = new RadialPickerLayout(getActivity(), hour, minute, is24HourMode);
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
        return view;
    }

    private void onDone() {
        hour = picker.getHours();
        minute = picker.getMinutes();
        if (verifyListener != null && !verifyListener.onTimeVerify(hour, minute)) {
            return;
        }
        if (callback != null) {
            callback.onTimeSet(picker, hour, minute);
        }
        dismiss();
    }
}
