/*
 * Name of the private preferences file that Util opens, and the keys that AppData reads and writes
 * in it.
 */
package com.cyrera.lifecountdown.utility;

public class Constant {
  public static final String PREFERENCE_NAME = "kinkabtan_pref";
  public static final String PREF_BIRTHDAY = "pref_birthday";
  public static final String PREF_DAY_OF_DEATH = "pref_day_of_death";
  public static final String PREF_MONTH_OF_DEATH = "pref_month_of_death";
  public static final String PREF_YEAR_OF_DEATH = "pref_year_of_death";
  public static final String PREF_TIME_HOUR_OF_DEATH = "pref_time_hour_of_death";
  public static final String PREF_TIME_MIN_OF_DEATH = "pref_time_min_of_death";
  /**
   * Epoch millis of the last posted reminder.
   */
  public static final String PREF_LAST_NOTIFICATION_TIME = "pref_last_notification_time";
  /**
   * Boolean flag read by isDeathTimeSet and cleared by resetCountdownSetting.
   */
  public static final String PREF_IS_SET_DEATH_TIME = "pref_is_set_death_time";
  public static final String PREF_NOTIFICATION_ENABLE = "pref_notification_enable";
}
