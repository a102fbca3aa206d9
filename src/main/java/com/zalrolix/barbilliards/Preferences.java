/*
 * Single shared holder for Android SharedPreferences, null until assigned.
 */
package com.zalrolix.barbilliards;

import android.content.SharedPreferences;

public enum Preferences {
    INSTANCE;
    
    public SharedPreferences prefs;

}
