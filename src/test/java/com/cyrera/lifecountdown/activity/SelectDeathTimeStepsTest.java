/*
 * Walks the death-time steps: year, month, day and time. Each step reads the earlier choices from
 * preferences, limits its picker to dates not yet past, and saves its own value on Next. The last
 * step starts the summary only when the time is in the future.
 */
package com.cyrera.lifecountdown.activity;

import static com.cyrera.lifecountdown.TestSupport.latestDialogMessage;
import static com.cyrera.lifecountdown.TestSupport.next;
import static com.cyrera.lifecountdown.TestSupport.started;
import static com.cyrera.lifecountdown.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.NumberPicker;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.helper.LanguageHelper;
import com.cyrera.lifecountdown.utility.Util;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectDeathTimeStepsTest {
    /**
     * JUnit creates a new instance for each test, so today's date is read once when each test
     * starts.
     */
    private final Calendar mToday = Calendar.getInstance();
    private final int mThisYear = mToday.get(Calendar.YEAR);

    private static SharedPreferences prefs() {
        return Util.getSharedPreferences();
    }

    /**
     * Writes the year, the 0-based month and the day that later steps read. Tests pass 0 for any
     * field the step under test ignores.
     */
    private static void saveDate(int year, int month, int day) {
        prefs().edit().putInt("pref_year_of_death", year).putInt("pref_month_of_death", month)
                .putInt("pref_day_of_death", day).commit();
    }

    private static NumberPicker picker(android.app.Activity activity, int id) {
        return (NumberPicker) activity.findViewById(id);
    }

    @Test
    public void yearStepOffersTwoHundredYearsWithTheAgeThenAndSavesTheChoice() {
        LanguageHelper.setAndUpdateLanguage("en");
        Calendar birthday = Calendar.getInstance();
        // Only the year matters here; the age label uses the difference in years alone.
        birthday.set(1990, Calendar.MAY, 15);
        prefs().edit().putLong("pref_birthday", birthday.getTimeInMillis()).commit();
        SelectYearOfDeathActivity activity = Robolectric.buildActivity(SelectYearOfDeathActivity.class).setup().get();
        NumberPicker years = picker(activity, R.id.numberPicker);
        // The range runs from this year to 200 years later, inclusive, which gives 201 labels.
        assertEquals(mThisYear, years.getMinValue());
        assertEquals(mThisYear + 200, years.getMaxValue());
        assertEquals(201, years.getDisplayedValues().length);
        // For example, in 2030 the first label reads "2030 age 40 years".
        assertEquals(mThisYear + " age " + (mThisYear - 1990) + " years", years.getDisplayedValues()[0]);

        years.setValue(mThisYear + 40);
        tap(activity, R.string.next);
        // The picked value is saved unchanged as the death year.
        assertEquals(mThisYear + 40, prefs().getInt("pref_year_of_death", 0));
        next(activity, SelectMonthOfDeathActivity.class);
    }

    @Test
    public void thaiYearsAreShownInTheBuddhistEraAndSavedGregorian() {
        Calendar birthday = Calendar.getInstance();
        birthday.set(1990, Calendar.MAY, 15);
        prefs().edit().putLong("pref_birthday", birthday.getTimeInMillis()).commit();
        SelectYearOfDeathActivity activity = Robolectric.buildActivity(SelectYearOfDeathActivity.class).setup().get();
        NumberPicker years = picker(activity, R.id.numberPicker);
        assertEquals(mThisYear + 543, years.getMinValue());
        assertEquals((mThisYear + 543) + " อายุ " + (mThisYear - 1990) + " ปี", years.getDisplayedValues()[0]);

        // This picks this year + 553. Next must subtract 543 and save this year + 10 as a
        // Gregorian year.
        years.setValue(mThisYear + 543 + 10);
        tap(activity, R.string.next);
        assertEquals(mThisYear + 10, prefs().getInt("pref_year_of_death", 0));
    }

    @Test
    public void monthStepStartsAtThisMonthOnlyInThisYearAndSavesTheChoice() {
        LanguageHelper.setAndUpdateLanguage("en");
        // With the death year set to this year, months already past are left out. The picker
        // starts at today's 0-based month, and label 0 is that month's name.
        saveDate(mThisYear, 0, 0);
        SelectMonthOfDeathActivity activity = Robolectric.buildActivity(SelectMonthOfDeathActivity.class).setup().get();
        NumberPicker months = picker(activity, R.id.numberPicker);
        assertEquals(mToday.get(Calendar.MONTH), months.getMinValue());
        assertEquals(activity.getResources().getStringArray(R.array.month_array)[mToday.get(Calendar.MONTH)], months.getDisplayedValues()[0]);

        // In a later year all twelve months are offered, from 0 (January) to 11 (December).
        saveDate(mThisYear + 1, 0, 0);
        activity = Robolectric.buildActivity(SelectMonthOfDeathActivity.class).setup().get();
        months = picker(activity, R.id.numberPicker);
        assertEquals(Calendar.JANUARY, months.getMinValue());
        assertEquals(Calendar.DECEMBER, months.getMaxValue());
        assertEquals("December", months.getDisplayedValues()[11]);

        months.setValue(Calendar.MARCH);
        tap(activity, R.string.next);
        // March is saved as its 0-based value 2. The -1 default makes the check fail if nothing
        // was saved.
        assertEquals(Calendar.MARCH, prefs().getInt("pref_month_of_death", -1));
        next(activity, SelectDayOfDeathActivity.class);
    }

    @Test
    public void dayStepStartsTodayOnlyInThisMonthAndLabelsTheWeekday() {
        LanguageHelper.setAndUpdateLanguage("en");
        // In this month of this year, the days run from today to the month's last day.
        saveDate(mThisYear, mToday.get(Calendar.MONTH), 0);
        SelectDayOfDeathActivity activity = Robolectric.buildActivity(SelectDayOfDeathActivity.class).setup().get();
        NumberPicker days = picker(activity, R.id.numberPicker);
        assertEquals(mToday.get(Calendar.DAY_OF_MONTH), days.getMinValue());
        assertEquals(mToday.getActualMaximum(Calendar.DAY_OF_MONTH), days.getMaxValue());

        // 1 February 2030 is a Friday, and February 2030 has 28 days.
        saveDate(2030, Calendar.FEBRUARY, 0);
        activity = Robolectric.buildActivity(SelectDayOfDeathActivity.class).setup().get();
        days = picker(activity, R.id.numberPicker);
        assertEquals(1, days.getMinValue());
        assertEquals(28, days.getMaxValue());
        // A label ends with the weekday, padding and a two-digit day. Index 2 is day 3, two days
        // after Friday 1, so it is a Sunday.
        assertTrue(days.getDisplayedValues()[0].endsWith("Friday    01"));
        assertTrue(days.getDisplayedValues()[2].endsWith("Sunday    03"));

        days.setValue(14);
        tap(activity, R.string.next);
        assertEquals(14, prefs().getInt("pref_day_of_death", -1));
        next(activity, SelectTimeOfDeathActivity.class);
    }

    @Test
    public void timeAlreadyPastIsRefusedAndSavesNothing() {
        LanguageHelper.setAndUpdateLanguage("en");
        // Today's date with the pickers as built must count as a time already past.
        saveDate(mThisYear, mToday.get(Calendar.MONTH), mToday.get(Calendar.DAY_OF_MONTH));
        SelectTimeOfDeathActivity activity = Robolectric.buildActivity(SelectTimeOfDeathActivity.class).setup().get();
        assertEquals(23, picker(activity, R.id.numberPicker_hour).getMaxValue());
        // Hours run from 0 to 23, and minute labels are strings, with index 59 reading "59".
        assertEquals("59", picker(activity, R.id.numberPicker_minute).getDisplayedValues()[59]);

        tap(activity, R.string.next);
        assertEquals(activity.getString(R.string.invalid_time_of_death), latestDialogMessage());
        // The flag is missing and nothing has started, which shows the refusal wrote nothing.
        assertFalse(prefs().contains("pref_is_set_death_time"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void validTimeIsSavedAndOpensTheSummaryAsTheOnlyScreen() {
        // A date next year makes any hour and minute valid.
        saveDate(mThisYear + 1, Calendar.JUNE, 10);
        SelectTimeOfDeathActivity activity = Robolectric.buildActivity(SelectTimeOfDeathActivity.class).setup().get();
        picker(activity, R.id.numberPicker_hour).setValue(7);
        picker(activity, R.id.numberPicker_minute).setValue(30);
        tap(activity, R.string.next);

        assertEquals(7, prefs().getInt("pref_time_hour_of_death", -1));
        assertEquals(30, prefs().getInt("pref_time_min_of_death", -1));
        assertTrue(prefs().getBoolean("pref_is_set_death_time", false));
        Intent intent = started(activity, SummaryActivity.class);
        // These flags clear the task, so the setup steps do not remain behind the summary. The
        // equality check also rules out any other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }
}
