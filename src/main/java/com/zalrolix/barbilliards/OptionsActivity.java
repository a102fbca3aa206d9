/*
 * A preference screen built from the preferences XML and stored in colt_barbilliards, the file
 * BarActivity reads, so changes made here reach the game.
 */
package com.zalrolix.barbilliards;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class OptionsActivity extends PreferenceActivity
{
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("colt_barbilliards");
		addPreferencesFromResource(R.xml.preferences);
	}
}
