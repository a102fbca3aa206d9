/*
 * On click, sets the don't-show-again preference and then opens the app's store details page
 * through a VIEW intent built from the package name. The flag is committed before the launch, so
 * it stays set even if starting the activity fails; that failure is only printed.
 */
package com.app.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class RateNowListener implements
		android.content.DialogInterface.OnClickListener {
	final RatePrompter prompter;
	final Context context;

	public RateNowListener(RatePrompter prompter, Context context) {
		this.prompter = prompter;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		RatePrompter.getPreferences(context).edit()
				.putBoolean(RatePrompter.KEY_DONT_SHOW_AGAIN, true).commit();

		try {
			Intent marketIntent = new Intent("android.intent.action.VIEW");
			marketIntent.setData(Uri.parse("market://details?id="
					+ context.getPackageName()));
			context.startActivity(marketIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
