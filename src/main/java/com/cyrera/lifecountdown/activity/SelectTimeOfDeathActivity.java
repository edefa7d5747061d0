/*
 * Last setup step. The hour and minute pickers show two-digit values, and Next checks that the
 * full death date-time, built from the stored year, month and day, is not in the past. It then
 * saves the time together with a flag marking setup as complete and opens the summary as the only
 * screen in the task.
 */
package com.cyrera.lifecountdown.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.application.Application;
import com.cyrera.lifecountdown.helper.DialogHelper;
import com.cyrera.lifecountdown.utility.AppData;
import com.cyrera.lifecountdown.utility.Constant;
import com.cyrera.lifecountdown.utility.Util;

import java.util.Calendar;
import java.util.Locale;

import org.holoeverywhere.widget.NumberPicker;

public class SelectTimeOfDeathActivity extends BaseActivity {
    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_time_of_death_activity);

        mHourPicker = (NumberPicker) findViewById(R.id.numberPicker_hour);
        mMinutePicker = (NumberPicker) findViewById(R.id.numberPicker_minute);

        setupTime();
    }

    private void setupTime() {
        mHourPicker.setMinValue(0);
        mHourPicker.setMaxValue(23);
        mMinutePicker.setMinValue(0);
        mMinutePicker.setMaxValue(59);

        String[] hourStrings = new String[24];
        String[] minuteStrings = new String[60];

        // Labels are zero-padded, so 7 appears as 07; each index equals its picker value because
        // both ranges start at 0.
        for (int i = 0; i < hourStrings.length; i++) {
            hourStrings[i] = String.format(Locale.getDefault(), "%02d", i);
        }

        for (int i = 0; i < minuteStrings.length; i++) {
            minuteStrings[i] = String.format(Locale.getDefault(), "%02d", i);
        }

        mHourPicker.setDisplayedValues(hourStrings);
        mMinutePicker.setDisplayedValues(minuteStrings);
    }

    private boolean validate() {
        Calendar deathCalendar = Calendar.getInstance();
        Calendar currentCalendar = Calendar.getInstance();
        int hour = mHourPicker.getValue();
        int minute = mMinutePicker.getValue();

        // Seconds are set to 0, but milliseconds keep the current value from getInstance.
        deathCalendar.set(AppData.getYearOfDeath(), AppData.getMonthOfDeath(), AppData.getDayOfDeath(), hour, minute, 0);

        // Example: at 10:30:15, picking 10:30 gives 10:30:00, which is before now and is rejected;
        // the earliest accepted choice is the next minute.
        if (deathCalendar.before(currentCalendar)) {
            DialogHelper.showDialog(this, R.string.invalid_time_of_death);
            return false;
        }

        return true;
    }

    public void onBackButtonClick(View v) {
        finish();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onNextButtonClick(View v) {
        if (validate()) {
            int hour = mHourPicker.getValue();
            int minute = mMinutePicker.getValue();

            SharedPreferences prefs = Util.getSharedPreferences();
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(Constant.PREF_TIME_HOUR_OF_DEATH, hour);
            edit.putInt(Constant.PREF_TIME_MIN_OF_DEATH, minute);
            // The flag is written in the same commit as the hour and minute, so all three are
            // stored together.
            edit.putBoolean(Constant.PREF_IS_SET_DEATH_TIME, true);
            edit.commit();

            Intent intent = new Intent(getApplicationContext(), SummaryActivity.class);
            // NEW_TASK with CLEAR_TASK makes the summary the only activity in a fresh task, so
            // Back cannot return to the setup screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                // Before Honeycomb, CLEAR_TASK is unavailable, so
                // Application.getContext().clearActivity() is called instead, on the same object
                // every BaseActivity pushes itself onto in onCreate.
                Application.getContext().clearActivity();
            }

            startActivity(intent);
        }
    }
}
