package com.zalrolix.barbilliards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.render.scene.InputManager;
import com.app.render.scene.Scene;
import com.dalravik.central.AudioSingleton;
import com.lannonia.gl.GlViewHolder;
import com.zalrolix.barbilliards.scene.NameLabel;
import com.zalrolix.barbilliards.scoring.Game;
import com.zalrolix.barbilliards.scoring.Player;
import com.zalrolix.barbilliards.table.Ball;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start: Robolectric is the host. It launches BarActivity, plays the GL thread's part (surface
 * created, surface changed to a phone-sized screen, then frames, each on the view's GL thread through
 * queueEvent) and replays a file of player steps, one a line (see README). Run with
 * {@code mvn -B -q test -Dtest=Start -Dsteps=FILE}; without -Dsteps it plays start/sample-steps.txt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Start {
    static final int WIDTH = 800, HEIGHT = 480, FRAME_MS = 16;

    ActivityController<BarActivity> controller;
    BarActivity activity;
    /** An activity of this app that the game started, on top of BarActivity until it finishes; else null. */
    ActivityController<? extends Activity> opened;
    PrintStream out = System.out;
    private long downTime;
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps", "start/sample-steps.txt")))) {
            step(line.trim());
        }
    }

    void launch() {
        // A new process: no scene or menu is left from an earlier launch in this JVM.
        InputManager.Instance.scene = null;
        InputManager.Instance.state = null;
        AudioSingleton.INSTANCE.shutdown();
        // The device: GL ES 2.0, as the manifest requires.
        ConfigurationInfo device = new ConfigurationInfo();
        device.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(device);
        controller = Robolectric.buildActivity(BarActivity.class).setup();
        activity = controller.get();
        final GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(GlViewHolder.view, "mRenderer");
        gl(new Runnable() {
            @Override
            public void run() {
                renderer.onSurfaceCreated(null, null);
                renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
            }
        });
        frames(1);
    }

    /** One step of the player's file; blank lines and lines starting with # are passed over. */
    void step(String line) {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "": case "#": break;
            case "frames": frames(Integer.parseInt(w[1])); break;
            case "wait": // the device sits for this many seconds between two frames
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(w[1])));
                frames(1);
                break;
            case "tap": drag(f(w[1]), f(w[2]), f(w[1]), f(w[2])); break;
            case "drag": drag(f(w[1]), f(w[2]), f(w[3]), f(w[4])); break;
            case "back":
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                frames(1);
                break;
            case "positive": button(AlertDialog.BUTTON_POSITIVE); break;
            case "negative": button(AlertDialog.BUTTON_NEGATIVE); break;
            case "neutral": button(AlertDialog.BUTTON_NEUTRAL); break;
            case "type": find(EditText.class, null).setText(line.substring(5)); break;
            case "click": click(line.substring(6)); break;
            case "menu": // opens the options menu, and chooses the item if one is named
                activity.onPrepareOptionsMenu(null);
                if (w.length > 1) {
                    activity.onOptionsItemSelected(new RoboMenuItem(activity.getResources().getIdentifier(w[1], "id", activity.getPackageName())));
                }
                frames(1);
                break;
            case "pause": controller.pause(); idle(); break;
            case "resume": controller.resume(); idle(); frames(1); break;
            case "print": print(); break;
            default: throw new IllegalArgumentException("Unknown step: " + line);
        }
        host();
    }

    /**
     * The host's part, as Android plays it: an activity of this app that the game started opens over
     * BarActivity, which pauses; when it finishes, its result goes back to BarActivity, which then resumes.
     * An intent for another app is left for print.
     */
    void host() {
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (opened == null && started != null && started.getComponent() != null
                && activity.getPackageName().equals(started.getComponent().getPackageName())) {
            shadowOf(activity).getNextStartedActivity();
            controller.pause();
            opened = Robolectric.buildActivity(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                    started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
            idle();
        } else if (opened != null && opened.get().isFinishing()) {
            opened.pause();
            shadowOf(activity).receiveResult(opened.getIntent(), shadowOf(opened.get()).getResultCode(),
                    shadowOf(opened.get()).getResultIntent());
            controller.resume();
            opened.stop().destroy();
            opened = null;
            idle();
            frames(1);
        }
    }

    /** The activity on top: the one the game opened, or BarActivity. */
    Activity top() {
        return opened != null ? opened.get() : activity;
    }

    void frames(int n) {
        for (int i = 0; i < n && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            final GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(GlViewHolder.view, "mRenderer");
            gl(new Runnable() {
                @Override
                public void run() {
                    renderer.onDrawFrame(null);
                }
            });
        }
    }

    /** Runs a task on the GL view's thread, in order with the game's own GlViewHolder.post tasks. */
    void gl(final Runnable task) {
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] error = new Throwable[1];
        GlViewHolder.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    error[0] = t;
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            if (!done.await(60, TimeUnit.SECONDS)) {
                throw new IllegalStateException("GL thread stalled");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (error[0] != null) {
            throw new IllegalStateException("On the GL thread", error[0]);
        }
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void drag(float x1, float y1, float x2, float y2) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 4 && (x1 != x2 || y1 != y2); i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        GlViewHolder.view.dispatchTouchEvent(event);
        event.recycle();
        frames(1);
    }

    Dialog dialog() {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            top = dialog.isShowing() ? dialog : top;
        }
        return top;
    }

    private void button(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        idle();
    }

    /** Clicks what shows the text (see find): a button, an item of a list or of a spinner, a view. */
    private void click(String text) {
        View view = find(View.class, text);
        ViewParent parent = view.getParent();
        while (parent instanceof View && !(parent instanceof ListView)) { // a list item's text may sit deeper in it
            parent = parent.getParent();
        }
        if (view instanceof Spinner) {
            ((Spinner) view).setSelection(indexOf((Spinner) view, text));
        } else if (parent instanceof ListView) {
            ListView list = (ListView) parent;
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        idle();
    }

    private static int indexOf(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first view of the type that shows the text (any, with null): in the activity the game opened, else
     * in the dialog on top, else in BarActivity's own layout.
     */
    <T extends View> T find(Class<T> type, String text) {
        Dialog dialog = dialog();
        return find((opened != null || dialog == null ? top().getWindow() : dialog.getWindow()).getDecorView(), type, text);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null
                || view instanceof TextView && text.equals(((TextView) view).getText().toString())
                || view instanceof Spinner && indexOf((Spinner) view, text) >= 0)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the screen shows, read from the game's own objects. */
    void print() {
        for (Intent sent; (sent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            out.println("started: " + sent.getAction() + " " + sent.getDataString());
        }
        if (opened != null) { // the screen the game opened, such as "options: Sound effects on, ..."
            StringBuilder screen = new StringBuilder(name(opened.get()).replace("Activity", "").toLowerCase(Locale.ROOT) + ":");
            PreferenceScreen settings = ((PreferenceActivity) opened.get()).getPreferenceScreen();
            for (int i = 0; i < settings.getPreferenceCount(); i++) {
                TwoStatePreference setting = (TwoStatePreference) settings.getPreference(i);
                screen.append(i == 0 ? " " : ", ").append(setting.getTitle()).append(setting.isChecked() ? " on" : " off");
            }
            out.println(screen);
            return;
        }
        InputManager input = InputManager.Instance;
        out.println("scene: " + name(input.scene) + ", menu: " + name(input.state) + menuLines(input.state)
                + (activity.isFinishing() ? ", activity finished" : ""));
        out.println("ads: " + (activity.findViewById(R.id.adFrame).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        Dialog dialog = dialog();
        if (dialog != null) {
            out.println("dialog: " + dialogText(dialog));
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (input.scene instanceof GameLayer) {
            GameLayer layer = (GameLayer) input.scene;
            Game game = ReflectionHelpers.getField(layer, "gameState");
            for (Player player : game.players) {
                out.println("player " + player.name + ": " + player.tally.total + (player == game.currentPlayer()
                        ? " (on turn, +" + player.tally.pending + " this turn)" : ""));
            }
            out.println(String.format(Locale.ROOT, "time left: %d s, mode: %s",
                    Math.max(0, game.timeLimit - layer.getClock().getElapsed()) / 1000, layer.state));
            for (Ball ball : layer.ballRegistry.balls) {
                com.renlano.bullet.util.Vector3 p = ball.getRigidBody().motionState.resultSimulation.originPoint;
                out.println(String.format(Locale.ROOT, "ball %d at (%.2f, %.2f, %.2f)", ball.getBodyId(), p.x, p.y, p.z));
            }
        }
    }

    /** The lines a menu shows, such as "Robin's Turn!" or the results. */
    static String menuLines(Scene menu) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; menu != null && i < menu.getComponents().size(); i++) {
            if (menu.getComponents().get(i) instanceof NameLabel) {
                lines.append(lines.length() == 0 ? " (" : " | ").append((String) ReflectionHelpers.getField(menu.getComponents().get(i), "text"));
            }
        }
        return lines.length() == 0 ? "" : lines.append(")").toString();
    }

    static String dialogText(Dialog dialog) {
        StringBuilder text = new StringBuilder(String.valueOf(shadowOf(dialog).getTitle()));
        if (dialog instanceof AlertDialog) {
            CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
            if (message != null) {
                text.append(" | ").append(message);
            }
            ListView list = ((AlertDialog) dialog).getListView();
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                text.append(" | item: ").append(list.getAdapter().getItem(i));
            }
        }
        return text.toString().replace('\n', ' ');
    }

    private static String name(Object o) {
        return o == null ? "none" : o.getClass().getSimpleName();
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }
}
