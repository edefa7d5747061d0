/*
 * Second setup step. It lists years from the current one to 200 years ahead, each labelled with
 * the age reached that year, and saves the picked year before opening month selection. In Thai the
 * picker works in Buddhist Era years, and the offset is removed before saving, so the stored year
 * is always Gregorian.
 */
package com.cyrera.lifecountdown.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.helper.LanguageHelper;
import com.cyrera.lifecountdown.utility.AppData;
import com.cyrera.lifecountdown.utility.Constant;
import com.cyrera.lifecountdown.utility.Util;

import java.util.Calendar;

import org.holoeverywhere.widget.NumberPicker;

public class SelectYearOfDeathActivity extends BaseActivity {
    private NumberPicker mYearPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_year_of_death_activity);

        mYearPicker = (NumberPicker) findViewById(R.id.numberPicker);

        setupYears();
    }

    private void setupYears() {
        int minYear = Calendar.getInstance().get(Calendar.YEAR);
        int maxYear = minYear + 200;

        // Thai years are shown in the Buddhist Era
        if (LanguageHelper.getLanguage().equals("th")) {
            // Shifting both min and max keeps the picker values in the displayed era, so
            // getValue() returns the Buddhist year when the language is Thai.
            minYear += 543;
            maxYear += 543;
        }

        mYearPicker.setMinValue(minYear);
        mYearPicker.setMaxValue(maxYear);
        mYearPicker.setDisplayedValues(getDisplayedValues(minYear, maxYear));
        mYearPicker.setWrapSelectorWheel(false);
    }

    private String[] getDisplayedValues(int minYear, int maxYear) {
        int yearOfBirth = AppData.getBirthCalendar().get(Calendar.YEAR);

        String[] displayedValues = new String[maxYear - minYear + 1];
        String ageString = getString(R.string.age);
        String ageUnitString = getString(R.string.age_unit);

        if (LanguageHelper.getLanguage().equals("th")) {
            // The birth year gets the same shift, so the age is unaffected; for example, birth
            // 1990 and year 2050 give age 60, as do 2533 and 2593.
            yearOfBirth += 543;
        }

        for (int year = minYear; year <= maxYear; year++) {
            // Each label is the year, the age text, the age and the unit text, separated by single
            // spaces; the index year - minYear maps a picker value onto the array.
            displayedValues[year - minYear] = new StringBuilder(String.valueOf(year)).append(" ").append(ageString).append(" ").append(year - yearOfBirth).append(" ").append(ageUnitString).toString();
        }

        return displayedValues;
    }

    public void onBackButtonClick(View v) {
        finish();
    }

    public void onNextButtonClick(View v) {
        int yearOfDeath = mYearPicker.getValue();

        if (LanguageHelper.getLanguage().equals("th")) {
            // Converts back to Gregorian; for example, the Thai value 2593 is stored as 2050.
            yearOfDeath -= 543;
        }

        SharedPreferences prefs = Util.getSharedPreferences();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(Constant.PREF_YEAR_OF_DEATH, yearOfDeath);
        edit.commit();

        Intent intent = new Intent(getApplicationContext(), SelectMonthOfDeathActivity.class);
        startActivity(intent);
    }
}
