/*
 * Covers the launcher's two paths. With no saved death time, it offers the two languages; tapping
 * one saves it and opens the birthday step in that language. With a saved time, it schedules the
 * notification alarm, starts the summary and finishes.
 */
package com.cyrera.lifecountdown.activity;

import static com.cyrera.lifecountdown.TestSupport.next;
import static com.cyrera.lifecountdown.TestSupport.saveDeathIn1234Days;
import static com.cyrera.lifecountdown.TestSupport.started;
import static com.cyrera.lifecountdown.TestSupport.tap;
import static com.cyrera.lifecountdown.TestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.helper.LanguageHelper;
import com.cyrera.lifecountdown.service.NotificationPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void freshInstallShowsTheLanguageChoice() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        viewWithText(activity, R.string.language_thai);
        viewWithText(activity, R.string.language_english);
    }

    @Test
    public void eachLanguageButtonSavesItAndOpensTheBirthdayStepInIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both taps happen on the same activity, which shows that the launcher stays open and each
        // tap starts its own birthday step.
        tap(activity, R.string.language_english);
        assertEquals("en", LanguageHelper.getLanguage());
        SelectBirthdayActivity birthday = next(activity, SelectBirthdayActivity.class);
        // The string is read from the new activity, which proves the saved language reached its
        // resources.
        assertEquals("Select your date of birth", birthday.getString(R.string.select_dob));

        tap(activity, R.string.language_thai);
        assertEquals("th", LanguageHelper.getLanguage());
        birthday = next(activity, SelectBirthdayActivity.class);
        assertEquals("เลือกวันเกิดของคุณ", birthday.getString(R.string.select_dob));
    }

    @Test
    public void laterLaunchSetsTheAlarmOpensTheSummaryAndFinishes() {
        // Without a saved death time, the launcher would show the language choice instead of
        // moving on.
        saveDeathIn1234Days();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // getNextScheduledAlarm returns the most recently scheduled alarm. Its type and the intent
        // saved in its PendingIntent show that it wakes on elapsed time and targets
        // NotificationPublisher.
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(NotificationPublisher.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        started(activity, SummaryActivity.class);
        assertTrue(activity.isFinishing());
    }
}
