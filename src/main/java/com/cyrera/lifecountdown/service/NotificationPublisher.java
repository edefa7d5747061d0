/*
 * Runs as the alarm target: each broadcast decides whether to post a reminder of the days of life
 * remaining, and every path ends by arming the next check an hour later, so the chain keeps going.
 * The last post time in AppData means a reminder is posted only once MIN_DAY_NOTIFICATION whole
 * days have passed since the previous one.
 */
package com.cyrera.lifecountdown.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.activity.MainActivity;
import com.cyrera.lifecountdown.application.Application;
import com.cyrera.lifecountdown.helper.LanguageHelper;
import com.cyrera.lifecountdown.helper.NotificationHelper;
import com.cyrera.lifecountdown.model.CalendarDifference;
import com.cyrera.lifecountdown.utility.AppData;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NotificationPublisher extends BroadcastReceiver {
  /**
   * Chance in percent of posting once the minimum gap has passed; the gaps are whole days since
   * the last post.
   */
  private static final int PERCENT_OF_NOTIFICATION = 5;
  private static final int MIN_DAY_NOTIFICATION = 15;
  private static final int MAX_DAY_NOTIFICATION = 20;
  private static final long CHECK_REPEAT_DELAY = 60 * 60 * 1000;
    
  @Override
  public void onReceive(Context context, Intent intent) {
    if (!AppData.isNotificationEnable()) {
      scheduleAgain();
      return;
    }

    Calendar calendar = Calendar.getInstance();
    Calendar lastCheckCalendar = Calendar.getInstance();
    // Defaults to 0, so before any post the gap is far beyond MAX_DAY_NOTIFICATION and the first
    // enabled check always posts.
    lastCheckCalendar.setTimeInMillis(AppData.getLastNotificationTime());
    
    CalendarDifference calendarDifference = new CalendarDifference(lastCheckCalendar, calendar);
    if (calendarDifference.day < MIN_DAY_NOTIFICATION) {
      scheduleAgain();
      return;
    }
    
    // Notify by chance, or always once the maximum gap has been reached
    Random random = new Random(calendar.getTimeInMillis());
    // E.g. 16 days since the last post: nextInt yields 0 to 99 and only 0 to 4 pass, a 5 in 100
    // chance; from 20 days on it posts unconditionally.
    if (random.nextInt(100) < PERCENT_OF_NOTIFICATION || calendarDifference.day >= MAX_DAY_NOTIFICATION) {
      // Applies the stored language before the strings are read.
      LanguageHelper.updateLanguage();
      Resources r = context.getResources();
      DecimalFormat formatter = new DecimalFormat("#,###,###");
      // Clamped to 0 days once the stored death time has passed.
      CalendarDifference remainingDifference = new CalendarDifference(Calendar.getInstance(), AppData.getDeathCalendar());
      	
      Intent notificationIntent = new Intent(context, MainActivity.class);
      notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      }
      
      PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
      builder.setContentIntent(contentIntent)
             .setContentTitle(r.getString(R.string.summary_remaining_life))
             .setContentText(String.format(Locale.getDefault(), "%s %s", formatter.format(remainingDifference.day), r.getString(R.string.summary_day)))
             .setSmallIcon(R.drawable.app_icon)
             .setAutoCancel(true);
    
      Notification notification = builder.build();

      NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      // Fixed id 0 replaces any earlier reminder still shown.
      notificationManager.notify(0, notification);
      
      // Uses the same time as the gap check, restarting the minimum gap.
      AppData.setLastNotificationTime(calendar.getTimeInMillis());
    }
    
    scheduleAgain();
  }
  
  private void scheduleAgain() {
    NotificationHelper.setNotificationAlarm(Application.getContext(), CHECK_REPEAT_DELAY);
  }
}
