/*
 * Reads and writes the countdown settings in the shared preferences file: birth and death dates,
 * the death-time flag, the notification switch and the last notification time. Writes use commit,
 * which saves before returning.
 */
package com.cyrera.lifecountdown.utility;

import android.content.SharedPreferences;

import java.util.Calendar;

public class AppData {
  public static int getYearOfDeath() {
    // -1 means no year stored; the month and day getters use the same default.
    return Util.getSharedPreferences().getInt(Constant.PREF_YEAR_OF_DEATH, -1);
  }
  
  public static int getMonthOfDeath() {
    return Util.getSharedPreferences().getInt(Constant.PREF_MONTH_OF_DEATH, -1);
  }
  
  public static int getDayOfDeath() {
    return Util.getSharedPreferences().getInt(Constant.PREF_DAY_OF_DEATH, -1);
  }

  public static Calendar getBirthCalendar() {
    SharedPreferences prefs = Util.getSharedPreferences();    	
    Calendar calendar = Calendar.getInstance();
    // With no birthday stored this is the epoch, 0 ms.
    calendar.setTimeInMillis(prefs.getLong(Constant.PREF_BIRTHDAY, 0L));
    	
    return calendar;
  }
  
  public static Calendar getDeathCalendar() {
    SharedPreferences prefs = Util.getSharedPreferences();
    Calendar calendar = Calendar.getInstance();
    // Month goes to Calendar.set as stored, so it must follow Calendar's 0-based months; missing
    // fields fall back to 0 here, not -1, and seconds are set to 0.
    calendar.set(prefs.getInt(Constant.PREF_YEAR_OF_DEATH, 0),
    		     prefs.getInt(Constant.PREF_MONTH_OF_DEATH, 0),
    		     prefs.getInt(Constant.PREF_DAY_OF_DEATH, 0),
    		     prefs.getInt(Constant.PREF_TIME_HOUR_OF_DEATH, 0),
    		     prefs.getInt(Constant.PREF_TIME_MIN_OF_DEATH, 0),
    		     0);
    	
    return calendar;
  }
  
  public static void setLastNotificationTime(long time) {
	SharedPreferences prefs = Util.getSharedPreferences();
	SharedPreferences.Editor edit = prefs.edit();
	edit.putLong(Constant.PREF_LAST_NOTIFICATION_TIME, time).commit();
  }
  
  public static long getLastNotificationTime() {
    return Util.getSharedPreferences().getLong(Constant.PREF_LAST_NOTIFICATION_TIME, 0L);
  }
  
  public static boolean isDeathTimeSet() {
    return Util.getSharedPreferences().getBoolean(Constant.PREF_IS_SET_DEATH_TIME, false);
  }
  
  public static void resetCountdownSetting() {
    SharedPreferences prefs = Util.getSharedPreferences();
    SharedPreferences.Editor edit = prefs.edit();
    // Only the flag is removed; the stored date and time values stay in the file.
    edit.remove(Constant.PREF_IS_SET_DEATH_TIME);
    edit.commit();
  }
  
  public static void setNotificationEnable(boolean enable) {
    SharedPreferences prefs = Util.getSharedPreferences();
    SharedPreferences.Editor edit = prefs.edit();
    edit.putBoolean(Constant.PREF_NOTIFICATION_ENABLE, enable).commit();
  }
  
  public static boolean isNotificationEnable() {
	// Off until enabled, so a fresh install posts no reminders.
	return Util.getSharedPreferences().getBoolean(Constant.PREF_NOTIFICATION_ENABLE, false);
  }
}
