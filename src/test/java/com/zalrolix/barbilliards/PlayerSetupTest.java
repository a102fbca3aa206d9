/*
 * Drives the player setup dialog under Robolectric: recent names are seeded in shared preferences,
 * the spinners and name slots are set, and the start button is pressed. The callback records each
 * start in chosen, so an empty list proves the game did not start.
 */
package com.zalrolix.barbilliards;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalrolix.barbilliards.players.RecentPlayers;
import com.zalrolix.barbilliards.setup.PlayerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerSetupTest {
    /**
     * Filled only by the setup callback, one entry per started game, as the names list followed by
     * the minutes.
     */
    final ArrayList<String> chosen = new ArrayList<>();

    /**
     * Depth-first, parent before children, so index 0 of the result is the first matching view in
     * layout order.
     */
    static void collect(View view, Class<?> type, ArrayList<View> out) {
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    static ArrayList<View> find(AlertDialog dialog, Class<?> type) {
        ArrayList<View> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), type, out);
        return out;
    }

    /** Opens the slot's name dialog and types the name. */
    static void type(View slot, String name) {
        slot.performClick();
        // The slot click opens a fresh dialog, so the latest shown dialog is the name dialog for
        // this slot.
        AlertDialog names = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(names, EditText.class).get(0)).setText(name);
        names.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive click left queued on the main looper before the caller moves
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenNamesAndLengthStartTheGameAndAreKeptButNeverTwice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // PlayerSetup reads and writes recent names through this shared Preferences singleton, so
        // it must point at real storage first; commit writes synchronously before the dialog
        // opens.
        Preferences.INSTANCE.prefs = activity.getSharedPreferences("colt_barbilliards", Context.MODE_PRIVATE);
        Preferences.INSTANCE.prefs.edit().putString("players", "Cy|Dee").commit();
        new PlayerSetup(activity, (names, minutes) -> chosen.add(asList(names) + " " + minutes)).show();
        AlertDialog setup = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) find(setup, Spinner.class).get(0)).setSelection(1);
        ((Spinner) find(setup, Spinner.class).get(1)).setSelection(3);
        ArrayList<View> slots = find(setup, Button.class);
        type(slots.get(0), "Ann");
        type(slots.get(1), "Ann");
        // Both slots hold the same name, so the start is refused with a toast and the setup dialog
        // stays open.
        setup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(chosen.isEmpty());
        assertTrue(setup.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ann is playing twice"));

        // The second slot takes the most recent name, Dee, from the list instead.
        slots.get(1).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        setup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(asList("[Ann, Dee] 10"), chosen);
        assertFalse(setup.isShowing());
        RecentPlayers recent = new RecentPlayers();
        recent.load(Preferences.INSTANCE);
        // Dee and Ann are now at the front, and Cy, though unchosen, is still kept, with no name
        // stored twice.
        assertEquals(asList("Dee", "Ann", "Cy"), asList(recent.getNames()));
    }
}
