/*
 * A Runnable that finishes the host's context when that context is an Activity, and does nothing
 * for any other context.
 */
package com.zalrolix;

import android.app.Activity;
import android.content.Context;

public final class FinishActivityTask implements Runnable
{
	final AppContext appContext;

	public FinishActivityTask(AppContext appContext)
	{
		this.appContext = appContext;
	}

	@Override
	public final void run()
	{
		final Context context = appContext.host.getContext();
		if (context instanceof Activity)
		{
			((Activity) context).finish();
		}
	}
}
