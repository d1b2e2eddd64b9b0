/*
 * Wraps one private SharedPreferences file, opened from the given Context, with typed getters that
 * fall back to fixed defaults and setters that write each value with a synchronous commit. Callers
 * pass keys such as those in PrefKey. Every instance reads and writes the same named file, so a
 * value saved through one instance is visible to all the others.
 */
package com.drasalor.booksalonandspa.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.drasalor.booksalonandspa.utill.logger.Logger;

public class PreferenceModel {
	Context ctx;
	String myprefs = "vaasra";
	int mode = Context.MODE_PRIVATE;
	private SharedPreferences prefs;
	boolean result = false;
	String logTag = "PreferenceModel", res = "";

	public static final String APP_VERSION = "appVersion";
	public static final String EXISTING = "existing";
	public static final String HAS_SENT_INSTALL = "has_sent_install";
	public final String PRE_SALON_DETAIL  = "salonDetailsPref";


	public PreferenceModel(Context ctx) {
		this.ctx = ctx;
		prefs = ctx.getSharedPreferences(myprefs, mode);

	}

	public String getStringValue(String key) {
		res = "";
		// A missing key yields the empty string rather than null.
		res = prefs.getString(key, "");
		return res;
	}

	public boolean getBooleanValue(String key) {
		// In this overload a missing key reads as true; use the two-argument form to choose
		// another default.
		return prefs.getBoolean(key, true);
	}

	public boolean getBooleanValue(String key, boolean value) {
		return prefs.getBoolean(key, value);
	}

	public int getIntValue(String key) {
		// A missing key reads as 0.
		return prefs.getInt(key, 0);
	}

	public void saveStringValue(String key, String value) {
		Logger.i(key,value);
		result = false;
		prefs = ctx.getSharedPreferences(myprefs, mode);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		// commit writes to disk before returning and reports whether it succeeded; that flag is
		// kept in result.
		result = edit.commit();
	}

	public void saveBooleanValue(String key, boolean value) {
		result = false;
		prefs = ctx.getSharedPreferences(myprefs, mode);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(key, value);
		result = edit.commit();
	}

	public void saveInValue(String key, int value) {
		result = false;
		prefs = ctx.getSharedPreferences(myprefs, mode);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(key, value);
		result = edit.commit();
	}
}
