/*
 * Checks the about screen reached from the summary: its day count, the link each button opens, and
 * the Facebook fallback when no app handles the profile link. openedPage taps a button and returns
 * the data of the intent that the tap started, so each call uses up one start.
 */
package com.cyrera.lifecountdown.activity;

import static com.cyrera.lifecountdown.TestSupport.fromSummary;
import static com.cyrera.lifecountdown.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.helper.LanguageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private static String openedPage(AboutActivity about, int button) {
        tap(about, button);
        return shadowOf(about).getNextStartedActivity().getDataString();
    }

    @Test
    public void showsTheDaysLeftAndOpensTheWebsiteInTheSavedLanguage() {
        AboutActivity about = fromSummary(R.string.about, AboutActivity.class);
        assertEquals("1,234", ((TextView) about.findViewById(R.id.textView_remaining_day)).getText().toString());
        assertEquals("http://www.example-org.example/countdown", openedPage(about, R.string.website));

        // The screen is not rebuilt after this call, so the website link must be built from the
        // saved language each time the button is tapped.
        LanguageHelper.setLanguage("en");
        assertEquals("http://www.example-org.example/countdown/en", openedPage(about, R.string.website));

        tap(about, R.string.close);
        assertTrue(about.isFinishing());
    }

    @Test
    public void facebookFallsBackToTheWebPageWithoutTheApp() {
        AboutActivity about = fromSummary(R.string.about, AboutActivity.class);
        assertEquals("fb://profile/000000000000000", openedPage(about, R.string.facebook));

        // Without an app for fb:// links, starting one fails as on a device.
        String page = "http://www.facebook.com/examplepage";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With checks on, startActivity throws for any intent no registered activity resolves.
        // Only the http page, which now has a browser, can start, so the screen has to fall back
        // to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(page, openedPage(about, R.string.facebook));
    }
}
