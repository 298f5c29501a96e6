// Stand-in for PersianMaterialDateTimePicker (not served by the registry): only the members this app calls.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

/** Picks a Persian date with three number wheels (year, month 1-12, day); months reach the listener 0-based. */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    /** The view the picker opens on; all wheels show at once here. */
    public enum InitialView {
        YEAR_VIEW
    }

    private OnDateSetListener callBack;
    private int year;
    private int month;
    private int day;
    private PersianCalendar maxDate;
    private boolean themeDark;

    // the font path is not applied: the wheels use the platform font
    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth,
                                               InitialView initialView, String fontPath) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callBack = callBack;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setMaxDate(PersianCalendar calendar) {
        maxDate = calendar;
    }

    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker yearPicker = addPicker(wheels, 1300, maxDate != null ? maxDate.getPersianYear() : 1450, year);
        final NumberPicker monthPicker = addPicker(wheels, 1, 12, month + 1);
        final NumberPicker dayPicker = addPicker(wheels, 1, 31, day);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayPicker.setMaxValue(daysInMonth(yearPicker.getValue(), monthPicker.getValue() - 1));
            }
        };
        yearPicker.setOnValueChangedListener(fitDays);
        monthPicker.setOnValueChangedListener(fitDays);
        fitDays.onValueChange(monthPicker, 0, 0);
        return new AlertDialog.Builder(context, themeDark ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PersianCalendar picked = new PersianCalendar();
                        picked.setPersianDate(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
                        // Dates past the max can be picked on the wheels and are clamped on OK
                        // here, whereas the library's picker does not offer days past the max
                        // date.
                        if (maxDate != null && picked.after(maxDate))
                            picked = maxDate;
                        if (callBack != null)
                            callBack.onDateSet(DatePickerDialog.this, picked.getPersianYear(), picked.getPersianMonth(),
                                    picked.getPersianDay());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private static NumberPicker addPicker(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        parent.addView(picker);
        return picker;
    }

    // 31 days in the first six months, 30 in the next five, 29 in Esfand (30 in a leap year)
    private static int daysInMonth(int year, int month) {
        if (month < 6)
            return 31;
        if (month < 11)
            return 30;
        PersianCalendar esfand30 = new PersianCalendar();
        esfand30.setPersianDate(year, 11, 30);
        return esfand30.getPersianMonth() == 11 ? 30 : 29;
    }
}
