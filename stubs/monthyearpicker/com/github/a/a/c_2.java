package com.github.a.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for the unidentified library's month-and-year picker dialog (see b_2): two wheels,
 * month and year, starting at the given month; OK reports the pick to the listener.
 */
public class c_2 extends DialogFragment {
    private int month;
    private int year;
    private b_2.a_2 listener;

    /** A picker opening at {@code month} (0-based) of {@code year}. */
    public static c_2 a(int month, int year) {
        c_2 picker = new c_2();
        picker.month = month;
        picker.year = year;
        return picker;
    }

    public void a(b_2.a_2 listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final NumberPicker monthPicker = new NumberPicker(requireContext());
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(new java.text.DateFormatSymbols().getShortMonths());
        monthPicker.setValue(month);
        final NumberPicker yearPicker = new NumberPicker(requireContext());
        yearPicker.setMinValue(year - 100);
        yearPicker.setMaxValue(year + 100);
        yearPicker.setValue(year);
        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.addView(monthPicker);
        wheels.addView(yearPicker);
        return new AlertDialog.Builder(requireContext())
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    month = monthPicker.getValue();
                    year = yearPicker.getValue();
                    if (listener != null) {
                        listener.a(year, month);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
