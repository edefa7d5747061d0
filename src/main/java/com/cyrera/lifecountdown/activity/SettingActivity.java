/*
 * Settings screen with a notification toggle, a Thai/English choice and a reset that clears the
 * countdown setup after confirmation. Changing the language restarts this activity without
 * animation and passes ARG_LANGUAGE_CHANGED. That flag makes Back and Close navigate up through
 * NavUtils instead of just finishing.
 */
package com.cyrera.lifecountdown.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.application.Application;
import com.cyrera.lifecountdown.helper.LanguageHelper;
import com.cyrera.lifecountdown.utility.AppData;

import org.holoeverywhere.app.AlertDialog;

public class SettingActivity extends BaseActivity {
    /**
     * Intent extra set only by selectLanguage on the restarted instance; when absent it reads as
     * false.
     */
    public static final String ARG_LANGUAGE_CHANGED = "arg_language_changed";

    private ImageView mNotificationImageView;
    private TextView mThaiTextView;
    private TextView mEnglishTextView;
    /**
     * True when this instance was started by a language change.
     */
    private boolean mLanguageChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLanguageChanged = getIntent().getBooleanExtra(ARG_LANGUAGE_CHANGED, false);

        setContentView(R.layout.setting_activity);

        mNotificationImageView = (ImageView) findViewById(R.id.imageView_notification);
        mThaiTextView = (TextView) findViewById(R.id.textView_thai);
        mEnglishTextView = (TextView) findViewById(R.id.textView_english);

        updateSettings();
    }

    private void updateSettings() {
        updateNotificationButton();
        updateLanguageButton();
    }

    private void updateNotificationButton() {
        // The image's selected state mirrors the stored notification setting.
        mNotificationImageView.setSelected(AppData.isNotificationEnable());
    }

    private void updateLanguageButton() {
        if (LanguageHelper.getLanguage().equals("th")) {
            mThaiTextView.setSelected(true);
            mEnglishTextView.setSelected(false);
        } else {
            mThaiTextView.setSelected(false);
            mEnglishTextView.setSelected(true);
        }
    }

    private void selectLanguage(String language) {
        // Picking the language already in use does nothing, which avoids a needless restart.
        if (LanguageHelper.getLanguage().equals(language)) return;

        LanguageHelper.setAndUpdateLanguage(language);
        updateLanguageButton();

        // The screen is restarted so its layout is inflated again with strings in the new
        // language.
        Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
        // NO_ANIMATION together with overridePendingTransition(0, 0) hides the swap between the
        // old and new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(SettingActivity.ARG_LANGUAGE_CHANGED, true);

        startActivity(intent);
        overridePendingTransition(0, 0);

        finish();
    }

    public void onNotificationButtonClick(View v) {
        // Toggles by reading the stored value and writing its inverse, then refreshes the icon.
        AppData.setNotificationEnable(!AppData.isNotificationEnable());

        updateNotificationButton();
    }

    public void onLanguageButtonClick(View v) {
        // Any view other than the Thai text view is treated as the English choice.
        if (v.getId() == R.id.textView_thai) {
            selectLanguage("th");
        } else {
            selectLanguage("en");
        }
    }

    public void onResetButtonClick(View v) {
        showConfirmResetSettingDialog();
    }

    private void showConfirmResetSettingDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.setting_confirm_reset);
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetSetting();
            }
        });
        // Cancel has no listener, so it only dismisses the dialog and nothing is reset.
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void resetSetting() {
        // The countdown setup is cleared first, then birthday selection starts in a new task with
        // the back stack cleared, just as SelectTimeOfDeathActivity does for the summary.
        AppData.resetCountdownSetting();

        Intent intent = new Intent(getApplicationContext(), SelectBirthdayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            Application.getContext().clearActivity();
        }

        startActivity(intent);
    }

    public void onCloseButtonClick(View v) {
        // Close shares Back's handling, including the language-changed case.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (mLanguageChanged) {
            // After a language change, NavUtils navigates up and starts the parent activity again,
            // instead of simply finishing this one.
            NavUtils.navigateUpFromSameTask(this);
        } else {
            super.onBackPressed();
        }
    }
}
