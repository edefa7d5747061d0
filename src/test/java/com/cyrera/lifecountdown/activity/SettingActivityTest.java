/*
 * Exercises the settings screen opened from the summary: the notification toggle, the language
 * choice that rebuilds the screen, the Close button's up navigation, and a reset that must be
 * confirmed before setup restarts.
 */
package com.cyrera.lifecountdown.activity;

import static com.cyrera.lifecountdown.TestSupport.fromSummary;
import static com.cyrera.lifecountdown.TestSupport.idle;
import static com.cyrera.lifecountdown.TestSupport.latestDialogMessage;
import static com.cyrera.lifecountdown.TestSupport.next;
import static com.cyrera.lifecountdown.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.view.View;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.helper.LanguageHelper;
import com.cyrera.lifecountdown.utility.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void notificationToggleFlipsTheSettingAndTheIcon() {
        SettingActivity setting = fromSummary(R.string.setting, SettingActivity.class);
        View icon = setting.findViewById(R.id.imageView_notification);
        // The preferences saved by the summary helper leave notifications off, so the icon starts
        // unselected.
        assertFalse(icon.isSelected());

        // Each click flips both the stored setting and the icon's selected state at once, without
        // idling.
        icon.performClick();
        assertTrue(AppData.isNotificationEnable());
        assertTrue(icon.isSelected());
        icon.performClick();
        assertFalse(AppData.isNotificationEnable());
        assertFalse(icon.isSelected());
    }

    @Test
    public void languageChangeRebuildsTheScreenAndCloseGoesUpToTheSummary() {
        SettingActivity setting = fromSummary(R.string.setting, SettingActivity.class);
        // Thai starts selected, and clicking it again must not rebuild the screen.
        assertTrue(setting.findViewById(R.id.textView_thai).isSelected());
        setting.findViewById(R.id.textView_thai).performClick();
        assertFalse(setting.isFinishing());

        // Choosing English saves it, finishes this screen and starts a new one. The new screen's
        // strings and selection follow English.
        setting.findViewById(R.id.textView_english).performClick();
        assertEquals("en", LanguageHelper.getLanguage());
        assertTrue(setting.isFinishing());
        SettingActivity rebuilt = next(setting, SettingActivity.class);
        assertEquals("Reset", rebuilt.getString(R.string.reset));
        assertTrue(rebuilt.findViewById(R.id.textView_english).isSelected());

        tap(rebuilt, R.string.close);
        // The declared parent of the rebuilt screen is SummaryActivity, and after Close the
        // rebuilt screen is not finishing.
        assertEquals(SummaryActivity.class.getName(), NavUtils.getParentActivityIntent(rebuilt).getComponent().getClassName());
        assertFalse(rebuilt.isFinishing());
    }

    @Test
    public void resetAsksFirstThenRestartsSetupAtTheBirthdayStep() {
        SettingActivity setting = fromSummary(R.string.setting, SettingActivity.class);
        // Close finishes the first screen, but its views can still be tapped for the reset checks.
        tap(setting, R.string.close);
        assertTrue(setting.isFinishing());

        tap(setting, R.string.reset);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(setting.getString(R.string.setting_confirm_reset), latestDialogMessage());
        // A negative answer must leave the saved death time in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(AppData.isDeathTimeSet());

        tap(setting, R.string.reset);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(AppData.isDeathTimeSet());
        // peek reads the intent without removing it, so next can still build the birthday step
        // from the same start.
        Intent intent = shadowOf(setting).peekNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        next(setting, SelectBirthdayActivity.class);
    }
}
