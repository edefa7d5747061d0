/*
 * Stand-in for HoloEverywhere's Activity, written from this project's calls: the support action
 * bar and fragment manager are Android's own ones.
 */
package org.holoeverywhere.app;

import android.app.ActionBar;
import android.app.FragmentManager;

public class Activity extends android.app.Activity {
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
