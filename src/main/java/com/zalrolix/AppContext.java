/*
 * Bundles the activity host, the app-wide ad manager and an ads-enabled flag. The static instance
 * is what AdManager reads when it decides whether ads may show, so it must be set before ads are
 * toggled.
 */
package com.zalrolix;

import com.app.ActivityHost;
import com.app.ResultCallback;
import com.zalrolix.barbilliards.AdManager;

import java.util.ArrayList;

public final class AppContext
{
	public final ActivityHost host;
	public boolean adsEnabled = true;
	
	public final AdManager ads = new AdManager();
	
	private final ArrayList<ResultCallback> callbacks = new ArrayList<>();
	public static AppContext instance;

	private float scale = 1;
	private boolean active = true;
	private volatile boolean ready = true;
	
	public AppContext(ActivityHost host)
	{
		this.host = host;
	}
}
