package com.app.rating;

import android.content.DialogInterface;

public final class RatePrompter$3 implements
		android.content.DialogInterface.OnClickListener {
	final RatePrompter prompter;

	public RatePrompter$3(RatePrompter prompter) {
		this.prompter = prompter;
	}

	/**
	 * Leaves preferences untouched, so the prompted flag stays unset.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}
