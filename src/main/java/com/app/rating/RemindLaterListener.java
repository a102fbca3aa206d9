/*
 * Dialog click handler for deferring the prompt; onClick changes no preferences, so the
 * don't-show-again flag is left as it was.
 */
package com.app.rating;

import android.content.DialogInterface;

public final class RemindLaterListener implements
		android.content.DialogInterface.OnClickListener {
	final RatePrompter prompter;

	public RemindLaterListener(RatePrompter prompter) {
		this.prompter = prompter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}
