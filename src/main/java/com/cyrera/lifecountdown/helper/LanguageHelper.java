/*
 * Stores the chosen language code in the shared preferences and applies it as the locale of the
 * application's resources; setAndUpdateLanguage stores before applying, so later starts read the
 * same value.
 */
package com.cyrera.lifecountdown.helper;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.cyrera.lifecountdown.application.Application;
import com.cyrera.lifecountdown.utility.Util;

import java.util.Locale;

public class LanguageHelper {
	public static final String PREF_LANGUAGE = "pref_language";
	
	public static void updateLanguage() {
		updateLanguage(getLanguage());
	}
	
	public static void updateLanguage(String language) {
		Resources r = Application.getContext().getResources();
        // Case-insensitive match on the language code skips the update when the locale already
        // fits.
        if (!r.getConfiguration().locale.getLanguage().equalsIgnoreCase(language)) {
	        Configuration config = new Configuration();
	        config.locale = new Locale(language);
	        r.updateConfiguration(config, null);
        }
	}
	
	public static void setLanguage(String language) {
		SharedPreferences prefs = Util.getSharedPreferences();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_LANGUAGE, language).commit();
	}
	
	public static void setAndUpdateLanguage(String language) {
		setLanguage(language);
		updateLanguage(language);
	}
	
	public static String getLanguage() {
		// Falls back to "th" when nothing has been stored.
		return Util.getSharedPreferences().getString(PREF_LANGUAGE, "th");
	}
}
