/*
 * Third setup step: offers the months still available in the stored year of death, then saves the
 * picked zero-based month before opening day selection.
 */
package com.cyrera.lifecountdown.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.utility.AppData;
import com.cyrera.lifecountdown.utility.Constant;
import com.cyrera.lifecountdown.utility.Util;

import java.util.Arrays;
import java.util.Calendar;

import org.holoeverywhere.widget.NumberPicker;

public class SelectMonthOfDeathActivity extends BaseActivity {
    private NumberPicker mMonthPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_month_of_death_activity);

        mMonthPicker = (NumberPicker) findViewById(R.id.numberPicker);

        setupMonths();
    }

    private void setupMonths() {
        Calendar calendar = Calendar.getInstance();

        // In the current year, months already past are excluded; any other year offers all twelve.
        if (AppData.getYearOfDeath() == calendar.get(Calendar.YEAR)) {
            mMonthPicker.setMinValue(calendar.get(Calendar.MONTH));
        } else {
            mMonthPicker.setMinValue(Calendar.JANUARY);
        }

        mMonthPicker.setMaxValue(Calendar.DECEMBER);
        mMonthPicker.setWrapSelectorWheel(false);
        // Labels are sliced to the picker range. For example, with a minimum of 5,
        // copyOfRange(names, 5, 12) keeps the seven names at indices 5 to 11, while getValue()
        // still returns the Calendar month number.
        mMonthPicker.setDisplayedValues(Arrays.copyOfRange(getResources().getStringArray(R.array.month_array), mMonthPicker.getMinValue(), mMonthPicker.getMaxValue() + 1));
    }

    public void onBackButtonClick(View v) {
        finish();
    }

    public void onNextButtonClick(View v) {
        int monthOfDeath = mMonthPicker.getValue();
        SharedPreferences prefs = Util.getSharedPreferences();
        SharedPreferences.Editor edit = prefs.edit();
        // The stored value uses Calendar's 0-based months, where JANUARY is 0.
        edit.putInt(Constant.PREF_MONTH_OF_DEATH, monthOfDeath);
        edit.commit();

        Intent intent = new Intent(getApplicationContext(), SelectDayOfDeathActivity.class);
        startActivity(intent);
    }
}
