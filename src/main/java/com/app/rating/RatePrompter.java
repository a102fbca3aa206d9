/*
 * Holds the preference file name and key names shared by the rating dialog listeners, plus the app
 * name and a launch threshold. getPreferences opens that file privately, so the listeners that
 * call it share one store.
 */
package com.app.rating;

import android.content.Context;
import android.content.SharedPreferences;

public final class RatePrompter {
	private static String PREFS_NAME = "RatePrompter_pref";
	public static String KEY_DONT_SHOW_AGAIN = "PROMPTED";
	public static String KEY_LAUNCH_COUNT = "INVOKES";

	public final String appName;
	public final int launchesUntilPrompt = 15;

	public RatePrompter(String appName) {
		this.appName = appName;
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

}
