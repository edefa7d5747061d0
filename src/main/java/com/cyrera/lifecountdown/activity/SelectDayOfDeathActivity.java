/*
 * Fourth setup step. It builds a day picker for the stored year and month of death, labels each
 * day with its weekday name padded so the numbers line up, and on Next saves the picked day before
 * moving to time selection. Days already past in the current month are left out. The picker's
 * value is the day of month itself, not an index into the labels.
 */
package com.cyrera.lifecountdown.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.utility.AppData;
import com.cyrera.lifecountdown.utility.Constant;
import com.cyrera.lifecountdown.utility.Util;

import java.util.Calendar;
import java.util.Locale;

import org.holoeverywhere.widget.NumberPicker;

public class SelectDayOfDeathActivity extends BaseActivity {
    private NumberPicker mDayPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_day_of_death_activity);

        mDayPicker = (NumberPicker) findViewById(R.id.numberPicker);

        setupDays();
    }

    private void setupDays() {
        int yearOfDeath = AppData.getYearOfDeath();
        int monthOfDeath = AppData.getMonthOfDeath();
        Calendar calendar = Calendar.getInstance();
        // Day is set to 1 first, so a current day such as the 31st cannot roll a shorter target
        // month like February into the next month when the fields are computed.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, yearOfDeath);
        calendar.set(Calendar.MONTH, monthOfDeath);
        Calendar currentCalendar = Calendar.getInstance();
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int startDay;

        // Only when the death month is the current month does the list start at today; for
        // example, on the 20th of a 31-day month it holds 12 days, 20 through 31.
        if (yearOfDeath == currentCalendar.get(Calendar.YEAR) && monthOfDeath == currentCalendar.get(Calendar.MONTH)) {
            startDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            startDay = 1;
        }

        String[] dayStrings = new String[maxDay - startDay + 1];
        String[] dayOfWeekNames = getResources().getStringArray(R.array.day_array);

        // Pad shorter weekday names with six-per-em spaces so the day numbers line up
        Paint paint = mDayPicker.getSelectorWheelPaint();
        // The width of one padding space is the unit used to count how much padding each weekday
        // name needs.
        float spaceWidth = paint.measureText("\u2006");
        float[] dayOfWeekWidths = new float[7];
        float maxWidth = -1;
        int[] extraSpaceSizes = new int[7];

        for (int i = 0; i < 7; i++) {
            float width = paint.measureText(dayOfWeekNames[i]);

            dayOfWeekWidths[i] = width;

            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        for (int i = 0; i < 7; i++) {
            float diffWidth = maxWidth - dayOfWeekWidths[i];
            // Adding 0.5 before the cast rounds to the nearest whole space: a 10px gap with 3px
            // spaces gives 3.83, so 3 spaces.
            extraSpaceSizes[i] = (int) (diffWidth / spaceWidth + 0.5f);
        }

        for (int day = startDay; day <= maxDay; day++) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            int index = day - startDay;
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so day_array is read with entry 0 as Sunday
            // and must hold at least seven names.
            int extraSpaceSize = extraSpaceSizes[dayOfWeek - 1];
            StringBuilder dayString = new StringBuilder();

            for (int spaceIndex = 0; spaceIndex < extraSpaceSize; spaceIndex++) {
                dayString.append("\u2006");
            }

            dayString.append(String.format(Locale.getDefault(), "%s    %02d", dayOfWeekNames[dayOfWeek - 1], day));

            dayStrings[index] = dayString.toString();
        }

        // Min and max are the actual day numbers, and dayStrings has exactly maxDay - startDay + 1
        // entries to match that range.
        mDayPicker.setMinValue(startDay);
        mDayPicker.setMaxValue(maxDay);
        mDayPicker.setWrapSelectorWheel(false);
        mDayPicker.setDisplayedValues(dayStrings);
    }

    public void onBackButtonClick(View v) {
        finish();
    }

    public void onNextButtonClick(View v) {
        int dayOfDeath = mDayPicker.getValue();
        SharedPreferences prefs = Util.getSharedPreferences();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(Constant.PREF_DAY_OF_DEATH, dayOfDeath);
        edit.commit();

        Intent intent = new Intent(getApplicationContext(), SelectTimeOfDeathActivity.class);
        startActivity(intent);
    }
}
