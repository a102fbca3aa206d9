/*
 * Dialog button listener that passes the typed name, together with its view, to a PlayerNameDialog
 * callback.
 */
package com.zalrolix.barbilliards.players;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class ConfirmNameClickListener implements DialogInterface.OnClickListener {
	final PlayerNameDialog.Callback handler;
	final View view;
	final EditText input;

	ConfirmNameClickListener(final PlayerNameDialog.Callback handler, final View view, final EditText input) {
		this.handler = handler;
		this.view = view;
		this.input = input;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The text is read at click time, so it holds whatever was typed up to the press; which
		// button was pressed is ignored.
		handler.onNameConfirmed(view, input.getText().toString());
	}
}
