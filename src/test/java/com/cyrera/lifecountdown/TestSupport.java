/*
 * Helpers that let Robolectric tests find views by their visible text, tap them, run the main
 * looper, follow started activities and save a known death time into preferences. Most tests start
 * with openSummary or fromSummary. These save the preferences first, build the SummaryActivity,
 * and advance ten seconds of looper time. The countdown is then paused before anything is tapped.
 * Looper time must be advanced after every click, so posted work, dialogs and started intents
 * exist before a test asserts on them. started and next take an intent off the started-activity
 * queue, so each start can be followed only once.
 */
package com.cyrera.lifecountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyrera.lifecountdown.activity.SummaryActivity;
import com.cyrera.lifecountdown.utility.Util;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app as a user does: taps what a screen shows and follows what it starts. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Searches the whole window for views whose text contains the string, ignoring case, and fails
     * the test if there are none. If several views match, the first one found in the hierarchy is
     * returned.
     */
    public static View viewWithText(Activity activity, int stringId) {
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(stringId), View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view shows " + activity.getString(stringId), views.isEmpty());
        return views.get(0);
    }

    /**
     * Idles after the click so listener work, dialogs and started intents are in place before the
     * caller checks them.
     */
    public static void tap(Activity activity, int stringId) {
        viewWithText(activity, stringId).performClick();
        idle();
    }

    /** The message of the dialog shown last. */
    public static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    public static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(int seconds) {
        // Moves the looper clock forward by the given number of seconds and runs the delayed posts
        // that fall due. No real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The intent of the activity that the given one started last, which must be of the type. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity takes the intent off the queue, so a later call does not see it
        // again. If nothing was started, intent is null and the test stops with a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity that the given one started last, built and shown as the host would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity has
        // its views and can be tapped.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Saves a birthday on 1 January 1990 and a death time 1234 days and 12 hours from now. */
    public static void saveDeathIn1234Days() {
        // clear removes the current time of day, so the birthday is local midnight.
        Calendar birthday = Calendar.getInstance();
        birthday.clear();
        birthday.set(1990, Calendar.JANUARY, 1);
        Calendar death = Calendar.getInstance();
        // Only the hour and minute are saved, so the seconds are dropped. That leaves about 1234
        // days and 11 hours 59 minutes, which is still 1234 whole days, the "1,234" that tests
        // read.
        death.add(Calendar.DAY_OF_MONTH, 1234);
        death.add(Calendar.HOUR_OF_DAY, 12);
        // commit writes synchronously, so an activity built right after it reads these values. The
        // month is Calendar's 0-based value.
        Util.getSharedPreferences().edit()
                .putLong("pref_birthday", birthday.getTimeInMillis())
                .putInt("pref_year_of_death", death.get(Calendar.YEAR))
                .putInt("pref_month_of_death", death.get(Calendar.MONTH))
                .putInt("pref_day_of_death", death.get(Calendar.DAY_OF_MONTH))
                .putInt("pref_time_hour_of_death", death.get(Calendar.HOUR_OF_DAY))
                .putInt("pref_time_min_of_death", death.get(Calendar.MINUTE))
                .putBoolean("pref_is_set_death_time", true)
                .commit();
    }

    /** The summary of a saved death time, once its digits, countdown and buttons have come in. */
    public static ActivityController<SummaryActivity> openSummary() {
        saveDeathIn1234Days();
        ActivityController<SummaryActivity> controller = Robolectric.buildActivity(SummaryActivity.class).setup();
        // Ten seconds of looper time is the margin these tests rely on. With less, a tap on a
        // button that has not yet appeared can fail.
        idleFor(10);
        return controller;
    }

    /**
     * Stops the summary's countdown and lets what it already started finish: the animation library
     * keeps running animations across tests, which would stall a later test's ones.
     */
    public static SummaryActivity pause(ActivityController<SummaryActivity> summary) {
        summary.pause();
        idleFor(3);
        return summary.get();
    }

    /** Taps a button of the summary and shows the screen it starts. */
    public static <T extends Activity> T fromSummary(int stringId, Class<T> type) {
        // The countdown is paused before the tap, so it no longer posts work while the started
        // screen is built.
        SummaryActivity summary = pause(openSummary());
        tap(summary, stringId);
        return next(summary, type);
    }
}
