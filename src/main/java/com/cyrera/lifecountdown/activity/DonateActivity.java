/*
 * Shows a screen built from the donate_activity layout, and finishes it when onCloseButtonClick
 * receives a click from any view.
 */
package com.cyrera.lifecountdown.activity;

import android.os.Bundle;
import android.view.View;

import com.cyrera.lifecountdown.R;

public class DonateActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.donate_activity);
    }

    public void onCloseButtonClick(View v) {
        finish();
    }
}
