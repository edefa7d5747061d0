package com.cyrera.lifecountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyrera.lifecountdown.utility.Util;

import java.util.ArrayList;

import org.robolectric.Robolectric;

/** Helpers that drive the app as a user does: tap what a screen shows, follow what it starts. */
public final class TestSupport {
    private TestSupport() {
    }

    public static View viewWithText(Activity activity, int stringId) {
        ArrayList<View> views = new ArrayList<View>();
        String text = activity.getString(stringId);
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    public static void tap(Activity activity, int stringId) {
        viewWithText(activity, stringId).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started last, built and shown as the host would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void saveDeathTime(int year, int month, int day, int hour, int minute, long birthday) {
        Util.getSharedPreferences().edit()
                .putLong("pref_birthday", birthday)
                .putInt("pref_year_of_death", year)
                .putInt("pref_month_of_death", month)
                .putInt("pref_day_of_death", day)
                .putInt("pref_time_hour_of_death", hour)
                .putInt("pref_time_min_of_death", minute)
                .putBoolean("pref_is_set_death_time", true)
                .commit();
    }
}
