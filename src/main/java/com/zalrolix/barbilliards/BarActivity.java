/*
 * The game's main activity. It builds a translucent OpenGL ES 2 surface, wires up ads and the menu
 * listener, and starts the game screen when no scene, or a game screen, is current. Player names
 * from the setup dialog become a new Game, shown as a GameLayer. When a game completes, the player
 * is either asked for a rating or the player setup dialog opens again. The settings read here live
 * in the colt_barbilliards preferences file, which OptionsActivity also edits.
 */
package com.zalrolix.barbilliards;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.MainThread;
import com.app.gl.GameActivity;
import com.app.holder.Registry;
import com.app.rating.RatePrompter;
import com.app.rating.RateNowListener;
import com.app.rating.NoThanksListener;
import com.app.rating.RemindLaterListener;
import com.dalravik.central.AudioSingleton;
import com.lannonia.gl.GlViewHolder;
import com.lannonia.gl.SceneGlRenderer;
import com.app.render.scene.InputManager;
import com.app.render.scene.NestedScene;
import com.a.f.texture.TextureManager.TextureBuilder;
import com.zalrolix.AppContext;
import com.zalrolix.MenuChangeListener;
import com.zalrolix.barbilliards.sound.SoundEffects;
import com.zalrolix.barbilliards.game2.GameScreen;
import com.zalrolix.barbilliards.scoring.Game;
import com.zalrolix.barbilliards.scoring.Player;
import com.zalrolix.barbilliards.players.CompletionListener;
import com.zalrolix.barbilliards.players.NamesCallback;
import com.zalrolix.barbilliards.setup.PlayerSetup;
import com.google.android.gms.ads.AdView;
import com.oneaudience.sdk.OneAudience;

/**
 * It receives player names from PlayerSetup as NamesCallback. It hears that a game ended as
 * CompletionListener, after onCreate registers it on AppState.
 */
public final class BarActivity extends GameActivity implements NamesCallback, CompletionListener
{
	private MenuChangeListener menuChangeListener;

	public BarActivity()
	{
		super(false);
	}

	/**
	 * Copies the heyZapWanted2 preference, default true, into GameFlags.touchEnabled.
	 * Preferences.INSTANCE.prefs must be set first, and onCreate sets it before calling this.
	 */
	private static void initHeyZap()
    {
        GameFlags.touchEnabled = Preferences.INSTANCE.prefs.getBoolean("heyZapWanted2", true);
        GameFlags.isDemoMode();
    }

    /**
     * Receives the chosen names and a time limit in minutes. The game is built on the main thread,
     * not on the caller's thread.
     */
    @Override
	public void onNamesChosen(final String[] names, final int minutes)
	{
		// add the players
        MainThread.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Game game = new Game();
                    // The multiplication is done in long arithmetic. For example, 5 minutes
                    // becomes 300000 ms, and large minute counts cannot overflow int.
                    long timeLimit = minutes * 60000L;
                    // The Game is fresh here, so finished is false and these checks pass unless
                    // Game sets it itself.
                    if (game.finished)
                    {
                        throw new RuntimeException("Can't alter game duration after game has started");
                    }
                    game.timeLimit = timeLimit;
                    // Players are added in the order given. contains relies on Player.equals, so
                    // what counts as a duplicate name depends on Player.
                    for(String name : names)
                    {
                        Player player = new Player(name);
                        if (game.finished)
                        {
                            throw new RuntimeException("Can't add player after game has started");
                        }
                        if (game.players.contains(player))
                        {
                            throw new RuntimeException("Can't add same player twice");
                        }
                        game.players.add(player);
                    }
                    
                    // The filled-in game is wrapped in a layer and requested as the active scene.
                    GameLayer gameLayer = new GameLayer(game);
                    
                    InputManager.Instance.requestScene(gameLayer);
                }
            });
	}
	
	/**
	 * Posts to the GL view's queue so that the GameScreen is created and requested there, not on
	 * the calling thread.
	 */
	private void startGame()
    {
		// Captured because inside the anonymous Runnable, this refers to the Runnable.
		final BarActivity activity = this;
		GlViewHolder.post(new Runnable() {
			
			@Override
			public void run()
			{
				final GameScreen screen = new GameScreen(activity, false);
                InputManager.Instance.requestScene(screen);
			}
		});
    }

	/**
	 * Runs when a game completes. It counts completions against the rate prompter's threshold and
	 * shows a rating dialog once the count reaches it. In every other case it opens player setup
	 * so a new game can begin.
	 */
	@Override
	public void onComplete()
	{
		final BarActivity activity = this;
		MainThread.post(new Runnable() {
			
			@Override
			public void run()
			{
				boolean show = true;
				RatePrompter prompter = new RatePrompter("Bar Billiards");
				Context context = activity;
				SharedPreferences prefs = RatePrompter.getPreferences(context);
				if (!prefs.getBoolean(RatePrompter.KEY_DONT_SHOW_AGAIN, false))
				{
					// The count is increased and saved before the check. For example, with
					// launchesUntilPrompt 3, the dialog first appears on the third completion, and
					// again on each later one unless the stored values change.
					int launchCount = prefs.getInt(RatePrompter.KEY_LAUNCH_COUNT, 0) + 1;
					prefs.edit().putInt(RatePrompter.KEY_LAUNCH_COUNT, launchCount).commit();
					if (launchCount >= prompter.launchesUntilPrompt)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setPositiveButton("OK", new RateNowListener(prompter, context));
						builder.setNegativeButton("No thanks", new NoThanksListener(prompter, context));
						builder.setNeutralButton("Later", new RemindLaterListener(prompter));
						builder.setIcon(context.getApplicationInfo().icon);
						builder.setTitle("Please rate " + prompter.appName);
						builder.setMessage(String.format("It looks like you enjoy %s\nWould you please take a moment to rate it on Google Play?",
								prompter.appName));
						builder.show();
					}
					else
					{
						show = false;
					}
				}
				else
				{
					show = false;
				}
        
				// When the rating dialog is showing, player setup is not opened here.
				if (!show)
				{
                    PlayerSetup playerSetup = new PlayerSetup(activity, activity);
                    playerSetup.show();
				}
			}
		});
	}
	
	/**
	 * Reuses textureBuilder when it already exists, so the texture entries are added only once
	 * even if the renderer is created again.
	 */
	@Override
    protected GLSurfaceView.Renderer createRenderer()
    {
		InputManager inputManager = InputManager.Instance;
		TextureBuilder builder;
		if (textureBuilder != null)
		{
			builder = textureBuilder;
		}
		else
		{
			textureBuilder = new TextureBuilder(this);
			addTextures(textureBuilder);
			builder = textureBuilder;
		}
		return new SceneGlRenderer(this, inputManager, builder); 
    }

    @Override
    protected void addTextures(TextureBuilder builder)
    {
        // The superclass entries come first, followed by the game's table, ball, background, menu
        // and score textures.
        super.addTextures(builder);
        builder.addEntry(R.raw.table_wood_cherry_original_);
        builder.addEntry(R.raw.table_baize);
        builder.addEntry(R.raw.table_leather);
        builder.addEntry(R.raw.ballphysicsdebug);
        builder.addEntry(R.raw.ballshadow);
        builder.addEntry(R.raw.ball);
        builder.addEntry(R.raw.background_carpet_diamond_olive_)
        	.addEntry(R.raw.background_wallpaper)
        	.addEntry(R.raw.background_woodwalls);
        builder.addEntry(R.raw.mi_background);
        builder.addEntry(R.raw.settings);
        builder.addEntry(R.raw.mode_d);
        builder.addEntry(R.raw.mode_cue);
        builder.addEntry(R.raw.mode_english);
        builder.addEntry(R.raw.og_pause);
        builder.addEntry(R.raw.og_play);
        builder.addEntry(R.raw.og_exit);
        builder.addEntry(R.raw.score10).addEntry(R.raw.score20).addEntry(R.raw.score30).addEntry(R.raw.score50)
        	.addEntry(R.raw.score100).addEntry(R.raw.score200);
    }

    /**
     * Opens the store listing through a market URI. If no app can handle the URI, startActivity
     * throws and a toast is shown instead.
     */
    public final void gotoLiveFx(View view)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new StringBuilder("market://details?id=").append("com.eawapps.livefx").toString()));
            startActivity(intent);
        }
        catch (Exception e)
        {
            Toast.makeText(this, "Unable to launch market", Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        OneAudience.init(this, "YOUR_ONEAUDIENCE_APP_ID");
        setContentView(R.layout.activity_bar);
        // Must be set before initHeyZap and onResume read preferences.
        Preferences.INSTANCE.prefs = getSharedPreferences("colt_barbilliards", Context.MODE_PRIVATE);
        // This lets game completion call back into onComplete.
        AppState.Instance.completionListener = this;
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
        glView = new GLSurfaceView(this);
        glView.setEGLContextClientVersion(2);
        // A translucent surface lets views behind the GL surface show through.
        glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        
        // true asks for a configuration that has a depth buffer.
        glView.setEGLConfigChooser(true);
        GLSurfaceView.Renderer renderer = createRenderer();
        glView.setRenderer(renderer);
        glView.setOnTouchListener(this);
        // Stored so that GlViewHolder.post, which startGame uses, can reach this view.
        GlViewHolder.view = glView;
        glView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 places the GL view first among the layout's children, so later children such as
        // the ad frame are drawn over it.
        layout.addView(glView, 0);
        layout.getChildCount();
        AdView adView = (AdView)this.findViewById(R.id.adView);
        // AppContext.instance must exist before setAdsVisible, which reads its adsEnabled flag.
        AppContext.instance = new AppContext(this);
        Registry.setCurrent(AppContext.instance.ads);
        menuChangeListener = new MenuChangeListener(AppContext.instance.ads);
        // Removed again in onDestroy, so the listener does not outlive this activity.
        InputManager.Instance.listeners.items.items.add(menuChangeListener);
        AdManager ads = AppContext.instance.ads;
        FrameLayout adFrame = (FrameLayout) this.findViewById(R.id.adFrame);
        // The views are assigned before the first setAdsVisible call, which does nothing while
        // adView is null.
        ads.adView = adView;
        ads.adFrame = adFrame;
        AppContext.instance.ads.setAdsVisible(true);
        NestedScene current = InputManager.Instance.scene;
        // Any other scene that is still current, such as a menu, is kept. Only an empty state or a
        // game screen leads to a new game screen.
        if (current == null || current instanceof GameScreen)
        {
            this.startGame();
        }
        BarActivity.initHeyZap();
    }
                    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_bar, menu);
        return true;
    }

    /**
     * Starts a new game screen in the same way as at launch.
     */
    public void restart(MenuItem item)
    {
        this.startGame();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        // The restart item is handled here; every other item goes to the superclass.
        switch (item.getItemId())
        {
            case R.id.restart:
            {
            	restart(item);
                result = true;
                break;
            }
            default:
            {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

	@Override protected void onPause() {
		super.onPause();
	}

	/**
	 * Reapplies the preferences on resume in case the options screen changed them; the audio that
	 * resume builds anew takes the sound effects setting.
	 */
	@Override protected void onResume() {
		super.onResume();
		initHeyZap();
		// Sound effects default to on when the sfx preference has never been written.
		AudioSingleton.INSTANCE.getAudio().setEnabled(Preferences.INSTANCE.prefs.getBoolean("sfx", true));
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		InputManager.Instance.listeners.items.items.remove(menuChangeListener);
	}

	@Override protected void onStart() {
		super.onStart();
		// Adds the sound effects to the engine each time the activity starts.
		SoundEffects.instance.addToEngine();
	}
}
