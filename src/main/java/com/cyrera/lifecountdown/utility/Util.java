/*
 * Static helpers that reach the app through Application.getContext: verbose logging tagged with
 * the app label, the shared preferences file, and dp-to-pixel conversion.
 */
package com.cyrera.lifecountdown.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.TypedValue;

import com.cyrera.lifecountdown.application.Application;

public class Util {
  private static String mApplicationName;

  public static void log(Object... objects) {
    StringBuilder logMessage = new StringBuilder();

    // Joins arguments with ", ", writing null as "null"; log("a", null, 3) logs "a, null, 3".
    for (int i = 0 ; i < objects.length ; i++) {
      if (i > 0) {
        logMessage.append(", ");
      }

      if (objects[i] == null) {
        logMessage.append("null");
      } else {
        logMessage.append(objects[i].toString());
      }
    }

    Log.v(Util.getApplicationName(), logMessage.toString());
  }

  public static String getApplicationName() {
    // Label is loaded once and cached in a static field.
    if (mApplicationName == null) {
      mApplicationName = Application.getContext().getApplicationInfo().loadLabel(Application.getContext().getPackageManager()).toString();
    }

    return mApplicationName;
  }

  public static SharedPreferences getSharedPreferences() {
    return Application.getContext().getSharedPreferences(Constant.PREFERENCE_NAME, Context.MODE_PRIVATE);
  }

  public static int dpToPixel(float dp) {
	float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Application.getContext().getResources().getDisplayMetrics());
	// Adding 0.5 before the cast rounds to nearest; 3 dp at density 1.5 is 4.5 px, giving 5.
	return (int) (px + 0.5);
  }
}
