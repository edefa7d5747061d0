/*
 * Arms a one-shot alarm that broadcasts to NotificationPublisher after the given delay.
 */
package com.cyrera.lifecountdown.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cyrera.lifecountdown.service.NotificationPublisher;

public class NotificationHelper {
  public static void setNotificationAlarm(Context context, long delay) {
    Intent notificationIntent = new Intent(context, NotificationPublisher.class);
    // Same target and request code 0 each time, so the same PendingIntent is reused and a new
    // alarm replaces any earlier pending one.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	
    long futureInMillis = SystemClock.elapsedRealtime() + delay;
    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    
    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
  }
}
