/*
 * First step of the countdown setup. Tapping the date-of-birth text opens a date picker, and the
 * chosen date is kept in mBirthDate and shown in a Thai or English format. Next stores it in
 * shared preferences before opening year-of-death selection. mBirthDate stays null until a date is
 * picked, and validate() uses that to block moving on.
 */
package com.cyrera.lifecountdown.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.helper.DialogHelper;
import com.cyrera.lifecountdown.helper.LanguageHelper;
import com.cyrera.lifecountdown.utility.Constant;
import com.cyrera.lifecountdown.utility.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.holoeverywhere.widget.datetimepicker.date.DatePickerDialog;

public class SelectBirthdayActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Local midnight of the picked birthday, or null while nothing has been chosen.
     */
    private Date mBirthDate;
    private TextView mDOBTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_birthday_activity);

        mDOBTextView = (TextView) findViewById(R.id.textView_dob);

        setListeners();
    }

    private void setListeners() {
        mDOBTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());

                // Reopening the picker starts on the previous choice; the first time, it starts on
                // yesterday, which is also the latest allowed date.
                if (mBirthDate != null) {
                    calendar.setTime(mBirthDate);
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                }

                int year = calendar.get(Calendar.YEAR);
                int monthOfYear = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                Calendar minCalendar = Calendar.getInstance(Locale.getDefault());
                Calendar maxCalendar = Calendar.getInstance(Locale.getDefault());

                minCalendar.set(1900, 0, 1);
                // The maximum is yesterday, so today or any future day cannot be picked as a
                // birthday.
                maxCalendar.add(Calendar.DAY_OF_MONTH, -1);

                DatePickerDialog dialog = DatePickerDialog.newInstance(SelectBirthdayActivity.this, year, monthOfYear, dayOfMonth);
                dialog.setMinDate(minCalendar.getTime().getTime());
                dialog.setMaxDate(maxCalendar.getTime().getTime());
                // Only "th" gets the Thai locale; every other language falls back to English for
                // the picker.
                dialog.setLocale(LanguageHelper.getLanguage().equalsIgnoreCase("th") ? new Locale("th") : Locale.ENGLISH);
                dialog.show(getSupportFragmentManager());
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Hours, minutes, seconds and milliseconds are zeroed, so the stored birthday is midnight
        // of the chosen day rather than the time the picker was used.
        calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        mBirthDate = calendar.getTime();

        updateDOB();
    }

    private void updateDOB() {
        if (mBirthDate == null) {
            mDOBTextView.setText(R.string.select_dob);
        } else if (LanguageHelper.getLanguage().equals("th")) {
            Calendar calendar = Calendar.getInstance(new Locale("th"));
            calendar.setTime(mBirthDate);

            // Thai dates show the Buddhist Era year
            DateFormat sdf = new SimpleDateFormat("d MMMM", new Locale("th"));
            // Example: a birthday in Gregorian year 1990 is shown with the year 2533 after the day
            // and month.
            mDOBTextView.setText(sdf.format(mBirthDate) + " " + (calendar.get(Calendar.YEAR) + 543));
        } else {
            DateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            mDOBTextView.setText(sdf.format(mBirthDate));
        }
    }

    public boolean validate() {
        if (mBirthDate == null) {
            // The dialog reuses the select_dob prompt string as its message.
            DialogHelper.showDialog(this, R.string.select_dob);
            return false;
        }

        return true;
    }

    public void onBackButtonClick(View v) {
        finish();
    }

    public void onNextButtonClick(View v) {
        if (validate()) {
            SharedPreferences prefs = Util.getSharedPreferences();
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong(Constant.PREF_BIRTHDAY, mBirthDate.getTime());
            // commit() writes synchronously, so the birthday is stored before the next screen is
            // started.
            edit.commit();

            Intent intent = new Intent(getApplicationContext(), SelectYearOfDeathActivity.class);
            startActivity(intent);
        }
    }
}
