/*
 * Shows an about screen with the number of days left until the stored death calendar, plus buttons
 * that open a website, open a Facebook page or close the screen. The public on...Click methods
 * take a single View, which is the signature Android requires for handlers named in a layout's
 * onClick attribute.
 */
package com.cyrera.lifecountdown.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.helper.LanguageHelper;
import com.cyrera.lifecountdown.model.CalendarDifference;
import com.cyrera.lifecountdown.utility.AppData;

import java.text.DecimalFormat;
import java.util.Calendar;

public class AboutActivity extends BaseActivity {
    private TextView mRemainingDayTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_activity);

        mRemainingDayTextView = (TextView) findViewById(R.id.textView_remaining_day);

        updateRemainingDay();
    }

    private void updateRemainingDay() {
        // The difference runs from the current moment to AppData.getDeathCalendar(), and only its
        // day field is displayed.
        CalendarDifference remainingDay = new CalendarDifference(Calendar.getInstance(), AppData.getDeathCalendar());
        // The grouping pattern inserts separators, so 1234567 days is shown as 1,234,567.
        DecimalFormat formatter = new DecimalFormat("#,###,###");

        mRemainingDayTextView.setText(formatter.format(remainingDay.day));
    }

    public void onWebsiteButtonClick(View v) {
        if (LanguageHelper.getLanguage().equals("th")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example-org.example/countdown")));
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example-org.example/countdown/en")));
        }
    }

    public void onFacebookButtonClick(View v) {
        // If no installed app handles the fb: scheme, startActivity throws
        // ActivityNotFoundException and the catch opens the web page in a browser instead.
        try {
        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000"));

            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage")));
        }
    }

    public void onCloseButtonClick(View v) {
        finish();
    }
}
