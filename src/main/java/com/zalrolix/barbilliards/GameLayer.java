/*
 * Builds and runs one bar-billiards table. The constructor lays out the static world first: bed
 * strips with pocket sensors, rails and a backboard. It then adds cameras, balls, pegs and scene
 * entities, and hands turn flow to a GameMonitor. Order matters: cameras must exist before
 * buildTable, because addPocket registers a pocket camera, and turnController must exist before
 * createBalls and Pegs.addPegs, because both receive it. Touches reach GameTouchListener, which
 * routes them by `state` to one of three drag controllers. A hit on the cue-spot ball strikes it
 * using the shot camera's yaw and english offsets, which ShotInput and EnglishInput write. The
 * physics collision callback then marks balls in play, records pocket entries, flags pegs and
 * plays impact sounds.
 */
package com.zalrolix.barbilliards;

import android.annotation.SuppressLint;
import android.opengl.Matrix;
import android.util.Log;

import com.renlano.bullet.Bullet;
import com.renlano.bullet.Geometry;
import com.renlano.bullet.IPhysicsCollisionCallback;
import com.renlano.bullet.RigidBody;
import com.renlano.bullet.shape.BoxShape;
import com.renlano.bullet.util.Vector3;
import com.zalrolix.barbilliards.game.BallFoulChecker;
import com.zalrolix.barbilliards.game.BallStateMachine;
import com.zalrolix.barbilliards.game.GameMonitor;
import com.zalrolix.barbilliards.game.TurnStateMachine;
import com.zalrolix.barbilliards.highscores.HighScoreTable;
import com.zalrolix.barbilliards.menus.InGameMenu;
import com.zalrolix.barbilliards.menus.MainMenu;
import com.zalrolix.barbilliards.models.Background;
import com.zalrolix.barbilliards.models.Blackboard;
import com.zalrolix.barbilliards.models.Lanes;
import com.zalrolix.barbilliards.models.Materials;
import com.zalrolix.barbilliards.models.Pegs;
import com.zalrolix.barbilliards.models.TableScene;
import com.zalrolix.barbilliards.scoring.BestScore;
import com.zalrolix.barbilliards.scoring.Game;
import com.zalrolix.barbilliards.scoring.Player;
import com.zalrolix.barbilliards.sound.SoundEffects;
import com.zalrolix.barbilliards.sound.TickingSound;
import com.zalrolix.barbilliards.table.Ball;
import com.zalrolix.barbilliards.table.BallListener;
import com.zalrolix.barbilliards.table.BallSet;
import com.zalrolix.barbilliards.table.Peg;
import com.zalrolix.barbilliards.table.PegSet;
import com.zalrolix.barbilliards.table.Pocket;
import com.zalrolix.barbilliards.table.PocketSet;
import com.zalrolix.barbilliards.graphics.BallShadow;
import com.zalrolix.barbilliards.graphics.CueRenderer;
import com.zalrolix.barbilliards.graphics.OrbitCamera;
import com.dalravik.central.AudioSingleton;
import com.lannonia.gl.GeometryOps;
import com.lannonia.gl.GeometrySource;
import com.lannonia.gl.Material;
import com.lannonia.gl.Mesh;
import com.lannonia.gl.Painter;
import com.lannonia.gl.RenderContext;
import com.lannonia.gl.MeshHandle;
import com.lannonia.gl.Vec3;
import com.lannonia.gl.Viewport;
import com.app.render.scene.FrameState;
import com.app.render.scene.InputManager;
import com.app.render.scene.Scene;
import com.app.render.scene.SceneComponent;
import com.app.render.scene.Tickable;
import com.app.render.scene.Pointer;
import com.a.f.b.pick.LastHitPicker;
import com.a.f.b.pick.PickListener;
import com.a.f.camera.Projection;
import com.app.gl.RawMesh;
import com.lannonia.primitives.SphereFactory;
import com.app.animation.Key;
import com.bravotix.camera.CameraManager;
import com.bravotix.camera.FixedCamera;
import com.bravotix.camera.FollowCamera;
import com.app.physics.world.BaseWorld;
import com.app.physics.world.MeshShapes;
import com.app.physics.world.PhysicalGameObject;
import com.app.physics.world.PhysicalObject;
import com.app.physics.world.PhysicsStepper;

import java.util.ArrayList;

/**
 * Serves as the physics world for the table and as its collision callback, ball listener and mode
 * provider; `state` is the mode it reports and the switch that input routing reads.
 */
public final class GameLayer extends BaseWorld implements IPhysicsCollisionCallback, BallListener, ModeProvider {
    /**
     * Global switches read while the layer is built. testMode drops the decorative scenes and
     * gives pocket sensors a visible mesh. pocketDebugMode collapses the bed into one plain strip
     * and makes any pocket a solid box.
     */
    public static final class Flags {
        public static boolean debugMode = false;
        public static boolean testMode = false;
        public static boolean pocketDebugMode = false;
        public static final boolean releaseBuild;
        public static final boolean demoBuild;

        static {
            releaseBuild = false;
            demoBuild = false;
        }
    }

    private final float CUE_BALL_RADIUS = 0.2F;

    /**
     * Static, so the loaded model and the collision geometry built from it are shared by every
     * GameLayer instance and by every pocket.
     */
    private static GeometrySource pocketModel;
    private static Geometry pocketGeometry;

    /**
     * Filled by addPocket in strip order; onCollision looks bodies up here to tell a pocket
     * contact from a peg contact.
     */
    private final PocketSet pocketSet = new PocketSet();
    /**
     * Two marker objects that show where a dragged ball would be placed. DPositionInput picks
     * index 1 for the red ball and index 0 otherwise. It moves the marker during the drag and
     * parks both at (0, -1.12, 0) when the drag ends.
     */
    private final PhysicalObject[] cueBalls = new PhysicalObject[2];

    /**
     * The same instance is wrapped into the clock, passed to GameMonitor and started on each
     * prepare.
     */
    private final TickingSound tickingSound = new TickingSound();

    private final Material clothColor = Material.ofColor(0.0f, 1.0f, 0.0f, 1.0f);
    private final Material darkClothColor = Material.ofColor(0.0f, 0.8f, 0.0f, 1.0f);
    private final Material whiteColor = Material.ofColor(1.0f, 1.0f, 1.0f, 1.0f);
    private final Material debugMaterial = Material.ofIndex(R.raw.ballphysicsdebug);

    private final float impulseScale = 0.1f;
    /**
     * Guards onPrepare, so only one GameTouchListener is ever added even if prepare runs many
     * times.
     */
    private boolean listenerRegistered;

    /**
     * Running counter that gives each pocket camera a distinct name, Camera:Pocket_0,
     * Camera:Pocket_1 and so on, in the order pockets are built.
     */
    int pocketCount;

    /**
     * Drag state for orbiting the shot camera.
     */
    private DragCameraController shotInput = new ShotInput();

    /**
     * State for repositioning the ball on the cue spot.
     */
    private DragCameraController dpositionInput = new DPositionInput();

    /**
     * State for adding english to the cue ball shot.
     */
    private EnglishInput englishInput = new EnglishInput();

    /**
     * Builder for ball bodies.
     */
    private PhysicalGameObject.Builder ballBuilder;

    /**
     * Spawns ball objects; createBalls also uses its bodyManager and game.
     */
    private BallRenderer ballSpawner;

    /**
     * Reused by each pickBall call, so its values are only meaningful inside one call.
     */
    private final Vector4 unprojectScratch = new Vector4();

    /**
     * The collection of Balls in the game.
     */
    final BallSet ballRegistry;
    /**
     * Manages all cameras of the layer.
     */
    final CameraManager cameras;

    /**
     * Built from the pockets, balls and pegs, so all three must exist before it; CameraManager
     * delegates to it.
     */
    private final CameraDirector cameraDirector;
    /**
     * Registered under the name "ShotCam"; the input classes fetch it by that name, and
     * onBallSpotted points it at the spotted ball.
     */
    OrbitCamera shotCamera;

    CueRenderer englishSelector;

    /**
     * The pegs on the table.
     */
    private final PegSet pegs;

    private final Game gameState;
    private final InGameMenu gameHud;

    /**
     * The current input mode.
     */
    public CameraMode state = CameraMode.SHOT;

    /**
     * The main game controller.
     */
    GameMonitor turnController;

    public GameLayer(Game gameState) {
        // Wraps the inherited clock so the ticking sound follows it; this must happen before
        // GameMonitor receives `clock`.
        clock = new TickingPanel(clock, tickingSound);
        this.gameState = gameState;
        setPicker(LastHitPicker.INSTANCE);
        addEntity(new PhysicsStepper((byte) 0));

        // Ensure we have players.
        if (gameState.players.size() == 0) {
            // An empty player list fails fast here, before any body, camera or high-score key is
            // created.
            throw new RuntimeException("No players on game");
        }

        // Look up the best and second best scores for this game.
        gameState.finished = true;
        // The boolean picks the best (false) or second best (true) key for this game; each key is
        // wrapped in a BestScore on the game.
        Key highScoreKey = HighScoreTable.INSTANCE.forGame(gameState, false);
        gameState.topScore = new BestScore(highScoreKey);
        Key secondBestScoreKey = HighScoreTable.INSTANCE.forGame(gameState, true);
        gameState.secondScore = new BestScore(secondBestScoreKey);

        gameHud = new InGameMenu(this, this.gameState);

        final RenderContext render = RenderContext.Instance;
        final Painter painter = render.postPass;

        ballBuilder = BallFactory.createBallBody();

        // Ball visuals use a sphere of radius 0.28, the same height used for ball origins in this
        // class.
        ballSpawner = new BallRenderer(ballBuilder, this, this.gameState, SphereFactory.createSphere(0.28f));

        ballRegistry = new BallSet(this, this);
        pegs = new PegSet(this);

        cameraDirector = new CameraDirector(this, pocketSet, ballRegistry, pegs);
        cameras = new CameraManager(cameraDirector);

        // Registered before any body is added, so contacts from the first physics step reach
        // onCollision.
        world.setCollisionCallback(this);
        PhysicalGameObject.Builder cubeBuilder = TableFactory.createTable();

        // Leaves cubeBuilder carrying the last strip's material, so the rail section below must
        // set its own material and friction.
        buildTable(painter, cubeBuilder);

        // Bumpers
        cubeBuilder.partMaterial = whiteColor;
        cubeBuilder.setFriction(0.5f);
        // Worked through positionBox, the right rail's centre is x = (0.8 - 8.6) / 2 + 8.6 = 4.7,
        // y = 0.31 - 0.2 = 0.11 and z = 7.65 - 1.8 = 5.85. It therefore spans x 4.3 to 5.1 and z
        // -1.8 to 13.5, which is the full 15.3-long bed.
        addBoxBody(cubeBuilder, 8.6f, -1.8000001f, 0.8f, 0.62f, 15.3f);
        addBoxBody(cubeBuilder, -0.8f, -1.8000001f, 0.8f, 0.62f, 15.3f);
        // A width of 10.2 at left -0.8 centres the back rail at x 0, so it covers x -5.1 to 5.1
        // including both side rails; it sits at z 13.5 to 14.3, behind the bed's end.
        addBoxBody(cubeBuilder, -0.8f, 13.5f, 10.200001f, 0.62f, 0.8f);
        // The front rail alone gets a half-transparent red material; the backboard that follows
        // keeps it, because the builder is shared.
        cubeBuilder.partMaterial = Material.ofColor(1.0F, 0.0F, 0.0F, 0.5F);
        addBoxBody(cubeBuilder, -0.8f, -2.6000001f, 10.200001f, 0.62f, 0.8f);

        // Backboard
        cubeBuilder.collisionShape = new BoxShape(3.2099998f, 0.625f, 0.125f);
        // Set directly rather than through positionBox. The half extents put the board 6.42 wide
        // and 1.25 tall, with its lower edge at y 0.905 - 0.625 = 0.28. It is 0.25 deep, spanning
        // z 14.0 to 14.25, inside the back rail's depth.
        cubeBuilder.setOrigin(0.0f, 0.90500003f, 14.125f);
        addSource(cubeBuilder);

        cameras.addCamera(new FixedCamera("Backboard", 0.0f, 4.0f, 12.0f, 0.90500003f, 14.125f));
        cameras.addCamera(new FixedCamera("Backboard", 4.0f, 4.0f, 14.125f, 0.90500003f, 14.125f));
        cameras.addCamera(new FixedCamera("Backboard", 8.6f, 0.0f, 14.125f, 0.90500003f, 14.125f));

        // Created before GameMonitor and CueRenderer, which both take it.
        shotCamera = new OrbitCamera("ShotCam", this.gameState);
        cameras.addCamera(shotCamera);
        cameras.addCamera(new FixedCamera("DCamera", 0.0f, 2.0f, -1.05f, 0.0f, 0.95f));
        turnController = new GameMonitor(ballRegistry, pegs, this.gameState, clock, shotCamera, this, tickingSound, cameraDirector);
        // turnController is now set, which createBalls (through BallFoulChecker) and Pegs.addPegs
        // rely on.
        addEntity(turnController);

        if (!Flags.demoBuild) {
            createBalls();
        }

        if (Flags.demoBuild) {
            for (int i = 1; i < 2; i++) {
                ballBuilder.setCollisionFilter((short) 8, (short) 9);
                float x = (float) Math.sqrt(0.15680000185966492);
                ballBuilder.partMaterial = whiteColor;
                ballBuilder.partMaterial = debugMaterial;
                ballBuilder.setOrigin(x, 0.28f, 0.0f);
                PhysicalObject ball = ballBuilder.build();
                setHost(ball);
                ballBuilder.partMaterial = BallFactory.redColor;
                ballBuilder.partMaterial = debugMaterial;
                addSource(ballBuilder.setOrigin(0.0f, 0.28f, 1.9f));
                ball.getBody().applyImpulse(new Vector3(0, 0F, 22F));
                ball.getBody().applyTorqueImpulse(new Vector3(-15, 0, -1));
            }
        }

        Pegs.addPegs(pegs, painter, this, turnController);

        cameras.addCamera(new FixedCamera("Diagonal", 7.0f, 8.334999f, -11.0f, 0.0f, 0.0f));
        cameras.addCamera(new FixedCamera("PlayerStoodUp", 0.0f, 8.334999f, -11.0f, 0.0f, 0.0f));

        cameras.addCamera(new FixedCamera("BallDrawer", 0.0f, 3.0f, -6.0f, -2.0f, -2.6000001f));
        addEntity(cameras);
        // Test mode leaves out the table, ball and score scenes; Lanes below is still added and
        // told which mode it is in.
        if (!Flags.testMode) {
            addEntity(TableScene.createTable());
            addEntity(TableScene.createBall());
            addEntity(TableScene.createScores());
        }

        addEntity(Lanes.create(true, Flags.testMode));

        englishSelector = new CueRenderer(shotCamera, this);
        addEntity(englishSelector);
        if (!Flags.testMode) {
            addEntity(Background.createScene());
            addEntity(Blackboard.createScene());
            cameras.addCamera(Blackboard.createBlackboard());
        }

        // i == 1 yields the red marker, matching the index DPositionInput uses.
        for (int i = 0; i < 2; i++) {
            cueBalls[i] = ballSpawner.spawn(i == 1, 0, -1.12f);
        }
        for (PhysicalObject ball : cueBalls) {
            getComponents().add(ball);
        }
    }

    /**
     * Adds a static box body to the world.
     */
    private void addBoxBody(PhysicalGameObject.Builder builder, float left, float near, float width, float height, float depth) {
        // Positioning must come before the shape because addSource registers the builder's current
        // state. The builder is reused, so whatever material and friction the caller set carry
        // into every box.
        positionBox(builder, left, near, width, height, depth);
        // These are half extents, so the box is width wide, height tall and depth deep.
        builder.collisionShape = new BoxShape(width / 2, height / 2, depth / 2);
        addSource(builder);
    }

    /**
     * Adds a pocket sensor with its own follow camera.
     */
    private void addPocket(PhysicalGameObject.Builder builder, float left, float near, int id) {
        // Debug pockets are solid boxes of the same size, so balls roll over them instead of
        // triggering a sensor.
        if (Flags.pocketDebugMode) {
            addBoxBody(builder, left, near, 1f, 0.2f, 1f);
            return;
        }
        // Uses the same 1 x 0.2 x 1 box as the debug path, so a pocket fills exactly one bed gap
        // of width 1.0.
        positionBox(builder, left, near, 1.0f, 0.2f, 1.0f);
        PhysicalObject pocketBody = builder.build();
        // Built from the first pocket body only, then reused for every later pocket and every
        // instance.
        if (pocketGeometry == null)
            pocketGeometry = Bullet.INSTANCE.createGeometry(pocketBody.getShape(), pocketBody.getMass());
        addObjectWithGeometry(pocketBody, pocketGeometry);

        FollowCamera pocketCamera = new FollowCamera(String.format("Camera:Pocket_%d", pocketCount++), pocketBody);
        cameras.addCamera(pocketCamera);

        // id is the pocket's entry from pocketValues, passed in by buildTable.
        Pocket pocket = new Pocket(pocketBody, id, pocketCamera);
        pocketSet.add(pocket);
    }

    /**
     * Worked example: a pocket at left 3.8 with width 1 gives x = (1 - 8.6) / 2 + 3.8 = 0, so it
     * is centred; a bed strip of height 0.2 gets y = 0.1 - 0.2 = -0.1, so its top is at y 0.
     */
    private static void positionBox(PhysicalGameObject.Builder builder, float left, float near, float width, float height, float depth) {
        // left is the left edge measured from x -4.3 and width is along x, so a width of 8.6 at
        // left 0 is centred. The top is at y height - 0.2, which is y 0 for the 0.2-high bed.
        // near is the near edge along z and depth is along z.
        builder.setOrigin((width - 8.6f) / 2 + left, 0 + height / 2 - 0.2f, depth / 2 + near);
    }

    /**
     * Loads the pocket model once, scaled to table units.
     */
    private static GeometrySource loadPocketModel() {
        // The scale is applied inside the null check, so repeated calls return the same model
        // without shrinking it again.
        if (pocketModel == null) {
            pocketModel = new RawMesh(R.raw.pocket_58m, new int[]{0});
            final float scale = 0.1f;
            GeometryOps.scale(pocketModel, scale);
        }
        return pocketModel;
    }

    /**
     * Builds the table bed strip by strip, with pockets placed in some strips.
     */
    private void buildTable(final Painter painter, PhysicalGameObject.Builder cubeBuilder) {
        // Marks along the table where each pocket strip is centred, in tenths of a unit measured
        // from the end of the first strip.
        final int[] virtualMap = {52, 68, 93, 124};
        final int[] realMap = new int[10];
        realMap[0] = 18;
        int total = 0;
        // Odd strips reach up to the next mark, even strips are fixed
        for (int i = 1; i < 9; i++) {
            if (i % 2 == 0) {
                realMap[i] = 10;
            } else {
                realMap[i] = virtualMap[i / 2] - total - 5;
            }
            total += realMap[i];
        }
        // total excludes realMap[0]. The closing strip is 135 - 129 = 6, so the strips sum to 18 +
        // 135 = 153, or 15.3 units, matching the rail length.
        realMap[9] = 135 - total;
        // Debug keeps strip 0 and one plain 135-long strip, so the total stays 153 and the strips
        // carry no pockets.
        if (Flags.pocketDebugMode) {
            realMap[1] = 135;
            for (int i = 2; i < 10; i++)
                realMap[i] = 0;
        }
        // Strip kind: 0 = plain, 1 = one pocket, 2 = two pockets, 5 = five pockets
        final int[] config = {0, 0, 1, 0, 2, 0, 1, 0, 5, 0};
        // Consumed in strip order, giving 200 for strip 2, 50 and 50 for strip 4, 100 for strip 6
        // and 30, 20, 10, 20, 30 for strip 8. The nine entries match the 1 + 2 + 1 + 5 pockets in
        // config.
        final int[] pocketValues = {200, 50, 50, 100, 30, 20, 10, 20, 30};
        final float INCHES_TO_VTABLE = 0.1f;
        MeshHandle mesh = new Mesh(loadPocketModel());
        mesh.setMaterial(clothColor);

        // Pocket sensors are static (mass 0) and use collision group 1 with mask 6.
        PhysicalGameObject.Builder delegateBuilder = new PhysicalGameObject.Builder().setCollisionFilter((short) 1, (short) 6).setShader(painter, Materials.getDefaultMaterial(), 5);
        // Only test mode renders the pocket model on the sensors.
        delegateBuilder.mesh = !Flags.testMode ? null : mesh;
        delegateBuilder.mass = 0f;
        {
            GeometrySource source = loadPocketModel();
            float[] color = new float[] { 0, 1, 0, 1 };
            delegateBuilder.meshData = source;
            if (source == null)
                delegateBuilder.autoShape = null;
            else
                delegateBuilder.autoShape = MeshShapes.buildShape(source, color, null);
        }
        delegateBuilder.partMaterial = clothColor;
        // Pockets are built from the result of this chain.
        PhysicalGameObject.Builder contactBuilder = delegateBuilder.setFriction(1.0f).setContactThreshold();
        // In debug mode pockets reuse the bed builder.
        contactBuilder = Flags.pocketDebugMode ? cubeBuilder : contactBuilder;
        int pocketIndex = 0;
        // Despite its name, this is the running near edge along z, starting at the front rail's
        // far edge; each strip advances it by its length times 0.1.
        float y = -1.8000001f;
        for (int i = 0; i < realMap.length; i++) {
            // Odd strips get the lighter cloth and even strips (the pocket strips) the darker
            // cloth; this is set before the zero-length skip.
            cubeBuilder.partMaterial = i % 2 == 1 ? clothColor : darkClothColor;
            int length = realMap[i];
            // Zero-length strips occur only in debug mode; they add no body and do not advance y.
            if (length == 0)
                continue;
            float amount = length * INCHES_TO_VTABLE;
            switch (config[i]) {
            case 0: {
                addBoxBody(cubeBuilder, 0, y, 8.6f, 0.2f, amount);
                break;
            }
            case 1: {
                // Case 1 splits the 8.6 width into 0 to 3.8 of cloth, a pocket at 3.8 to 4.8 and
                // cloth at 4.8 to 8.6.
                addBoxBody(cubeBuilder, 0, y, 3.8000002f, 0.2f, amount);
                addPocket(contactBuilder, 3.8000002f, y, pocketValues[pocketIndex]);
                addBoxBody(cubeBuilder, 4.8f, y, 3.8000002f, 0.2f, amount);
                pocketIndex++;
                break;
            }
            case 2: {
                // Case 2 gives cloth at 0 to 0.6, a pocket at 0.6 to 1.6, cloth at 8.0 to 8.6, a
                // pocket at 7.0 to 8.0 and a middle slab at 1.6 to 7.0. The left pocket takes its
                // value before the right one.
                addBoxBody(cubeBuilder, 0, y, 0.6000001f, 0.2f, amount);
                addPocket(contactBuilder, 0.6000001f, y, pocketValues[pocketIndex++]);
                addBoxBody(cubeBuilder, 8.000001f, y, 0.6000001f, 0.2f, amount);
                addPocket(contactBuilder, 7.000001f, y, pocketValues[pocketIndex++]);
                addBoxBody(cubeBuilder, 1.6000001f, y, 5.4f, 0.2f, amount);
                break;
            }
            case 5: {
                // Six 0.6-wide posts at 0, 1.6, ..., 8.0 and, from j = 1, a pocket starting 1.0
                // before each post at 0.6, 2.2, 3.8, 5.4 and 7.0. That makes five pockets filling
                // the gaps.
                for (int j = 0; j < 6; j++) {
                    addBoxBody(cubeBuilder, j * 1.6000001f, y, 0.6000001f, 0.2f, amount);
                    if (j == 0)
                        continue;
                    addPocket(contactBuilder, j * 1.6000001f - 1.0f, y, pocketValues[pocketIndex]);
                    pocketIndex++;
                }
                break;
            }
            default:
                break;
            }
            y += amount;
        }
    }

    /**
     * Eight balls in a row: index 0 is Red_1 and the rest are White_1 to White_7. Each is spaced
     * 0.806 apart along x, so x runs from -2.418 for i = 0 to 3.224 for i = 7, all at -1.4.
     */
    @SuppressLint("DefaultLocale")
    private void createBalls() {
        for (int i = 0; i < 8; i++) {
            boolean red = i == 0;
            String label = red ? "Red_1" : String.format("White_%d", i);
            PhysicalObject ball = ballSpawner.spawn(red, (i - 3) * 8.06f * 0.1f, -1.4f);
            // The ball and its shadow go into the body manager's component list, and a body is
            // created for the ball there.
            ArrayList<SceneComponent> target = ballSpawner.bodyManager.getComponents();
            target.add(ball);
            ballSpawner.bodyManager.createBody(ball);
            BallShadow shadow = new BallShadow(ball);
            target.add(shadow);
            FollowCamera camera = new FollowCamera("Camera:" + label, ball);
            cameras.addCamera(camera);
            Ball entity = new Ball(label, ball, shadow, red, camera);
            // Each ball gets its own foul checker wired to the turn controller, so this must run
            // after GameMonitor exists.
            target.add(new BallFoulChecker(ball, entity, ballSpawner.game, turnController));
            ballRegistry.add(entity);
        }
        // Runs only after all eight balls are registered.
        ballRegistry.spotCueBall();
        ballRegistry.stashBall(ballRegistry.takeNextBall());
    }

    @Override
    protected final Vector3 gravity() {
        // y is up; the bed's top surface is at y 0.
        return new Vector3(0, -9.8F, 0F);
    }

    /**
     * Returns the ball under the given screen position, or null.
     */
    final Ball pickBall(float x, float y) {
        // Casts a ray from the eye through the touched pixel. The pixel is mapped to normalised
        // device coordinates with y flipped, then divided by the projection's x and y scale terms
        // to undo perspective. The point is pushed out to the far distance along -z and moved to
        // world space by the inverse view matrix. A centre tap gives (0, 0), a point straight
        // ahead. The result is null when nothing is hit or the hit body is not a registered ball.
        FrameState state = frameState;
        float[] farPoint = new float[4];

        //Convert the screen location to a world position
        Projection projection = state.getProjection();
        unprojectScratch.values[0] = (2.0f * x / projection.getWidth()) - 1.0f;
        unprojectScratch.values[1] = -1.0f * ((2.0f * y / projection.getHeight()) - 1.0f);
        unprojectScratch.values[2] = -1.0f;
        // w = 1 so the inverse view's translation applies and the result is a world point, not a
        // direction.
        unprojectScratch.values[3] = 1.0f;
        float[] projectionMatrix = projection.getMatrix();
        float[] viewMatrix = state.viewMatrix;
        unprojectScratch.values[0] = unprojectScratch.values[0] / projectionMatrix[0];
        unprojectScratch.values[1] = unprojectScratch.values[1] / projectionMatrix[5];
        float[] inverseView = new float[16];
        Matrix.invertM(inverseView, 0, viewMatrix, 0);
        float far = projection.getFar();
        unprojectScratch.values[0] = unprojectScratch.values[0] * far;
        unprojectScratch.values[1] = unprojectScratch.values[1] * far;
        unprojectScratch.values[2] = unprojectScratch.values[2] * far;
        Matrix.multiplyMV(farPoint, 0, inverseView, 0, unprojectScratch.values, 0);

        float[] eyePosition = state.eyePosition;
        RigidBody rigidBody = world.rayTest(eyePosition, farPoint);
        return rigidBody == null ? null : ballRegistry.getByBody(rigidBody);
    }

    /**
     * Defines the touch pipeline of the game.
     */
    private final class GameTouchListener implements PickListener, Tickable {

        /**
         * Drags feed only the controller for the current mode; other modes ignore movement.
         */
        @Override
        public final void onMove(Pointer event) {
            switch (state) {
                case SHOT: {
                    shotInput.drag(event.x, event.y);
                    break;
                }
                case DPOSITION: {
                    dpositionInput.drag(event.x, event.y);
                    break;
                }
                case ENGLISH: {
                    englishInput.drag(event.x, event.y);
                    break;
                }

                default:
                    break;
            }
        }
        @Override
        public final void onTap() {
            switch (state) {
                case DPOSITION: {
                    dpositionInput.stopDrag();
                    break;
                }

                default:
                    break;
            }
        }
        @Override
        public final void onHit(Pointer point) {
            Ball hit;
            switch (state) {
                case SHOT: {
                    shotInput.stopDrag();
                    if ((hit = pickBall(point.x, point.y)) != null) {
                        final BallStateMachine.State hitState = hit.state.state;
                        OrbitCamera shotCamera = (OrbitCamera) cameras.getCamera("ShotCam");
                        // A ball can be struck only while the turn waits for the cue; otherwise
                        // the hit is logged and dropped.
                        if (turnController.turnState.state != TurnStateMachine.TurnState.WaitingForCue) {
                            Log.w("BilliardsGameLayer", "Can't shoot, not waiting for cue");
                            break;
                        }
                        if (hitState == BallStateMachine.State.OnCueSpot) {
                            RigidBody body = hit.getRigidBody();
                            boolean onlyBall = ballRegistry.balls.size() == 1;
                            BallStateMachine stateMachine = hit.state;
                            switch (stateMachine.state) {
                            case OnCueSpot: {
                                // A lone ball goes straight to InGame; with other balls present it
                                // becomes Struck.
                                if (onlyBall)
                                    stateMachine.setState(BallStateMachine.State.InGame);
                                else
                                    stateMachine.setState(BallStateMachine.State.Struck);
                                break;
                            }
                            default:
                                break;
                            }
                            float yaw = shotCamera.getYawDegrees();
                            double angle = yaw * Math.PI / 180.0;
                            String.format("Shot taken at %.2f degrees", yaw);

                            // Power comes from CueRenderer.pulse of the elapsed clock time, so how
                            // hard the ball is hit depends on when the player taps.
                            float power = CueRenderer.pulse(clock.getElapsed());
                            double sin = Math.sin(angle);
                            double cos = Math.cos(angle);
                            // Yaw 0 pushes along +z and yaw 90 pushes along +x. For example, at 90
                            // degrees sin = 1 and cos = 0, so the impulse is (power, 0, 0).
                            body.applyImpulse(new Vector3((float) (power * sin), 0F, (float) (power * cos)));

                            //Apply English
                            final float spinStrength = 0.15f;
                            // The vertical offset becomes spin about the horizontal axis (cos, 0,
                            // -sin), which is perpendicular to the shot direction (sin, 0, cos).
                            // The horizontal offset becomes spin about the vertical axis.
                            float ox = spinStrength * shotCamera.getOffsetY();
                            float oy = shotCamera.getOffsetX() * spinStrength;

                            body.applyTorqueImpulse(new Vector3(
                                (float) (cos * ox),
                                oy,
                                (float) (-ox * sin)
                            ));
                            // Wakes the body so the impulses take effect even if it was resting.
                            body.setActive(true);
                            TurnStateMachine turnState = turnController.turnState;
                            switch (turnState.state) {
                            case WaitingForCue: {
                                // Moving the turn to BallsInPlay stops further shots until the
                                // turn controller returns to WaitingForCue.
                                turnState.setState(TurnStateMachine.TurnState.BallsInPlay);
                                break;
                            }
                            default:
                                break;
                            }
                            OrbitCamera camera = GameLayer.this.shotCamera;
                            // Frees the camera from the struck ball and clears the english
                            // offsets, so the next shot starts with no spin.
                            camera.setTarget(null);
                            OrbitCamera.CameraAngles angles = camera.currentAngles();
                            angles.offsets[0] = 0;
                            angles.offsets[1] = 0;
                            break;
                        }
                        if (hitState == BallStateMachine.State.NotInPlay) {
                            // A tap on a ball that is not in play re-racks overlapping balls, then
                            // stashes the tapped one.
                            ballRegistry.rackOverlapping();
                            ballRegistry.stashBall(hit);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        @Override
        public void onRelease() {
            switch (state) {
                case DPOSITION: {
                    dpositionInput.stopDrag();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Starts the ticking sound and registers the touch listener on first prepare.
     */
    @Override
    protected final void onPrepare(FrameState state) {
        // The ticking sound is started on every prepare, while the touch listener is attached to
        // the viewport's projection only the first time.
        super.onPrepare(state);
        tickingSound.start();
        if (!listenerRegistered) {
            addEntry(Viewport.Instance.projection, new GameTouchListener());
            listenerRegistered = true;
        }
    }

    @Override
    public final void onBallSpotted(Ball ball) {
        shotCamera.setTarget(ball);
    }

    @Override
    public final CameraMode getMode() {
        return state;
    }

    @Override
    public final void updateHud() {
        // A finished game lists each player's total, then one winner or all tied players. For
        // example, totals 40, 60 and 60 give maxScore 60 and two players at that level, so the
        // last line reads Draw between followed by the two names. Any other state shows only whose
        // turn it is. The lines are handed to InputManager as a new MainMenu.
        final ArrayList<String> messages = new ArrayList<String>();
        TurnStateMachine.TurnState turnState = turnController.turnState.state;
        switch (turnState) {
            case GameEnded:
                for (Player p : gameState.players) {
                    messages.add(String.format("%s: %d", p.name, p.tally.total));
                }

                Game game = this.gameState;
                int maxScore = game.maxScore();
                Player[] playersAtMax = new Player[game.countAtLevel(maxScore)];
                game.collectAtLevel(maxScore, playersAtMax);
                if (playersAtMax.length == 1) {
                    messages.add(String.format("%s won!", playersAtMax[0].name));
                }
                else {
                    StringBuilder drawList = new StringBuilder();
                    drawList.append("Draw between");
                    for (Player player : playersAtMax) {
                        drawList.append(" ").append(player.name);
                    }
                    messages.add(drawList.toString());
                }
                break;
            default:
                messages.add(String.format("%s's Turn!", gameState.currentPlayer().name));
                break;
        }
        InputManager.Instance.requestState(new MainMenu(messages.toArray(new String[messages.size()]), turnState));
    }

    @Override
    public final Scene getParentScene() {
        // The in-game HUD is the parent scene only while InputManager has no state of its own.
        return (InputManager.Instance.state == null) ? gameHud : null;
    }

    /**
     * Handles ball on ball, ball on pocket and ball on peg contacts.
     */
    @Override
    public final void onCollision(RigidBody bodyA, RigidBody bodyB, float impulse) {
        // A contact between two balls marks both as in the game. Above an impulse of 0.1 it plays
        // a click whose volume equals the impulse, so 0.5 plays at 0.5. It then returns, so pocket
        // and peg checks apply only to ball-versus-other contacts, and contacts without a ball are
        // ignored.
        Ball firstOne = ballRegistry.getByBody(bodyA);
        Ball secondOne = ballRegistry.getByBody(bodyB);
        if (firstOne != null && secondOne != null) {
            firstOne.setInGame();
            secondOne.setInGame();
            if (impulse > 0.1f) {
                float volume = impulse / 1.0f;
                AudioSingleton.INSTANCE.getAudio().play(SoundEffects.instance.ballOnBall, 0, volume, null);
            }
            return;
        }

        if (firstOne != null || secondOne != null) {
            // The body that is not a ball
            RigidBody other = firstOne == null ? bodyA : bodyB;
            firstOne = firstOne != null ? firstOne : secondOne;
            // Only a moving (active) ball counts, so a ball already at rest against a pocket or
            // peg does not re-trigger.
            if (firstOne.getRigidBody().isActive())
            // First check if the ball has hit a pocket
            {
                Pocket pocket = null;
                if ((pocket = pocketSet.getByBody(other)) != null) {
                    // The pocket is recorded, with the time of entry, only while the ball is not
                    // near the table; each later qualifying contact overwrites both.
                    if (!firstOne.isNearTable()) {
                        firstOne.firstPocket = pocket;
                        pocket.lastScoreTime = clock.getElapsed();
                    }

                } else {
                    Peg peg = null;
                    if ((peg = pegs.getByBody(other)) != null) {
                        // Any peg touched by an active ball is flagged, whatever the impulse; the
                        // sound alone needs an impulse above 0.1.
                        peg.inHole = true;
                        if (impulse > 0.1f) {
                            float volume = impulse / 1.0f;
                            AudioSingleton.INSTANCE.getAudio().play(SoundEffects.instance.ballOnPeg, 0, volume, null);
                        }

                    }

                }
            }

        }

    }

    /**
     * Controls the dragging of the english
     *
     */
    private final class EnglishInput {

        /**
         * Turns a screen position into english. Only the middle half of each axis counts and gives
         * -0.5 to 0.5, which is scaled by 5 and then clamped to unit length. For example, fx 0.6
         * and fy 0.5 give offsets (1, 0), while fx 0.7 and fy 0.3 give (2, 2), clamped to about
         * (0.707, 0.707). Outside the middle half that axis is 0, and screen-top gives positive y.
         * onHit reads these offsets as spin.
         */
        void drag(int x, int y) {
            OrbitCamera camera = (OrbitCamera) cameras.getCamera("ShotCam");
            float fx = x / Viewport.Instance.width;
            float fy = y / Viewport.Instance.height;
            float ex = 0.0f;
            float ey = 0.0f;
            // Only the middle half of the screen selects english
            if (fx >= 0.25 && fx <= 0.75) {
                ex = 2.0f * fx - 1.0f;
            }
            if (fy >= 0.25 && fy <= 0.75) {
                ey = -2.0f * fy + 1.0f;
            }
            String.format("English (%.2f, %.2f", ex, ey);
            OrbitCamera.CameraAngles angles = camera.currentAngles();
            angles.offsets[0] = ex * 5.0f;
            angles.offsets[1] = ey * 5.0f;
            float[] offsets = angles.offsets;
            float len = (float) Math.sqrt(offsets[0] * offsets[0] + offsets[1] * offsets[1]);
            if (!(len <= 1.0f)) {
                float factorInv = 1.0f / len;
                offsets[0] *= factorInv;
                offsets[1] *= factorInv;
            }
        }
    }

    /**
     * Defines the drag behaviour for positioning a ball.
     *
     */
    private final class DPositionInput extends DragCameraController {
        /**
         * The ball being placed, its start position and the latest drag target; ball is null
         * outside a drag, which makes onDrag a no-op.
         */
        private Ball ball;
        private OrbitCamera camera;
        private float[] startPosition = new float[4];
        private float[] dragPosition = new float[4];

        @Override
        protected final void onDragStart() {
            // canDragStart has already checked that a cue-spot ball exists, so ball is not null
            // here.
            ball = ballRegistry.getBallOnCueSpot();
            ball.body.getPosition(startPosition);

            PhysicalObject cueBall = cueBalls[ball.red ? 1 : 0];
            cueBall.getMotionState().worldTransform.originPoint = new Vector3(startPosition);
            camera = (OrbitCamera) cameras.getCamera("ShotCam");
        }

        @Override
        protected final boolean canDragStart(float x, float y) {
            // A drag starts only away from any ball and only while a ball is on the cue spot.
            return pickBall(x, y) == null && ballRegistry.getBallOnCueSpot() != null;
        }

        @Override
        protected final void onDragEnd() {
            super.onDragEnd();
            // Both markers return to their parking position whether or not a ball was placed.
            for (PhysicalObject cueBall : cueBalls) {
                cueBall.getMotionState().worldTransform.originPoint = new Vector3(0.0f, -1.12f, 0.0f);
            }
            if (ball != null) {
                // The ball is spotted at the last drag target's x and z; clearing ball afterwards
                // ends this placement.
                ballRegistry.spotBall(ball, dragPosition[0], dragPosition[2]);
                camera.dirty = true;
                ball = null;
            }

        }

        @Override
        protected final void onDrag(float x, float y) {
            if (ball != null) {
                final float factor = 3.0f;
                // A full-width drag moves the target 3 units. The clamp applies to the vector's
                // own length, so the target stays within 0.37 of the world origin in x and z, with
                // z never negative. For example, from a start at the origin a drag of half the
                // width gives x = -1.5, which is clamped to -0.37.
                dragPosition[0] = startPosition[0] - factor * x / Viewport.Instance.width;
                dragPosition[1] = 0.0f;
                dragPosition[2] = startPosition[2] - factor * y / Viewport.Instance.height;
                if (dragPosition[2] < 0)
                    dragPosition[2] = 0;
                dragPosition[2] -= 0f;
                float len = Vec3.length(dragPosition);
                if (len > 0.37f) {
                    float factorInv = 0.37f / len;
                    dragPosition[0] *= factorInv;
                    dragPosition[1] *= factorInv;
                    dragPosition[2] *= factorInv;
                }
                dragPosition[2] += 0f;
                // Height is restored after the clamp so the marker stays at the ball's original
                // height.
                dragPosition[1] = startPosition[1];
                PhysicalObject cueBall = cueBalls[ball.red ? 1 : 0];
                cueBall.getMotionState().worldTransform.originPoint = new Vector3(dragPosition);
            }
        }

    }

    /**
     * Defines the drag behaviour for the state where the camera can be moved around a stationary ball
     * and attention can be placed on hitting it in different directions.
     */
    private final class ShotInput extends DragCameraController {
        /**
         * The angles at drag start; each drag is applied relative to them, not added up frame by
         * frame.
         */
        private float startYaw;
        private float startPitch;
        private OrbitCamera camera;

        @Override
        protected final void onDragStart() {
            camera = (OrbitCamera) cameras.getCamera("ShotCam");
            startYaw = camera.currentAngles().yaw;
            startPitch = camera.currentAngles().pitch;
        }

        @Override
        protected final boolean canDragStart(float x, float y) {
            // A drag cannot start on a ball, so a touch on a ball reaches onHit instead of turning
            // the camera.
            return pickBall(x, y) == null;
        }

        @Override
        protected final void onDrag(float x, float y) {
            // A drag across the full width turns the camera by pi; pitch is also scaled by the
            // width.
            float yaw = (float) (startYaw + x * Math.PI / Viewport.Instance.width);
            float pitch = (float) (startPitch + y * Math.PI / Viewport.Instance.width);
            // Yaw stays between 0.5 pi and 1.5 pi and pitch between pi/8 and pi/2. For example, a
            // start yaw of pi plus a half-width drag gives 1.5 pi, which is exactly the upper
            // limit.
            camera.currentAngles().yaw = Math.min((float) (3f / 2f * Math.PI), Math.max((float) (0.5 * Math.PI), yaw));
            camera.dirty = true;
            camera.currentAngles().pitch = Math.min((float) (0.50f * Math.PI), Math.max((float) (0.125 * Math.PI), pitch));
            camera.dirty = true;
        }
    }
}
