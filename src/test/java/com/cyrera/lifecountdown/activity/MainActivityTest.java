package com.cyrera.lifecountdown.activity;

import static com.cyrera.lifecountdown.TestSupport.next;
import static com.cyrera.lifecountdown.TestSupport.tap;
import static com.cyrera.lifecountdown.TestSupport.viewWithText;
import static org.junit.Assert.assertEquals;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.helper.LanguageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        tap(activity, R.string.language_english);
        assertEquals("en", LanguageHelper.getLanguage());
        SelectBirthdayActivity birthday = next(activity, SelectBirthdayActivity.class);
        assertEquals("Select your date of birth", birthday.getString(R.string.select_dob));

        tap(activity, R.string.language_thai);
        assertEquals("th", LanguageHelper.getLanguage());
        birthday = next(activity, SelectBirthdayActivity.class);
        assertEquals("เลือกวันเกิดของคุณ", birthday.getString(R.string.select_dob));
    }
}
