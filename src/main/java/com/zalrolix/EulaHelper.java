/*
 * Gates use of the app on acceptance of a licence text, stored as a boolean in private shared
 * preferences named "eula". showEulaIfNeeded checks the flag. If the flag is unset, it shows a
 * dialog whose text comes from the EULA.txt asset. Accepting stores the flag, while refusing or
 * cancelling finishes the activity. The method returns as soon as the dialog is shown, without
 * waiting for the user's answer.
 */
package com.zalrolix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalrolix.barbilliards.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

public final class EulaHelper
{
	public interface EulaListener
	{
	}

	/** Closes quietly; any {@link IOException} occurring when closing the resource are ignored. */
	private static void closeQuietly(final Closeable closeable)
	{
		try
		{
			// Null is accepted so that callers can pass a reader that was never opened.
			if (closeable != null)
			{
				closeable.close();
			}
		}
		catch (final IOException ignored)
		{
		}
	}

	/** Checks whether the EULA has been accepted, reading the value from the shared preferences. */
	public static boolean isEulaAccepted(final android.app.Activity activity)
	{
		final android.content.SharedPreferences prefs = activity.getSharedPreferences("eula", android.app.Activity.MODE_PRIVATE);
		// Defaults to false when the key has never been written.
		return prefs.getBoolean("eula.accepted", false);
	}

	/** Shows the EULA if it has not been accepted yet. */
	public static boolean showEulaIfNeeded(final android.app.Activity activity, final EulaListener eulaListener)
	{
		if (!isEulaAccepted(activity))
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle(R.string.eula_title);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int which)
				{
					final android.content.SharedPreferences.Editor edit = activity.getSharedPreferences("eula",
							android.app.Activity.MODE_PRIVATE).edit();
					edit.putBoolean("eula.accepted", true);
					// commit writes synchronously, so the flag is stored before the next
					// isEulaAccepted check.
					edit.commit();
				}
			});
			builder.setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int which)
				{
					// Refusing leaves the flag false, so the dialog appears again on the next
					// launch.
					activity.finish();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(@SuppressWarnings("unused") final DialogInterface dialog)
				{
					activity.finish();
				}
			});
			// If the asset cannot be read, the dialog shows an empty message instead of failing.
			builder.setMessage(readEulaText(activity));
			builder.create().show();
			// false means the dialog is now showing and acceptance is still pending. true means
			// the licence was accepted earlier.
			return false;
		}
		return true;
	}

	/** Reads the EULA from an asset and returns it as a {@link CharSequence}. */
	private static CharSequence readEulaText(final Activity activity)
	{
		BufferedReader in = null;
		try
		{
			in = new BufferedReader(new InputStreamReader(activity.getAssets().open("EULA.txt")));
			final StringBuilder buffer = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null)
			{
				// readLine strips line endings, so a newline is added back after each line.
				buffer.append(line).append('\n');
			}
			return buffer;
		}
		catch (@SuppressWarnings("unused") final IOException e)
		{
			return "";
		}
		finally
		{
			// Runs on both success and failure. in is still null if opening the asset threw.
			closeQuietly(in);
		}
	}
}
