/*
 * Plays the app's start-up flows end to end on a Robolectric host: each test builds a fresh Start,
 * launches BarActivity and feeds it the same step strings a steps file would hold, such as taps at
 * fixed screen places, dialog buttons and menu items. Results are read from the shared
 * InputManager scene and menu state, the top dialog, the ad frame's visibility, stored preferences
 * and the text the print step writes. Since InputManager and AudioSingleton are singletons, launch
 * and the After method reset them between runs.
 */
package com.zalrolix.barbilliards;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.app.rating.RatePrompter;
import com.app.render.scene.InputManager;
import com.dalravik.central.AudioSingleton;
import com.lannonia.gl.GlViewHolder;
import com.zalrolix.barbilliards.game2.GameScreen;
import com.zalrolix.barbilliards.menus.MainMenu;
import com.zalrolix.barbilliards.scoring.Game;
import com.zalrolix.barbilliards.scoring.Player;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

/** The flow jobs, each played from the start: launch, EULA, player setup, rate prompt, options, abandon and quit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartFlowTest {
    // Screen places (800x480): the title's touch area, the HUD pause button, and the pause menu's buttons.
    static final String TITLE = "tap 400 150", PAUSE = "tap 754 45", SETTINGS = "tap 82 45", EXIT = "tap 82 434";

    /**
     * The host of the current run, replaced on every launch so no opened activity or controller
     * carries over.
     */
    Start s;

    Start launch() {
        s = new Start();
        s.launch();
        // Ten frames let the title scene settle before the first tap.
        s.step("frames 10");
        return s;
    }

    void steps(String... steps) {
        for (String step : steps) {
            s.step(step);
        }
    }

    /** Launches and accepts the EULA on the first tap. */
    void accepted() {
        launch();
        steps(TITLE, "positive");
    }

    /** From the title (EULA accepted) through player setup to a one-player game. */
    void play() {
        // The title tap opens the setup dialog; the first positive closes the name dialog and the
        // second starts the game, which then runs for thirty frames.
        steps(TITLE, "click Player 1", "type Robin", "positive", "positive", "frames 30");
    }

    Object scene() {
        return InputManager.Instance.scene;
    }

    String dialogTitle() {
        // Null when no dialog is showing, so tests can assert that a tap opened nothing.
        return s.dialog() == null ? null : String.valueOf(shadowOf(s.dialog()).getTitle());
    }

    /** What the print step shows, less the last line break. */
    String printed() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Print writes to the out field, so it is swapped for a buffer just for this one step.
        s.out = new PrintStream(printed, true);
        s.step("print");
        s.out = System.out;
        return printed.toString().trim();
    }

    int ads() {
        return s.activity.findViewById(R.id.adFrame).getVisibility();
    }

    @After
    public void soundOn() {
        // The options test turns sound effects off; the next launch must find a fresh AudioCentral.
        AudioSingleton.INSTANCE.shutdown();
    }

    @Test
    public void launchShowsTheTitleAndAdsOnlyWhileAMenuIsUp() {
        launch();
        assertTrue(scene() instanceof GameScreen);
        assertSame(GlViewHolder.view, ((ViewGroup) s.activity.findViewById(R.id.mainLayout)).getChildAt(0));
        // Ads stay hidden at the title and during play; only the pause menu brings them up, and
        // back hides them again.
        assertEquals(View.INVISIBLE, ads());
        steps(TITLE, "positive");
        play();
        assertTrue(scene() instanceof GameLayer);
        assertEquals(View.INVISIBLE, ads());
        s.step(PAUSE);
        assertTrue(InputManager.Instance.state instanceof MainMenu);
        assertEquals(View.VISIBLE, ads());
        assertEquals(View.VISIBLE, s.activity.findViewById(R.id.adView).getVisibility());
        s.step("back");
        assertNull(InputManager.Instance.state);
        assertEquals(View.INVISIBLE, ads());
    }

    @Test
    public void theEulaGatesPlayUntilAcceptedAndRefusingCloses() throws Exception {
        launch().step(TITLE);
        assertEquals("Licence Agreement", dialogTitle());
        // Refusing the licence finishes the activity, so the second half needs a fresh launch.
        s.step("negative");
        assertTrue(s.activity.isFinishing());

        launch().step(TITLE);
        try (InputStream in = s.activity.getAssets().open("EULA.txt")) {
            // The \A delimiter matches only at the start of input, so next returns the whole file
            // as one token.
            String eula = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertEquals(eula.trim(), String.valueOf(shadowOf((AlertDialog) s.dialog()).getMessage()).trim());
        }
        s.step("positive");
        assertNull(s.dialog());
        s.step(TITLE);
        assertEquals("New game", dialogTitle());
        assertFalse(s.activity.isFinishing());
    }

    @Test
    public void playerSetupStartsAGameWithTheChosenPlayersAndLength() {
        accepted();
        Preferences.INSTANCE.prefs.edit().putString("players", "Cy|Dee").commit();
        steps(TITLE, "click 2 players", "click Player 1", "type Ann", "positive",
                "click Player 2", "click Dee", "click 3 minutes", "positive", "frames 10");
        assertTrue(scene() instanceof GameLayer);
        Game game = ReflectionHelpers.getField(scene(), "gameState");
        ArrayList<String> names = new ArrayList<>();
        for (Player player : game.players) {
            names.add(player.name);
        }
        assertEquals(asList("Ann", "Dee"), names);
        // The 3 minutes choice gives 3 * 60000 = 180000 ms.
        assertEquals(3 * 60000L, game.timeLimit);
    }

    @Test
    public void theRatePromptTakesPlayerSetupsPlaceUntilRatedOrRefused() {
        accepted();
        // With this launch count stored, the next title tap shows the rate prompt in place of
        // player setup; neutral only defers it.
        RatePrompter.getPreferences(s.activity).edit().putInt(RatePrompter.KEY_LAUNCH_COUNT, 14).commit();
        s.step(TITLE);
        assertEquals("Please rate Bar Billiards", dialogTitle());
        steps("neutral", TITLE);
        assertEquals("Please rate Bar Billiards", dialogTitle());
        s.step("positive");
        Intent market = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.zalrolix.barbilliards", market.getDataString());
        s.step(TITLE);
        assertEquals("New game", dialogTitle());

        // "No thanks" stops it just the same, opening nothing.
        RatePrompter.getPreferences(s.activity).edit().putBoolean(RatePrompter.KEY_DONT_SHOW_AGAIN, false).commit();
        // The flag was cleared to bring the prompt back; this negative closes the open New game
        // dialog, and the next one refuses the prompt.
        steps("negative", TITLE);
        assertEquals("Please rate Bar Billiards", dialogTitle());
        steps("negative", TITLE);
        assertNull(shadowOf(s.activity).getNextStartedActivity());
        assertEquals("New game", dialogTitle());
    }

    @Test
    public void optionsChangedInTheSettingsScreenAreAppliedOnReturn() {
        accepted();
        play();
        steps(PAUSE, SETTINGS);
        assertEquals("options: Sound effects on, Score indicators on, Show ads on, HeyZap on", printed());
        steps("click Sound effects", "click Show ads", "click HeyZap");
        assertEquals("options: Sound effects off, Score indicators on, Show ads off, HeyZap off", printed());
        // The first back leaves the options screen, which Start.host turns into a result and a
        // resume; the second closes the pause menu so PAUSE reopens it.
        steps("back", "back", PAUSE);
        assertTrue(InputManager.Instance.state instanceof MainMenu);
        // Show ads is off, so the frame stays hidden even with a menu up; sound effects off leaves
        // a gain of zero for full volume.
        assertEquals(View.INVISIBLE, ads());
        assertFalse(GameFlags.touchEnabled);
        Object volume = ReflectionHelpers.getField(AudioSingleton.INSTANCE.getAudio(), "volume");
        assertEquals(0f, (float) ReflectionHelpers.callInstanceMethod(volume, "gainFor",
                ReflectionHelpers.ClassParameter.from(float.class, 1f)), 0f);
    }

    @Test
    public void exitAbandonsTheGameForATitleWhoseExitQuitsAndRestartGoesToTheTitle() {
        accepted();
        play();
        s.step("menu restart");
        assertTrue(scene() instanceof GameScreen);
        assertNull(InputManager.Instance.state);
        play();
        steps(PAUSE, EXIT);
        // Exit only asks first: the scene stays exactly GameLayer until the dialog's positive
        // button.
        assertEquals(GameLayer.class, scene().getClass());
        steps("positive", "frames 2");
        assertTrue(scene() instanceof GameScreen);
        assertFalse(s.activity.isFinishing());
        // At the title the same screen place quits the app.
        s.step(EXIT);
        assertTrue(s.activity.isFinishing());
    }

    @Test
    public void moreGamesOpensLiveFxInTheMarket() {
        accepted();
        play();
        // The layout's "More games" link shows in the ad frame while a menu is up; it calls gotoLiveFx.
        steps(PAUSE, "click More games");
        // Only the first printed line, the started intent, is checked.
        assertEquals("started: android.intent.action.VIEW market://details?id=com.eawapps.livefx", printed().split("\n")[0]);
    }
}
