/*
 * Stand-in for HoloEverywhere's DatePickerDialog, written from this project's calls: a
 * DialogFragment showing Android's own android.app.DatePickerDialog, limited to the given dates and
 * shown in the given locale.
 */
package org.holoeverywhere.widget.datetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;

import java.util.Locale;

public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener mListener;
    private int mYear;
    private int mMonthOfYear;
    private int mDayOfMonth;
    private long mMinDate;
    private long mMaxDate;
    private Locale mLocale = Locale.getDefault();

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mListener = listener;
        dialog.mYear = year;
        dialog.mMonthOfYear = monthOfYear;
        dialog.mDayOfMonth = dayOfMonth;
        return dialog;
    }

    public void setMinDate(long minDate) {
        mMinDate = minDate;
    }

    public void setMaxDate(long maxDate) {
        mMaxDate = maxDate;
    }

    public void setLocale(Locale locale) {
        mLocale = locale;
    }

    public void show(FragmentManager manager) {
        show(manager, DatePickerDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Configuration config = new Configuration(getActivity().getResources().getConfiguration());
        config.setLocale(mLocale);
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), getActivity().getTheme());
        context.applyOverrideConfiguration(config);

        // This stub shows the platform date picker, not the library's own month and year views.
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(context, this, mYear, mMonthOfYear, mDayOfMonth);
        dialog.getDatePicker().setMinDate(mMinDate);
        dialog.getDatePicker().setMaxDate(mMaxDate);
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mListener.onDateSet(this, year, monthOfYear, dayOfMonth);
    }
}
