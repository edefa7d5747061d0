/*
 * Splits the span from one calendar to a later one into days, hours, minutes and seconds, then
 * counts it down one second at a time with borrowing.
 */
package com.cyrera.lifecountdown.model;

import java.util.Calendar;

public class CalendarDifference {
  public int day;
  public int hour;
  public int minute;
  public int second;

  public CalendarDifference(Calendar calendar1, Calendar calendar2) {
    long millis1 = calendar1.getTimeInMillis();
    long millis2 = calendar2.getTimeInMillis();

    long diff = millis2 - millis1;

    long dayDiff = diff / (24 * 60 * 60 * 1000);
    day = (int)dayDiff;

    diff = diff - dayDiff * 24 * 60 * 60 * 1000;
    long hourDiff = diff / (60 * 60 * 1000);
    hour = (int)hourDiff;

    diff = diff - hourDiff * 60 * 60 * 1000;
    long minDiff = diff / (60 * 1000);
    minute = (int)minDiff;

    diff = diff - minDiff * 60 * 1000;
    long secDiff = diff / 1000;
    second = (int)secDiff;

    // A negative span truncates toward zero, so each field is zero or negative and clamps to 0;
    // e.g. -5000 ms gives all zeros.
    day = Math.max(0, day);
    hour = Math.max(0, hour);
    minute = Math.max(0, minute);
    second = Math.max(0, second);
  }
  
  public void decreaseSecond() {
	// Day is borrowed only when hour, minute and second are zero, so this guard keeps day from
	// going below zero.
	if (!isZero()) {
	  if (second == 0) {
	    second = 59;
	    decreaseMinute();
	  } else {
	    second--;
	  }
	}
  }
  
  private void decreaseMinute() {
	if (minute == 0) {
		minute = 59;
		decreaseHour();
	} else {
		minute--;
	}
  }
  
  private void decreaseHour() {
	if (hour == 0) {
		hour = 23;
		decreaseDay();
	} else {
		hour--;
	}
  }
  
  private void decreaseDay() {
	day--;
  }

  public boolean isZero() {
	return day == 0 && hour == 0 && minute == 0 && second == 0;
  }
}
