/*
 * The dialog is built in code: a player-count spinner, a length spinner, then four name buttons,
 * added in that order. Each button opens PlayerNameDialog with this object as its callback, and
 * onNameConfirmed relabels the tapped button, so the names live only as button text until start
 * reads them. The Play listener runs start, which checks the names, saves them through
 * RecentPlayers and preferences, and only then calls back with the names and minutes. show has to
 * run before anything else, because it creates the spinners and buttons that the other methods
 * read.
 */
package com.zalrolix.barbilliards.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalrolix.barbilliards.Preferences;
import com.zalrolix.barbilliards.players.NamesCallback;
import com.zalrolix.barbilliards.players.PlayerNameDialog;
import com.zalrolix.barbilliards.players.RecentPlayers;

import java.util.Arrays;
import java.util.Collections;

/**
 * The new-game dialog: how many players, their names and the game's length. Play keeps the names
 * for RecentPlayers and hands them on, unless two players share a name.
 */
public final class PlayerSetup implements PlayerNameDialog.Callback {
	/** The lengths that HighScoreTable keeps scores for. */
	private static final int[] MINUTES = { 2, 3, 5, 10, 15 };

	private final Activity activity;
	private final NamesCallback callback;
	private final RecentPlayers recent = new RecentPlayers();
	/**
	 * One button per possible player. Slot i is visible only while the spinner position is at
	 * least i.
	 */
	private final Button[] slots = new Button[4];
	/**
	 * Both stay null until show runs, so start and the listeners can only work after it.
	 */
	private Spinner players, length;

	public PlayerSetup(final Activity activity, final NamesCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void show() {
		// The stored names are loaded here, and getNames is called each time a button is tapped,
		// so every name dialog offers them.
		recent.load(Preferences.INSTANCE);
		final LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Position p means p + 1 players, which is the count that start reads back.
		players = spinner(layout, new String[] { "1 player", "2 players", "3 players", "4 players" }, 0);
		final String[] lengths = new String[MINUTES.length];
		// Labels are built from MINUTES index by index, so spinner position i maps straight back
		// to MINUTES[i]. For example, position 3 shows "10 minutes" and yields 10.
		for (int i = 0; i < MINUTES.length; i++) {
			lengths[i] = MINUTES[i] + " minutes";
		}
		// 5 minutes, Game's own default.
		length = spinner(layout, lengths, 2);
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new Button(activity);
			slots[i].setText("Player " + (i + 1));
			// Only slot 0 shows at first, matching the spinner's starting position of 0.
			slots[i].setVisibility(i == 0 ? View.VISIBLE : View.GONE);
			slots[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					// The tapped button is passed along as the view, so onNameConfirmed knows
					// which slot to relabel.
					PlayerNameDialog.show(activity, view, recent.getNames(), PlayerSetup.this);
				}
			});
			layout.addView(slots[i]);
		}
		players.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				for (int i = 0; i < slots.length; i++) {
					// For example, "3 players" is position 2, which shows slots 0 to 2 and hides
					// slot 3. Hidden slots keep their text, but start never reads them.
					slots[i].setVisibility(i <= position ? View.VISIBLE : View.GONE);
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});
		final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("New game").setView(layout)
				.setPositiveButton("Play", null).setNegativeButton("Cancel", null).show();
		// Set after show, so that a refused start leaves the dialog open.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (start()) {
					dialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onNameConfirmed(final View view, final String name) {
		// Blank or whitespace-only input leaves the label as it was, and names are stored trimmed.
		if (name.trim().length() > 0) {
			((Button) view).setText(name.trim());
		}
	}

	private boolean start() {
		final String[] names = new String[players.getSelectedItemPosition() + 1];
		for (int i = 0; i < names.length; i++) {
			// A slot that is never renamed keeps its "Player n" label, and each such label differs
			// from the others.
			names[i] = slots[i].getText().toString();
			// Arrays.asList is a view over names, so subList(0, i) holds only the entries filled
			// so far. Comparison is exact String.equals, so ["Ann", "Bob", "Ann"] is refused at i
			// = 2.
			if (Arrays.asList(names).subList(0, i).contains(names[i])) {
				Toast.makeText(activity, names[i] + " is playing twice: give each player a different name", Toast.LENGTH_LONG).show();
				// Refusing here happens before any name is added or saved, and the Play listener
				// keeps the dialog open.
				return false;
			}
		}
		for (final String name : names) {
			recent.addName(name);
		}
		// load puts each name it reads in front of the last, so they are stored oldest first.
		final String[] kept = recent.getNames();
		// The list is backed by kept, so reversing it reorders the array itself before the join.
		Collections.reverse(Arrays.asList(kept));
		// All names go into one string under the "players" key, separated by "|". commit writes
		// synchronously before the callback runs.
		Preferences.INSTANCE.prefs.edit().putString("players", TextUtils.join("|", kept)).commit();
		// The length spinner's position indexes MINUTES, as built in show.
		callback.onNamesChosen(names, MINUTES[length.getSelectedItemPosition()]);
		return true;
	}

	/**
	 * Each spinner is added to the layout as it is created, so call order fixes the on-screen
	 * order.
	 */
	private Spinner spinner(final LinearLayout layout, final String[] items, final int selected) {
		final Spinner spinner = new Spinner(activity);
		spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, items));
		spinner.setSelection(selected);
		layout.addView(spinner);
		return spinner;
	}
}
