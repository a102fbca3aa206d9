/*
 * Dialog click handler that commits the don't-show-again flag to the shared rating preferences; it
 * does not consult the stored prompter or which button was pressed.
 */
package com.app.rating;

import android.content.Context;
import android.content.DialogInterface;

public final class NoThanksListener implements
		android.content.DialogInterface.OnClickListener {
	final RatePrompter prompter;
	final Context context;

	public NoThanksListener(RatePrompter prompter, Context context) {
		this.prompter = prompter;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		RatePrompter.getPreferences(context).edit()
				.putBoolean(RatePrompter.KEY_DONT_SHOW_AGAIN, true).commit();

	}

}
