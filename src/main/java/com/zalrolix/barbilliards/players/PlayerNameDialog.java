package com.zalrolix.barbilliards.players;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * Asks for one player's name: a recent name picked from the list, or a new one typed in. The
 * name goes to the callback together with the view it is for.
 */
public final class PlayerNameDialog {
	public interface Callback {
		void onNameConfirmed(View view, String name);
	}

	public static void show(final Context context, final View view, final String[] recent, final Callback callback) {
		final EditText input = new EditText(context);
		input.setSingleLine();
		new AlertDialog.Builder(context).setTitle("Player name").setView(input)
				.setItems(recent, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						callback.onNameConfirmed(view, recent[which]);
					}
				})
				.setPositiveButton("OK", new ConfirmNameClickListener(callback, view, input))
				.setNegativeButton("Cancel", null).show();
	}
}
