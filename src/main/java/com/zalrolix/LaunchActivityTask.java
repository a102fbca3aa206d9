package com.zalrolix;

import android.content.Intent;

import com.app.ResultCallback;

public final class LaunchActivityTask implements Runnable
{
	final AppContext val$appContext;
	final ResultCallback val$callback;
	final Intent val$intent;

	public LaunchActivityTask(AppContext param1, ResultCallback param2,
			Intent param3)
	{
		this.val$appContext = param1;
		this.val$callback = param2;
		this.val$intent = param3;
	}

	@Override
	public final void run()
	{
		// With a callback the result is delivered through the host; without one the intent is
		// simply started.
		if (val$callback != null)
		{
			val$appContext.host.launchForResult(val$intent, val$callback);
		}
		else
		{
			val$appContext.host.startActivity(val$intent);
		}
	}
}
