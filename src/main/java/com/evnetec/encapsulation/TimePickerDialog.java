/*
 * Wraps a DatePickerDialog that opens on today's date and reports back through the hosting page,
 * which must implement TimePickerDialogInterface. Confirming stores the date and calls
 * positiveListener; the 取消 button and a cancel both call negativeListener. The page then reads the
 * stored date through the getters.
 */
package com.evnetec.encapsulation;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择框: 确定后 getYear()/getMonth()(1-12)/getDay() 为所选日期, 并通知页面
 */
public class TimePickerDialog {

    /** 使用日期选择框的页面实现 */
    public interface TimePickerDialogInterface {
        void positiveListener();

        void negativeListener();
    }

    private final Context context;
    /**
     * All three stay 0 until a date is first confirmed, and a later cancelled dialog leaves the
     * last confirmed date in place.
     */
    private int year, month, day;

    /** @param context 实现了 TimePickerDialogInterface 的页面 */
    public TimePickerDialog(Context context) {
        this.context = context;
    }

    public void showDatePickerDialog() {
        // The cast happens when the dialog is shown, so a context that does not implement the
        // interface throws ClassCastException here.
        final TimePickerDialogInterface listener = (TimePickerDialogInterface) context;
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                year = y;
                // DatePicker months are zero-based: choosing March gives m = 2, stored as 3.
                month = m + 1;
                day = d;
                listener.positiveListener();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.negativeListener();
            }
        });
        // Leaving the picker by back or a tap outside it cancels it as 取消 does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.negativeListener();
            }
        });
        dialog.show();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
