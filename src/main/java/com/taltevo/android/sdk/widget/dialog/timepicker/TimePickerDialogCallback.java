package com.taltevo.android.sdk.widget.dialog.timepicker;

public interface TimePickerDialogCallback {
    /**
     * The chosen time, formatted by the picker type and in epoch milliseconds.
     */
    void onConfirm(String startTimeStr, long startTime);

    void onClear();
}
