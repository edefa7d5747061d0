/*
 * Shows a modal alert whose only button is OK, which just closes it.
 */
package com.cyrera.lifecountdown.helper;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;

public class DialogHelper {
  /**
   * message must not be null; any value that is not an Integer is shown through toString.
   */
  public static void showDialog(Activity activity, Object message) {
    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
    // An Integer message is treated as a string resource id
    if (message.getClass() != int.class && message.getClass() != Integer.class) {
      dialog.setMessage(message.toString());
    } else {
      dialog.setMessage((Integer) message);
    }

    dialog.setPositiveButton(android.R.string.ok, null);
    dialog.show();
  }
}
