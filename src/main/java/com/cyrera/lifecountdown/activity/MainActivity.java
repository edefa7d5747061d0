/*
 * Entry screen. When a death time is already saved, it schedules the notification alarm and jumps
 * straight to the summary. Otherwise it shows a Thai/English choice that stores the language and
 * starts birthday selection.
 */
package com.cyrera.lifecountdown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.helper.LanguageHelper;
import com.cyrera.lifecountdown.helper.NotificationHelper;
import com.cyrera.lifecountdown.utility.AppData;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AppData.isDeathTimeSet()) {
            setContentView(R.layout.main_activity);
        } else {
        	NotificationHelper.setNotificationAlarm(getApplicationContext(), 0L);
        	
            Intent intent = new Intent(getApplicationContext(), SummaryActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back from the summary does not
            // return to it.
            finish();
        }
    }

    private void selectLanguage(String language) {
        // The language is set before the next activity starts, so that screen's onCreate (through
        // BaseActivity) inflates with the new locale.
        LanguageHelper.setAndUpdateLanguage(language);

        Intent intent = new Intent(getApplicationContext(), SelectBirthdayActivity.class);
        startActivity(intent);
    }

    public void onThaiButtonClick(View v) {
        selectLanguage("th");
    }

    public void onEnglishButtonClick(View v) {
        selectLanguage("en");
    }
}
