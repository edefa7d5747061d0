/*
 * Tests the periodic notification check. setNotificationAlarm schedules an alarm, and firing it
 * runs the check. The check posts a "Remaining life" notification only when notifications are
 * enabled and enough days have passed since the last one, and it always schedules the next check
 * an hour later. A boot broadcast must schedule the check again. setUp fixes the death date 1234
 * days ahead and the language as English, and the AlarmManager and NotificationManager shadows let
 * the tests fire alarms and read notifications.
 */
package com.cyrera.lifecountdown.service;

import static com.cyrera.lifecountdown.TestSupport.idle;
import static com.cyrera.lifecountdown.TestSupport.saveDeathIn1234Days;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cyrera.lifecountdown.activity.MainActivity;
import com.cyrera.lifecountdown.application.Application;
import com.cyrera.lifecountdown.helper.LanguageHelper;
import com.cyrera.lifecountdown.helper.NotificationHelper;
import com.cyrera.lifecountdown.utility.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationPublisherTest {
    /**
     * DAY is kept long because 30 * DAY is 2,592,000,000 ms, which would overflow int.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Context mContext = Application.getContext();
    private ShadowAlarmManager mAlarms;
    private ShadowNotificationManager mNotifications;

    @Before
    public void setUp() {
        mAlarms = shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));
        mNotifications = shadowOf((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE));
        saveDeathIn1234Days();
        LanguageHelper.setLanguage("en");
    }

    /** Sets the alarm as the app does, then fires it as the host does. */
    private void fireAlarm() throws Exception {
        NotificationHelper.setNotificationAlarm(mContext, 0L);
        // Robolectric's getNextScheduledAlarm removes the alarm it returns, so a later call sees
        // the alarm that the fired check scheduled itself.
        ScheduledAlarm alarm = mAlarms.getNextScheduledAlarm();
        alarm.operation.send();
        idle();
    }

    private void assertCheckedAgainInAnHour() {
        ScheduledAlarm next = mAlarms.getNextScheduledAlarm();
        // Exact equality needs elapsedRealtime to be unchanged since the check scheduled its
        // alarm, and it needs that alarm to be on the elapsed clock exactly one hour out.
        assertEquals(SystemClock.elapsedRealtime() + 60 * 60 * 1000L, next.getTriggerAtMs());
    }

    @Test
    public void postsNothingWhenDisabledOrWithinFifteenDaysOfTheLast() throws Exception {
        // Notifications are not enabled here, so nothing is posted even though 30 days have passed
        // since the last one.
        AppData.setLastNotificationTime(System.currentTimeMillis() - 30 * DAY);
        fireAlarm();
        assertEquals(0, mNotifications.size());
        assertCheckedAgainInAnHour();

        AppData.setNotificationEnable(true);
        // Notifications are enabled but only 14 days have passed, which is still too soon, so the
        // check only schedules the next one an hour later.
        AppData.setLastNotificationTime(System.currentTimeMillis() - 14 * DAY);
        fireAlarm();
        assertEquals(0, mNotifications.size());
        assertCheckedAgainInAnHour();
    }

    @Test
    public void twentyDaysAfterTheLastAlwaysPostsTheDaysLeft() throws Exception {
        AppData.setNotificationEnable(true);
        long last = System.currentTimeMillis() - 20 * DAY;
        AppData.setLastNotificationTime(last);
        fireAlarm();

        Notification notification = mNotifications.getNotification(0);
        assertEquals("Remaining life", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1,234 days", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The last time must move to about now. last + 20 days equals now, so the stored time must
        // be later than one second before now; the 1000 ms covers time spent in the test.
        assertTrue(AppData.getLastNotificationTime() > last + 20 * DAY - 1000);
        assertCheckedAgainInAnHour();
    }

    @Test
    public void bootCompletedSchedulesTheCheckAgain() {
        // Only the target class of the rescheduled alarm is checked, not its trigger time.
        mContext.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        ScheduledAlarm alarm = mAlarms.getNextScheduledAlarm();
        assertEquals(NotificationPublisher.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
