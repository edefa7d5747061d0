/*
 * Common base for every screen: it applies the saved language, registers the activity with the
 * Application context for its lifetime and hides the action bar.
 */
package com.cyrera.lifecountdown.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import com.cyrera.lifecountdown.application.Application;
import com.cyrera.lifecountdown.helper.LanguageHelper;

import org.holoeverywhere.app.Activity;

public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so that resources and layouts the subclass inflates
        // afterwards use the chosen language.
        LanguageHelper.updateLanguage();

        super.onCreate(savedInstanceState);

        Application.getContext().pushActivity(this);

        getSupportActionBar().hide();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the push in onCreate, so each activity is popped once it is destroyed.
        Application.getContext().popActivity(this);

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LanguageHelper.updateLanguage();
    }
}
