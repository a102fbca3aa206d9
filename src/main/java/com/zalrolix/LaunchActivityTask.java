/*
 * A Runnable that starts the stored intent through the host. With a callback it uses
 * launchForResult so the result reaches that callback; without one it uses plain startActivity.
 */
package com.zalrolix;

import android.content.Intent;

import com.app.ResultCallback;

public final class LaunchActivityTask implements Runnable
{
	final AppContext appContext;
	final ResultCallback callback;
	final Intent intent;

	public LaunchActivityTask(AppContext appContext, ResultCallback callback,
			Intent intent)
	{
		this.appContext = appContext;
		this.callback = callback;
		this.intent = intent;
	}

	@Override
	public final void run()
	{
		if (callback != null)
		{
			appContext.host.launchForResult(intent, callback);
		}
		else
		{
			appContext.host.startActivity(intent);
		}
	}
}
