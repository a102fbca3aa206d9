package com.zalrolix;

import android.app.Activity;
import android.content.Context;

public final class FinishActivityTask implements Runnable
{
	final AppContext val$appContext;

	public FinishActivityTask(AppContext param1)
	{
		this.val$appContext = param1;
	}

	@Override
	public final void run()
	{
		final Context context = val$appContext.host.getContext();
		// Finishes only when the host context is an Activity; otherwise does nothing.
		if (context instanceof Activity)
		{
			((Activity) context).finish();
		}
	}
}
