package com.app.rating;

import android.content.Context;
import android.content.SharedPreferences;

public final class RatePrompter {
	private static String PREFS_NAME = "RatePrompter_pref";
	public static String PROMPTED_KEY = "PROMPTED";
	public static String INVOKES_KEY = "INVOKES";

	public final String appId;
	/**
	 * The threshold and keys are fixed; the PROMPTED and INVOKES values live in one preferences
	 * file.
	 */
	public final int threshold = 15;

	public RatePrompter(String appId) {
		this.appId = appId;
	}

	public static SharedPreferences getPreferences(Context context) {
		// MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

}
