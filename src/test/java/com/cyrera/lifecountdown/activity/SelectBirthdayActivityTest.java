/*
 * Drives the birthday step through its date picker dialog. It checks what the dialog allows, the
 * language it uses, how the chosen date is shown, and that Next saves local midnight or, with no
 * date, refuses.
 */
package com.cyrera.lifecountdown.activity;

import static com.cyrera.lifecountdown.TestSupport.latestDialogMessage;
import static com.cyrera.lifecountdown.TestSupport.next;
import static com.cyrera.lifecountdown.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.TestSupport;
import com.cyrera.lifecountdown.helper.LanguageHelper;
import com.cyrera.lifecountdown.utility.Util;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectBirthdayActivityTest {
    /**
     * Set by openPicker, or directly by a test; later taps and view lookups use it.
     */
    private SelectBirthdayActivity mActivity;

    /**
     * Builds a new screen on every call, clicks the date field and returns the dialog shown last.
     * idle lets the click's dialog appear before it is read.
     */
    private DatePickerDialog openPicker() {
        mActivity = Robolectric.buildActivity(SelectBirthdayActivity.class).setup().get();
        mActivity.findViewById(R.id.textView_dob).performClick();
        TestSupport.idle();
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * updateDate only moves the picker. Clicking the positive button fires the date-set callback,
     * and idle runs whatever that callback posted.
     */
    private void pick(DatePickerDialog dialog, int year, int month, int day) {
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private static Calendar day(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    @Test
    public void pickedBirthdayIsSavedAsLocalMidnightAndOpensTheYearStep() {
        LanguageHelper.setAndUpdateLanguage("en");
        DatePickerDialog dialog = openPicker();
        pick(dialog, 1990, Calendar.MAY, 15);
        // Calendar.MAY is the 0-based month 4, shown as May.
        assertEquals("15 May 1990", ((TextView) mActivity.findViewById(R.id.textView_dob)).getText().toString());

        tap(mActivity, R.string.next);
        // clear and then set gives local midnight of 15 May 1990, so the saved value must not
        // carry any time of day.
        Calendar expected = Calendar.getInstance();
        expected.clear();
        expected.set(1990, Calendar.MAY, 15);
        assertEquals(expected.getTimeInMillis(), Util.getSharedPreferences().getLong("pref_birthday", 0));
        next(mActivity, SelectYearOfDeathActivity.class);
    }

    @Test
    public void pickerRunsFrom1900ToYesterdayInTheSavedLanguage() {
        LanguageHelper.setAndUpdateLanguage("en");
        DatePickerDialog dialog = openPicker();
        // The dialog's own context must carry the saved locale, not only the activity's.
        assertEquals("en", dialog.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // getMinDate is in milliseconds; day() converts it in the default zone, which gives 1
        // January 1900.
        Calendar min = day(dialog.getDatePicker().getMinDate());
        assertEquals(1900, min.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, min.get(Calendar.MONTH));
        assertEquals(1, min.get(Calendar.DAY_OF_MONTH));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar max = day(dialog.getDatePicker().getMaxDate());
        // Only the day of the year is compared for the upper bound, because the max date may hold
        // a time of day. The next two checks show the picker opens on yesterday.
        assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), max.get(Calendar.DAY_OF_YEAR));
        assertEquals(yesterday.get(Calendar.YEAR), dialog.getDatePicker().getYear());
        assertEquals(yesterday.get(Calendar.DAY_OF_MONTH), dialog.getDatePicker().getDayOfMonth());

        LanguageHelper.setAndUpdateLanguage("th");
        // A new screen is built after the switch, so it picks up Thai.
        dialog = openPicker();
        assertEquals("th", dialog.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void thaiDateShowsTheBuddhistEraYear() {
        // No language is saved in this test, and the Thai format applies: 1990 + 543 = 2533.
        pick(openPicker(), 1990, Calendar.MAY, 15);
        assertEquals("15 พฤษภาคม 2533", ((TextView) mActivity.findViewById(R.id.textView_dob)).getText().toString());
    }

    @Test
    public void nextWithoutADateAsksForOneAndStays() {
        LanguageHelper.setAndUpdateLanguage("en");
        mActivity = Robolectric.buildActivity(SelectBirthdayActivity.class).setup().get();
        // Next is tapped before any date is picked. The screen must show the prompt, start nothing
        // and save no birthday.
        tap(mActivity, R.string.next);
        assertEquals(mActivity.getString(R.string.select_dob), latestDialogMessage());
        assertEquals(null, shadowOf(mActivity).getNextStartedActivity());
        assertFalse(Util.getSharedPreferences().contains("pref_birthday"));

        tap(mActivity, R.string.back);
        assertTrue(mActivity.isFinishing());
    }
}
