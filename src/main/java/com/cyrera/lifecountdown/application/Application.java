/*
 * Holds a static reference to the running application for helpers that need a Context, applies the
 * stored language at creation, and keeps a list of open activities that can be finished together.
 */
package com.cyrera.lifecountdown.application;

import android.app.Activity;

import com.cyrera.lifecountdown.helper.LanguageHelper;

import java.util.ArrayList;
import java.util.List;

public class Application extends org.holoeverywhere.app.Application {
  private static Application mInstance;

  private List<Activity> mActivityStack = new ArrayList<Activity>();

  @Override
  public void onCreate() {
    super.onCreate();

    // Set before updateLanguage, which reads preferences through getContext.
    mInstance = this;

    LanguageHelper.updateLanguage();
  }

  public void pushActivity(Activity activity) {
    mActivityStack.add(activity);
  }

  public void popActivity(Activity activity) {
    mActivityStack.remove(activity);
  }

  public void clearActivity() {
    while (mActivityStack.size() > 0) {
      Activity activity = mActivityStack.get(mActivityStack.size() - 1);
      activity.finish();
      popActivity(activity);
    }
  }

  public static Application getContext() {
    return mInstance;
  }
}
