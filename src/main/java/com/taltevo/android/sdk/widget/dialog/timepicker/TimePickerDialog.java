/*
 * Chains a date dialog into a 24-hour time dialog that share one Calendar, which starts at the
 * current time unless setInitialPickerTime() moves it. The picked date is written into the
 * calendar before the time dialog opens; the time dialog then adds hour and minute and reports the
 * result. The callback must be set before show(), since confirming or clearing calls it.
 */
package com.taltevo.android.sdk.widget.dialog.timepicker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.taltevo.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date, then a time of day, and hands the result to the callback. The date dialog's
 * neutral button clears.
 */
public class TimePickerDialog {

    public enum PickerType {
        YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm");

        final String pattern;

        PickerType(String pattern) {
            this.pattern = pattern;
        }
    }

    private final PickerType mType;
    private final Calendar mCalendar = Calendar.getInstance();
    private TimePickerDialogCallback mCallback;

    public TimePickerDialog(Context context, PickerType type) {
        mType = type;
    }

    public void setTimePickerDialogCallback(TimePickerDialogCallback callback) {
        mCallback = callback;
    }

    public void setInitialPickerTime(long millis) {
        mCalendar.setTimeInMillis(millis);
    }

    public void show(Activity activity) {
        DatePickerDialog dateDialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            // Only year, month and day change here; the earlier hour and minute stay and seed the
            // time dialog.
            mCalendar.set(year, month, day);
            new android.app.TimePickerDialog(activity, (timeView, hour, minute) -> {
                mCalendar.set(Calendar.HOUR_OF_DAY, hour);
                mCalendar.set(Calendar.MINUTE, minute);
                // Seconds and milliseconds are zeroed, so picking 14:30 reports text ending in
                // 14:30 and a millis value on the exact minute.
                mCalendar.set(Calendar.SECOND, 0);
                mCalendar.set(Calendar.MILLISECOND, 0);
                mCallback.onConfirm(new SimpleDateFormat(mType.pattern, Locale.US).format(mCalendar.getTime()),
                        mCalendar.getTimeInMillis());
            }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true).show();
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        // Clear reports onClear() without touching the calendar, so a later show() still starts
        // from the last picked time.
        dateDialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.sdk_clear),
                (dialog, which) -> mCallback.onClear());
        dateDialog.show();
    }
}
