/*
 * On any broadcast it receives, arms the notification check with no delay, so the check runs right
 * away.
 */
package com.cyrera.lifecountdown.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrera.lifecountdown.helper.NotificationHelper;

public class BootStartUpReciever extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
	NotificationHelper.setNotificationAlarm(context, 0L);
  }
}
