/*
 * Runs one level of a cannon-shooting game on a libGDX screen. It loads assets, builds a
 * LevelWorld with a fresh Box2D World, and then each render frame steps physics, draws the field
 * and HUD, and decides the outcome. Touch and key callbacks aim through CannonAnimator and AimMark
 * and call launcher.fire; render adds the bullet to the level only when launcher.drawCannon
 * reports the shot. Once both sides hold two saved babies, or a baby falls, a settle timer runs.
 * After it, the result is scored, saved and shown in ResultPanel. The flags simulationDone and
 * menuOpen freeze physics and send input to the result or menu panel, and createHelpers must run
 * before startGame, which resets those helpers.
 */
package com.selvorix.EB.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.selvorix.EB.World.CollisionListener;
import com.selvorix.EB.World.LevelWorld;
import com.selvorix.EB.hud.AimMark;
import com.selvorix.EB.hud.AimingTrajectory;
import com.selvorix.EB.hud.BulletSelector;
import com.selvorix.EB.hud.ButtonPanel;
import com.selvorix.EB.hud.CannonAnimator;
import com.selvorix.EB.hud.GuideHint;
import com.selvorix.EB.hud.ResultPanel;
import com.selvorix.EB.hud.ScoreBanner;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.effect.BaseScreen;
import com.selvorix.EB.frame.EBGame;
import com.selvorix.EB.frame.EB_Const;
import com.selvorix.EB.frame.EB_Sound;
import com.selvorix.EB.frame.GameData;
import com.selvorix.EB.frame.LevelEntry;
import com.selvorix.EB.frame.ProgressData;
import com.selvorix.EB.frame.SaveStore;
import com.selvorix.EB.frame.SettingsData;
import com.selvorix.sprite.ScrollingSpriteRow;
import com.selvorix.sprite.SpriteGroup;

public class GameScreen2 extends BaseScreen {
    private EBGame navigator;
    private int stage;
    private int levelInStage;
    private LevelWorld level;
    private SaveStore saveStore;
    private int levelNumber;
    /**
     * Minimum gap in milliseconds between a shot and the next aim or shot, checked against
     * lastShotTime with System.currentTimeMillis.
     */
    private long cooldownMillis = 600;
    private OrthographicCamera camera;
    private ScoreBanner scoreBanner;
    private Vector3 touchPoint;
    private World physicsWorld;
    private boolean aiming;
    private boolean touchHeld;
    private AimingTrajectory trajectory;
    private AimMark cursor;
    private CannonAnimator launcher;
    private GuideHint guideHint;
    private BulletSelector bulletSelector;
    private Vector2 startPosition;
    private Vector2 aimOrigin;
    private Vector2 aimTarget;
    private GameData gameData;
    private EB_Sound sound;
    private ResultPanel resultPanel;
    /**
     * Background mode from saved settings: 1 draws BaseMap with clouds and 2 draws BaseMapPart
     * without clouds; the constructor turns a saved 0 into 1.
     */
    private int mapType = 1;
    private ButtonPanel menuPanel;
    private SpriteGroup cloud = null;
    private boolean babyFallen;
    private float timer;
    private boolean simulationDone;
    private boolean cleared;

    private TextureRegion baseMap;
    private Rectangle baseBounds;
    private TextureRegion cannonTexture;
    private Rectangle cannonBounds;

    private String mapPath;
    private EB_Const.BulletType bulletType;

    /**
     * Set by computeViewport: x and y are the visible width and height in world units, and z is
     * the scale that region pixel sizes are divided by to get world units.
     */
    private Vector3 screenSize;
    /**
     * World x of the left edge of the view; negative when the view is wider than the 40-unit play
     * area.
     */
    private float originX;
    private Rectangle pauseBounds;
    private TextureRegion pauseButton;

    /**
     * Counts read from the level and the score parts derived from them; updateBestScore fills the
     * bonuses, totalScore and starRating that the result panel shows.
     */
    private int shotCount;
    private int eggsBroken;
    private int eagleCount;
    private int shotBonus;
    private int eggBonus;
    private int eagleBonus;
    private int totalScore;
    private int starRating;

    private boolean menuOpen;
    private GameAtlases assets;

    /**
     * Starts at 0, so the first aim of a screen is never held back by the cooldown.
     */
    private long lastShotTime;
    /**
     * Speeds for held D-pad aiming in edit mode, in world units per second; resetState sets them
     * to 1 and 10.
     */
    private float slowSpeed;
    private float fastSpeed;
    private long upStartTime;
    private long upLastTick;
    private long downStartTime;
    private long downLastTick;
    private long leftStartTime;
    private long leftLastTick;
    private long rightStartTime;
    private long rightLastTick;
    private boolean movingUp;
    private boolean movingDown;
    private boolean movingLeft;
    private boolean movingRight;
    private float aimX;
    private float aimY;
    /**
     * Seconds render waits after a clear or a fallen baby before it freezes the simulation and
     * shows the result.
     */
    private final float settleTime = 3.0f;
    private final int[] levelCheckpoints = new int[]{18,36,54,72};
    private int awardLevel;
    /**
     * Milliseconds that split slow from fast aim movement, for single D-pad presses in moveUp and
     * friends and for held keys in updateMovement.
     */
    private final long fastMoveThreshold = 300;
    private final int maxShots = 10;
    /**
     * Step for a single D-pad press that comes more than fastMoveThreshold after the previous one;
     * quicker repeats move a whole unit.
     */
    private final float slowStep = 0.1f;

    @Override
	public void dispose() {
        // physicsWorld stays null until createWorld has run, so disposing a screen that never
        // started a level releases nothing here.
        if (physicsWorld != null) {
            physicsWorld.dispose();
        }
	}

    @Override
    protected boolean isDone() {
        // Every check runs, even after one has failed
        boolean ready = gameData.isLoaded();
        if (!sound.isMusicLoaded(0))
            ready = false;
        if (!sound.allSoundsLoaded())
            ready = false;
        // stage must already be set by selectStage, which the constructor reaches through
        // initCamera.
        if (!assets.isGameReady(stage))
            ready = false;
        return ready;
    }

    @Override
    protected void onLeave() {
        // Stage is chosen first because the asset loads below and isDone are keyed by it; an
        // out-of-range level sets stage to -1 and opens the chapter screen, but the loads below
        // still run.
        if (!selectStage(levelNumber)) {
            navigator.openChapterScreen();
        }
        if (!gameData.isLoaded()) {
            gameData.loadAllLevels();
            gameData.loadProgress();
        }
        if (!sound.isMusicLoaded(0)) {
            // Music starts playing as soon as it is loaded, not when a level starts.
            sound.loadMusic(0);
            sound.playMusic(0);
        }

        if (!sound.allSoundsLoaded()) {
            sound.loadSounds();
        }

        assets.loadGame(stage);
    }

    public GameScreen2(EBGame navigator, GameAtlases assets, EB_Sound sound, SaveStore saveStore,
                      int levelNumber, GameData gameData) {
        this.navigator = navigator;
        this.assets = assets;
        this.sound = sound;
        this.gameData = gameData;
        this.saveStore = saveStore;
        this.levelNumber = levelNumber;
        // Without a save store the default mapType of 1 stays.
        if (this.saveStore != null) {
            SettingsData setting = new SettingsData();
            this.saveStore.loadSettings(setting);
            mapType = setting.baseMap;
            if (mapType == 0) {
                mapType = 1;
            }
        }
        initCamera();
    }

    private void initCamera() {
        screenSize = computeViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),
                EB_Const.screenWidth, EB_Const.screenHeight, 40, 24);
        EB_Const.unitPixels = (int) this.scaleX;
        // Centres the 40-unit play area in the view: for a view 48 units wide, originX is -(48 -
        // 40) / 2 = -4, and the camera at x 20 shows -4 to 44.
        originX = -(screenSize.x - 40)/2;
        camera = new OrthographicCamera(screenSize.x, screenSize.y);
        // With the camera y at half the height, world y 0 is the bottom edge, so the touch limits
        // at y 2.4 and 3 are measured up from the bottom of the screen.
        camera.position.set(20, screenSize.y/2, 0);

        touchPoint = new Vector3();
        aimOrigin = new Vector2();
        aimTarget = new Vector2();

        selectStage(levelNumber);
    }

    @Override
    protected void refresh() {
        // Helpers come first: startGame, reached through startLevel, resets bulletSelector, cursor
        // and guideHint and reads scoreBanner, so they must exist.
        createHelpers();
        startLevel(levelNumber);
        super.refresh();
    }

    @Override
    protected void onEnter() {
        pauseButton = assets.getGameItemRegion("ButtonPause");
    }

    @Override
    protected void onDraw() {
        // Bounds are rebuilt from region pixel sizes divided by the scale; cannonTexture must
        // already be set by loadBackground and pauseButton by onEnter. The cannon's right edge
        // sits at x 6, slightly below the bottom edge.
        float scale = screenSize.z;
        float cannonX = 6 - cannonTexture.getRegionWidth()/scale;
        cannonBounds = new Rectangle(cannonX, -0.2f, cannonTexture.getRegionWidth()/scale,
                cannonTexture.getRegionHeight()/scale);

        // The button sits 0.5 units in from the right edge of the view and 0.1 units up from the
        // bottom.
        pauseBounds = new Rectangle(originX + screenSize.x - (0.5f + pauseButton.getRegionWidth()/scale),
                0.1f,
                pauseButton.getRegionWidth()/scale,
                pauseButton.getRegionHeight()/scale);
    }

    private void createHelpers() {
        float scale = screenSize.z;
        cursor = new AimMark(assets);
        launcher = new CannonAnimator(assets, 3, 4);
        trajectory = new AimingTrajectory(assets);
        bulletSelector = new BulletSelector(assets, sound, gameData, 10, 0.15f, scale);
        bulletType = EB_Const.BulletType.btNormal;
        scoreBanner = new ScoreBanner(assets, originX, screenSize.y, scale);
        resultPanel = new ResultPanel(this, assets, sound, scale, originX, screenSize.x, screenSize.y);
        menuPanel = new ButtonPanel(this, assets, sound, scale, originX, screenSize.x, screenSize.y);
        guideHint = new GuideHint(assets, sound, scale);
    }

    private void createCloud() {
        float scale = screenSize.z;
        // Stage 2 uses orange clouds and stages 0 and 1 blue ones; other stages build no new cloud
        // row. Regions are looked up as the cloud name followed by 0, 1 and 2.
        String cloudName = stage == 2 ? "OrangeCloud":"BlueCloud";
        switch (stage) {
            case 0:
            case 1:
            case 2:
                ScrollingSpriteRow flyCloud = new ScrollingSpriteRow(scale);

                TextureRegion[] cloudTexture = new TextureRegion[3];
                for (int i = 0; i < 3; i++) {
                    cloudTexture[i] = assets.getGameItemRegion(cloudName + i);
                }
                flyCloud.setRegions(cloudTexture);
                flyCloud.configure(17.5f, screenSize.y - 2, 0 - screenSize.x/3
                        , screenSize.x + screenSize.x/3, 5);
                cloud = flyCloud;
                break;
            default:
                break;
        }
        if (cloud != null) {
            cloud.create();
        }
    }

    public void restartGame() {
        startGame();
    }

    @Override
    public void render(float delta) {
        float dt;
        // An open menu or a finished level makes dt 0, so physics, held aim movement and the
        // settle timer stop, while objects are still updated and drawn with a zero step.
        if (menuOpen || simulationDone) {
            dt = 0;
        } else {
            dt = delta;
            // Caps the step at 1/36 s so a long frame can't make Box2D take one big jump; on slow
            // frames the game runs slower instead.
            if (dt > 0.027777778f) {
                dt = 0.027777778f;
            }
            // Held edit-mode keys move the aim before physics steps; this call also sets aiming
            // once the shot cooldown has passed.
            updateMovement();
            physicsWorld.step(dt, 6, 6);
            if (cleared || babyFallen) {
                timer += dt;
                // timer only counts from the first clear or fall, since each of those sets it back
                // to 0 when it first happens.
                if (timer >= settleTime) {
                    simulationDone = true;
                    // A fallen baby wins over a clear, so the result is a loss even if both sides
                    // were saved; a loss saves progress but records no score.
                    if (babyFallen || !cleared) {
                        gameData.saveProgress();
                        resultPanel.setResult(false, shotBonus, eggBonus, eagleBonus, false, starRating, 0);
                    } else {
                        recordScore();
                        // This runs before updateBestScore, so inside computeAward a score of
                        // 0 still means this level had never been scored. Swapping the two calls
                        // would stop the first-clear award.
                        awardLevel = computeAward(levelNumber);
                        boolean isBest = updateBestScore(levelNumber);
                        gameData.saveProgress();
                        gameData.unlockLevel(levelNumber);
                        resultPanel.setResult(true, shotBonus, eggBonus, eagleBonus, isBest, starRating, awardLevel);
                    }
                }
            }
            // Each side is checked on its own: one saved baby calls absorbBaby for that side each
            // frame, two call updateMother, and true and false choose the side.
            if (level.getSavedCount(true) == 1) {
                level.absorbBaby(true);
            }
            if (level.getSavedCount(false) == 1) {
                level.absorbBaby(false);
            }
            if (level.getSavedCount(true) == 2) {
                level.updateMother(true, dt);
            }
            if (level.getSavedCount(false) == 2) {
                level.updateMother(false, dt);
            }
            if (!cleared) {
                // cleared needs more than one saved baby on both sides and then stays set, so the
                // timer starts only once for it.
                if (level.getSavedCount(true) > 1 && level.getSavedCount(false) > 1) {
                    cleared = true;
                    timer = 0;
                }
            }
            // babyFallen also stays set; a fall after a clear puts the timer back to 0, so the
            // result comes 3 seconds after the fall.
            if ((!babyFallen) && (level.anyBabyFallen())) {
                babyFallen = true;
                timer = 0;
            }
        }

        GL20 gl = Gdx.gl;
        // Only modes 1 and above set the stage colour; any other mode clears with whatever colour
        // was last set.
        if (mapType >= 1) {
            applyClearColor(gl);
        }
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();

        // The batch takes the camera matrix, so every draw below is in world units.
        batch.getProjectionMatrix().set(camera.combined);

        gl.glEnable(GL20.GL_BLEND);

        batch.begin();

        if (mapType == 1 || mapType == 2) {
            batch.draw(baseMap, baseBounds.x, baseBounds.y, baseBounds.width, baseBounds.height);
        }
        if (mapType == 1 && (this.cloud != null)) {
            this.cloud.draw(batch, dt);
        }

        // In mode 1 the field keeps drawing under the result panel; other modes stop drawing it
        // once the result is up.
        if (mapType == 1 || !simulationDone) {
            level.updateObjects(dt);
            level.drawObjectsAndBullets(batch, dt);
            level.drawSpecialObjects(batch, dt);

            if (aiming && (trajectory != null)) {
                trajectory.drawTrajectory(batch, aimOrigin, aimTarget);
            }

            cursor.draw(batch);
            batch.draw(cannonTexture, cannonBounds.x, cannonBounds.y, cannonBounds.width, cannonBounds.height);
            // drawCannon returns true on the frame the cannon animation releases a shot; the
            // bullet then goes from aimOrigin toward aimTarget, and useBullet gives the type for
            // the next shot.
            if (launcher.drawCannon(batch, dt)) {
                // With btError the animation still plays but no bullet enters the level.
                if (bulletType != EB_Const.BulletType.btError) {
                    level.fireBullet(bulletType, aimOrigin.x, aimOrigin.y, aimTarget.x, aimTarget.y);
                    bulletType = bulletSelector.useBullet(bulletType);
                }
            }
            level.updateStars(batch, dt);

            drawPauseButton(batch);
            bulletSelector.drawSlots(batch);

            shotCount = level.getShotCount();
            eggsBroken = level.getEggsBroken();
            scoreBanner.draw(batch, shotCount, eggsBroken, levelInStage);
        }

        // The guide hint gets a zero delta while the menu is open, so its timing pauses; the
        // result panel gets the real delta even though dt is 0.
        if (simulationDone) {
            resultPanel.draw(batch, delta);
        } else if (menuOpen) {
            guideHint.render(batch, 0);
        } else {
            guideHint.render(batch, delta);
        }

        if (menuOpen) {
            menuPanel.draw(batch);
        }

        batch.end();
    }

    private void applyClearColor(GL20 gl) {
        float[] color;
        // Stages 0 to 2 have their own colour; any other value, -1 included, falls through to
        // lavender.
        if (stage == 0) {
            color = EB_Const.cyanColor;
        } else if (stage == 1) {
            color = EB_Const.blueColor;
        } else if (stage == 2) {
            color = EB_Const.sandColor;
        } else {
            color = EB_Const.lavenderColor;
        }
        gl.glClearColor(color[0], color[1], color[2], 1f);
    }

    private void recordScore() {
        // eagleCount is only read here, and updateBestScore uses these fresh counts right after.
        shotCount = level.getShotCount();
        eggsBroken = level.getEggsBroken();
        eagleCount = level.getEagleCount();
        ProgressData progressData = gameData.getProgress();
        // Adds the eggs broken to the egg count on every clear, not only on a new best.
        progressData.eggCount += eggsBroken;
    }

    /**
     * Walks storeGradeLevels in order and stops at the first level above levelNumber. For each
     * target reached, it raises progressData.storeGrade to at least i + 1. Only when that raise
     * happens while this level's score is still 0 does it return i + 1 and fill
     * bulletCounts[i] up to awardBulletCounts[i]. It returns 0 when no target is newly reached.
     */
    private int computeAward(int levelNumber) {
        int result = 0;
        LevelEntry entry = gameData.getLevel(levelNumber);
        ProgressData progressData = gameData.getProgress();
        for (int i = 0; i < EB_Const.storeGradeLevels.length; i++) {
            if (levelNumber < EB_Const.storeGradeLevels[i]) {
                break;
            }
            // Say storeGradeLevels were {18, 36} with storeGrade 1: a first clear of level 36
            // passes i 0 unchanged, raises storeGrade to 2 at i 1 and returns 2. If several
            // targets are newly passed, every one gets its bullets and the last one is returned.
            if (progressData.storeGrade < i + 1) {
                progressData.storeGrade = i + 1;
                if (entry.score == 0) {
                    result = i + 1;
                    // Bullets are only topped up to the award amount, never lowered, so a player
                    // who already holds more keeps them.
                    if (progressData.bulletCounts[i] < EB_Const.awardBulletCounts[i]) {
                        progressData.bulletCounts[i] = EB_Const.awardBulletCounts[i];
                    }
                }
            }
        }
        return result;
    }

    private boolean updateBestScore(int levelNumber) {
        // Bonuses and stars are worked out on every clear so the result panel shows this attempt;
        // only the stored entry waits for a higher total.
        shotBonus = calcShotBonus(levelNumber, shotCount);
        eggBonus = getEggBonus(eggsBroken);
        eagleBonus = getEagleBonus(eagleCount);
        totalScore = shotBonus + eggBonus + eagleBonus;
        starRating = calcRating(levelNumber, totalScore);
        // Levels outside 1 to 72, level 0 among them, are scored but never stored, so they never
        // report a new best.
        if (levelNumber > 0 && levelNumber <= 72) {
            LevelEntry entry = gameData.getLevel(levelNumber);
            // A tie is not a new best: an equal total keeps the old entry and returns false.
            if (totalScore > entry.score) {
                entry.shots = shotCount;
                entry.eggs = eggsBroken;
                entry.eagles = eagleCount;
                entry.score = totalScore;
                entry.completed = true;
                entry.stars = starRating;
                return true;
            }
        }
        return false;
    }

    private int calcRating(int levelNumber, int score) {
        int rating = 0;
        int levelTime = EB_Const.getLevelTime(levelNumber);
        int threeStarThreshold = (int) (levelTime * 0.75f);
        int twoStarThreshold = (int) (levelTime * 0.5f);
        // Above the level time gives 3 stars, above 75 percent gives 2 and above 50 percent gives
        // 1, all strict. With a time of 200 the limits are 150 and 100: a score of 160 gets 2
        // stars, and a score of exactly 200 also gets 2.
        if (score > levelTime) {
            rating = 3;
        } else if (score > threeStarThreshold) {
            rating = 2;
        } else if (score > twoStarThreshold) {
            rating = 1;
        }
        return rating;
    }

    private int getEagleBonus(int count) {
        return count * 40;
    }

    private int getEggBonus(int count) {
        return count * 20;
    }

    private int calcShotBonus(int levelNumber, int shots) {
        int bonus = 0;
        if (levelNumber <= 0 || levelNumber > 72) {
            return 0;
        }
        // target is the level's egg count; fewer shots give a larger bonus, and the result is
        // returned in tens of points.
        int target = EB_Const.getEggCount(levelNumber);
        // With target 5: 9 or more shots give 1 (10 points), and 5 to 8 shots give 10 - shots, so
        // 5 shots give 50 points and 8 give 20.
        if (shots >= target + 4) {
            bonus = 1;
        } else if (shots >= target) {
            bonus = target + 5 - shots;
        } else if (shots >= 0) {
            // Each shot under the target adds a growing step of 2, 3, 4 and so on to 5. With
            // target 5, 4 shots give 7 (70 points), 3 give 10 (100), 2 give 14 (140) and 0 give 25
            // (250).
            int deficit = target - shots;
            int accumulated = 5;
            int step = 2;
            for (int i = 0; i < deficit; i++) {
                accumulated += step++;
            }
            bonus = accumulated;
        } else {
            return 0;
        }
        return bonus * 10;
    }

    private void drawPauseButton(SpriteBatch batch) {
        batch.draw(pauseButton, pauseBounds.x, pauseBounds.y, pauseBounds.width, pauseBounds.height);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void update() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Screen pixels are unprojected through the camera into world units, which every hit test
        // below uses.
        touchPoint.set(x, y, 0);
        camera.unproject(touchPoint);
        // Touches taken by the panels, the pause button or the bullet slots don't start aiming
        if (!handleTouch(touchPoint.x, touchPoint.y)) {
            // Only the first pointer aims, and a touch within the cooldown after a shot is
            // ignored; either way the event is claimed by returning true.
            if (!simulationDone && !menuOpen && pointer == 0 && System.currentTimeMillis() > lastShotTime + cooldownMillis) {
                aiming = true;
                touchHeld = true;
                launcher.aimAt(touchPoint.x, touchPoint.y, aimOrigin, aimTarget);
                cursor.setPosition(touchPoint.x, touchPoint.y);
                aimX = touchPoint.x;
                aimY = touchPoint.y;
            }
        }
        return true;
    }

    private boolean handleTouch(float x, float y) {
        // Returns whether something other than aiming used the touch. Touches below y 2.4 count as
        // used even when nothing is hit, so a touch in the bottom strip never starts an aim.
        boolean handled = true;
        boolean belowField = false;

        if (y < 2.4f) {
            belowField = true;
        }
        // While a panel is up, every touch goes to it and is reported as handled.
        if (simulationDone) {
            resultPanel.handleTouch(x, y);
        } else if (menuOpen) {
            menuPanel.onTouch(x, y);
        } else {
            // Check pause button
            if (x >= pauseBounds.x && x <= pauseBounds.x + pauseBounds.width + 0.5f
                    && y >= pauseBounds.y && y <= pauseBounds.y + pauseBounds.height + 0.1f) {
                menuOpen = true;
            } else {
                // Bullet slots
                if (bulletSelector.handleTouch(x, y, 3)) {
                    bulletType = bulletSelector.getCurrentType();
                } else {
                    handled = belowField;
                }
            }
        }
        return handled;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // touchHeld ties the release to a press that began an aim in touchDown; aiming that
        // checkCooldown switched on without a touch is ignored here.
        if (aiming && pointer == 0 && !simulationDone && !menuOpen && touchHeld) {
            touchPoint.set(x, y, 0);
            camera.unproject(touchPoint);
            // y below 3 matches the lowest aim that clampAim allows for keyboard aiming.
            if (touchPoint.y < 3) {
                // Released too low — cancel aim
                aiming = false;
                touchHeld = false;
                return false;
            }
            long now = System.currentTimeMillis();
            launcher.fire(touchPoint.x, touchPoint.y, aimOrigin, aimTarget);
            cursor.setPosition(touchPoint.x, touchPoint.y);
            guideHint.finish();
            // lastShotTime starts the cooldown that touchDown, checkCooldown and updateMovement
            // all test.
            lastShotTime = now;
            aiming = false;
            touchHeld = false;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (aiming && pointer == 0 && !simulationDone && touchHeld) {
            touchPoint.set(x, y, 0);
            camera.unproject(touchPoint);
            if (touchPoint.y < 3) {
                // Dragged too low — cancel aim
                aiming = false;
                touchHeld = false;
                return false;
            }
            // Dragging also updates aimX and aimY, so keyboard steps go on from where the finger
            // left the aim.
            launcher.aimAt(touchPoint.x, touchPoint.y, aimOrigin, aimTarget);
            cursor.setPosition(touchPoint.x, touchPoint.y);
            aimX = touchPoint.x;
            aimY = touchPoint.y;
        }
        return false;
    }

    @Override
    public boolean touchMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean keyDown(int keyCode) {
        boolean handled = true;
        // Key codes 188 to 198 switch on edit mode, and nothing in this class turns it off; it
        // changes what the D-pad and centre keys do.
        if ((keyCode >= 0xbc) && (keyCode < 0xc7)) {
            EB_Const.editMode = true;
        }
        if ((!simulationDone) && (!menuOpen)){
            // During play the fire keys break out of the switch to fireShot, while every other
            // listed key returns at once.
            switch (keyCode) {
                case Input.Keys.BACK:
                case Input.Keys.NUM_3:
                case 190:
                case 197:
                    this.toggleMenu();
                    return handled;
                case Input.Keys.NUM_1:
                case Input.Keys.ENTER:
                case 188:
                    break;
                case Input.Keys.NUM_2:
                case Input.Keys.MENU:
                case Input.Keys.SEARCH:
                case Input.Keys.MEDIA_PLAY_PAUSE:
                case 189:
                    selectNextBullet();
                    return handled;
                case Input.Keys.NUM_4:
                    restartGame();
                    return handled;
                case Input.Keys.DPAD_UP:
                    if (EB_Const.editMode) {
                        startMoveUp();
                    } else {
                        moveUp();
                    }
                    return handled;
                case Input.Keys.DPAD_DOWN:
                    if (EB_Const.editMode) {
                        startMoveDown();
                    } else {
                        moveDown();
                    }
                    return handled;
                case Input.Keys.DPAD_LEFT:
                    if (EB_Const.editMode) {
                        startMoveLeft();
                    } else {
                        moveLeft();
                    }
                    return handled;
                case Input.Keys.DPAD_RIGHT:
                    if (EB_Const.editMode) {
                        startMoveRight();
                    } else {
                        moveRight();
                    }
                    return handled;
                // In edit mode the centre key is left unhandled and does not fire.
                case Input.Keys.DPAD_CENTER:
                    if (EB_Const.editMode) {
                        return false;
                    }
                    break;
                default:
                    return false;
            }
            fireShot();
            return handled;
        }
        if (simulationDone) {
            // consumeTap gets the key first; a consumed key, like the back keys after close, still
            // ends with false.
            if (!resultPanel.consumeTap(keyCode)) {
                switch (keyCode) {
                    case Input.Keys.BACK:
                    case Input.Keys.NUM_3:
                    case 190:
                    case 197:
                        resultPanel.close();
                        break;
                    case Input.Keys.DPAD_UP:
                    case Input.Keys.DPAD_LEFT:
                        resultPanel.moveSelection(false);
                        return handled;
                    case Input.Keys.DPAD_DOWN:
                    case Input.Keys.DPAD_RIGHT:
                        resultPanel.moveSelection(true);
                        return handled;
                    // Outside edit mode the centre key falls into the ENTER case and activates the
                    // selected item.
                    case Input.Keys.DPAD_CENTER:
                        if (EB_Const.editMode) {
                            return false;
                        }
                        // falls through
                    case Input.Keys.ENTER:
                    case 188:
                        resultPanel.activateSelected();
                        return handled;
                    default:
                        break;
                }
                return false;
            }
        }
        else if (menuOpen) {
            // With the menu open the back keys close it again through toggleMenu, and the centre
            // and enter keys break out to activateSelected.
            switch (keyCode) {
                case Input.Keys.BACK:
                case Input.Keys.NUM_3:
                case 190:
                case 197:
                    this.toggleMenu();
                    return handled;
                case Input.Keys.DPAD_UP:
                case Input.Keys.DPAD_LEFT:
                    menuPanel.moveSelection(false);
                    return handled;
                case Input.Keys.DPAD_DOWN:
                case Input.Keys.DPAD_RIGHT:
                    menuPanel.moveSelection(true);
                    return handled;
                case Input.Keys.DPAD_CENTER:
                    if (EB_Const.editMode) {
                        return false;
                    }
                    break;
                case Input.Keys.ENTER:
                case 188:
                    break;
                default:
                    return false;
            }
            menuPanel.activateSelected();
            return handled;
        }
        return false;
    }

    private void selectNextBullet() {
        // The type is only read when selectNext reports a change, so a failed switch keeps the
        // current bullet.
        if (bulletSelector.selectNext()) {
            bulletType = bulletSelector.getCurrentType();
        }
    }

    private void startMoveUp() {
        if (EB_Const.selectedLevel >= 0) {
            // Repeated key-down events while a key is held are ignored, so upStartTime keeps the
            // first press, which updateMovement uses to switch from slow to fast speed.
            if (!movingUp) {
                movingUp = true;
                upStartTime = System.currentTimeMillis();
                upLastTick = upStartTime;
            }
        }
    }

    private void moveUp() {
        long now = System.currentTimeMillis();
        if (checkCooldown(now)) {
            // upStartTime holds the previous press here: a second press 200 ms after the first
            // moves 1 unit, one 500 ms later moves 0.1. The first press after resetState compares
            // with 0 and moves 0.1.
            if (now - upStartTime > fastMoveThreshold) {
                aimY += slowStep;
            } else {
                aimY += 1;
            }
            upStartTime = now;
            clampAim();
        }
    }

    /**
     * Also sets aiming, so once the cooldown has passed the trajectory shows the keyboard aim that
     * the fire key shoots from, even before a key moves it.
     */
    private boolean checkCooldown(long now) {
        if (now > lastShotTime + cooldownMillis) {
            aiming = true;
        } else {
            return false;
        }
        return true;
    }

    private void startMoveDown() {
        if (EB_Const.selectedLevel >= 0) {
            if (!movingDown) {
                movingDown = true;
                downStartTime = System.currentTimeMillis();
                downLastTick = downStartTime;
            }
        }
    }

    private void moveDown() {
        long now = System.currentTimeMillis();
        if (checkCooldown(now)) {
            // Same timing rule as moveUp, using downStartTime.
            if (now - downStartTime > fastMoveThreshold) {
                aimY -= slowStep;
            } else {
                aimY -= 1.0f;
            }
            downStartTime = now;
            clampAim();
        }
    }

    private void startMoveLeft() {
        if (EB_Const.selectedLevel >= 0) {
            if (!movingLeft) {
                movingLeft = true;
                leftStartTime = System.currentTimeMillis();
                leftLastTick = leftStartTime;
            }
        }
    }

    private void moveLeft() {
        long now = System.currentTimeMillis();
        if (checkCooldown(now)) {
            // Same timing rule as moveUp, using leftStartTime.
            if (now - leftStartTime > fastMoveThreshold) {
                aimX -= slowStep;
            } else {
                aimX -= 1.0f;
            }
            leftStartTime = now;
            clampAim();
        }
    }

    private void startMoveRight() {
        if (EB_Const.selectedLevel >= 0) {
            if (!movingRight) {
                movingRight = true;
                rightStartTime = System.currentTimeMillis();
                rightLastTick = rightStartTime;
            }
        }
    }

    private void moveRight() {
        long now = System.currentTimeMillis();
        if (checkCooldown(now)) {
            // Same timing rule as moveUp, using rightStartTime.
            if (now - rightStartTime > fastMoveThreshold) {
                aimX += slowStep;
            } else {
                aimX += 1.0f;
            }
            rightStartTime = now;
            clampAim();
        }
    }

    private void clampAim() {
        // Keeps the keyboard aim inside the view horizontally and between y 3 and the top, then
        // hands it to the cannon and cursor; every keyboard aim path ends here.
        if (aimX < originX) {
            aimX = originX;
        } else if (aimX > originX + screenSize.x) {
            aimX = originX + screenSize.x;
        }

        if (aimY < 3) {
            aimY = 3;
        } else if (aimY > screenSize.y) {
            aimY = screenSize.y;
        }

        launcher.aimAt(aimX, aimY, aimOrigin, aimTarget);
        cursor.setPosition(aimX, aimY);
    }

    private void fireShot() {
        // Shoots at the keyboard aim point, where touchUp shoots at the release point; touchHeld
        // is left as it is.
        if (EB_Const.selectedLevel >= 0) {
            long now = System.currentTimeMillis();
            if (checkCooldown(now)) {
                launcher.fire(aimX, aimY, aimOrigin, aimTarget);
                cursor.setPosition(aimX, aimY);
                guideHint.finish();
                lastShotTime = now;
                aiming = false;
            }
        }
    }

    @Override
    public boolean keyUp(int keyCode) {
        if (!simulationDone && !menuOpen) {
            if (EB_Const.editMode) {
                // Releasing the D-pad stops continuous movement only in edit mode.
                switch (keyCode) {
                    case Input.Keys.DPAD_UP:
                        movingUp = false;
                        break;
                    case Input.Keys.DPAD_DOWN:
                        movingDown = false;
                        break;
                    case Input.Keys.DPAD_LEFT:
                        movingLeft = false;
                        break;
                    case Input.Keys.DPAD_RIGHT:
                        movingRight = false;
                        break;
                }
            }
        }
        return false;
    }

    private void updateMovement() {
        long now = System.currentTimeMillis();
        // Called every unpaused frame from render. During the cooldown, held movement waits and
        // the last-tick times stay put, so the first tick after it covers the whole gap.
        if (!checkCooldown(now)) {
            return;
        }
        if (movingUp) {
            // The first 300 ms of a hold use slowSpeed and later ones fastSpeed; distance is speed
            // times the milliseconds since the last tick, so at 10 units per second a 40 ms frame
            // moves 0.4 units.
            float step = now - upStartTime < fastMoveThreshold ? slowSpeed : fastSpeed;
            aimY += step * (now - upLastTick) / 1000f;
            upLastTick = now;
            clampAim();
        }
        if (movingDown) {
            float step = now - downStartTime < fastMoveThreshold ? slowSpeed : fastSpeed;
            aimY -= step * (now - downLastTick) / 1000f;
            downLastTick = now;
            clampAim();
        }
        if (movingLeft) {
            float step = now - leftStartTime < fastMoveThreshold ? slowSpeed : fastSpeed;
            aimX -= step * (now - leftLastTick) / 1000f;
            leftLastTick = now;
            clampAim();
        }
        if (movingRight) {
            float step = now - rightStartTime < fastMoveThreshold ? slowSpeed : fastSpeed;
            aimX += step * (now - rightLastTick) / 1000f;
            rightLastTick = now;
            clampAim();
        }
    }

    @Override
    public boolean keyTyped(char c) {
        return false;
    }

    /**
     * At checkpoint levels 18, 36, 54 and 72, an unlocked chapter sends the player to the catch
     * egg screen instead of the next level. A locked next level asks the save store to unlock and
     * stays here. Going past 72 ends the game.
     */
    public void nextLevel() {
        // A checkpoint only leaves for the catch egg screen when its round is open; otherwise play
        // goes on to the normal next-level path.
        for (int i = 0; i < levelCheckpoints.length; i++) {
            if (levelCheckpoints[i] == levelNumber) {
                if ((saveStore != null) && saveStore.isCatchRoundOpen(stage)) {
                    navigator.openCatchEggScreen(stage);
                    return;
                }
            }
        }
        // canEnterLevel also asks for an unlock when the next level is locked; then levelNumber
        // stays and nothing else happens.
        if (canEnterLevel(levelNumber + 1)) {
            levelNumber++;
            // levelNumber is already raised here, so finishing level 72 leads to the game over
            // screen.
            if (levelNumber > 72) {
                navigator.openGameOverScreen();
                return;
            }
            if (!selectStage(levelNumber)) {
                navigator.openChapterScreen();
                return;
            }
            startLevel(levelNumber);
        }
    }

    private void startLevel(int levelNumber) {
        // The background loads first so the cannon and base map match the newly selected stage.
        loadBackground();
        if (setMapFile()) {
            this.startGame();
        } else {
            navigator.openChapterScreen();
        }
    }

    private void resetState() {
        // Runs only when EB_Const.selectedLevel is set; it puts the keyboard aim 5 units left of
        // the view's centre at half the height and clears all held movement.
        if (EB_Const.selectedLevel >= 0) {
            this.slowSpeed = 1;
            this.fastSpeed = slowSpeed * 10;
            aimX = originX + screenSize.x / 2 - 5;
            aimY = screenSize.y / 2;
            this.rightLastTick = 0;
            this.rightStartTime = 0;
            this.leftLastTick = 0;
            this.leftStartTime = 0;
            this.downLastTick = 0;
            this.downStartTime = 0;
            this.upLastTick = 0;
            this.upStartTime = 0;
            this.movingRight = false;
            this.movingLeft = false;
            this.movingDown = false;
            this.movingUp = false;
            launcher.aimAt(aimX, aimY, aimOrigin, aimTarget);
            cursor.setPosition(aimX, aimY);
        }
    }

    private boolean canEnterLevel(int lvl) {
        LevelEntry stats = gameData.getLevel(lvl);
        // A level with no entry counts as open.
        if ((stats != null) && (stats.locked)) {
            if (saveStore != null) {
                saveStore.requestUnlock();
            }
            return false;
        }
        return true;
    }

    private boolean selectStage(int level) {
        if ((level < 0) || (level > 72)) {
            this.stage = -1;
            return false;
        } else if (level == 0){
            this.stage = 1;
            return true;
        } else {
            int i;
            // Finds i with chapterStarts[i] <= level < chapterStarts[i + 1], so chapterStarts
            // needs five entries; levelInStage counts from 1, so a chapter's first level gives 1.
            // If no range matches, stage keeps its old value and true is still returned.
            for (i = 0; i < 4; i++) {
                if ((level >= EB_Const.chapterStarts[i]) && (level < EB_Const.chapterStarts[i + 1])) {
                    stage = i;
                    levelInStage = level - EB_Const.chapterStarts[i] + 1;
                }
            }
        }
        return true;
    }

    private void loadBackground() {
        float scale = screenSize.z;
        assets.loadGame(stage);
        // The map region is centred horizontally in the view and sits on y 0; any other mode
        // leaves baseMap as it was.
        if (mapType == 1) {
            baseMap = assets.getBackgroundRegion("BaseMap");
            baseBounds = new Rectangle((screenSize.x - baseMap.getRegionWidth()/scale)/2 + originX,
                    0, baseMap.getRegionWidth()/scale, baseMap.getRegionHeight()/scale);
        } else if (mapType == 2) {
            baseMap = assets.getBackgroundRegion("BaseMapPart");
            baseBounds = new Rectangle((screenSize.x - baseMap.getRegionWidth()/scale)/2 + originX, 0,
                    baseMap.getRegionWidth()/scale, baseMap.getRegionHeight()/scale);
        }
        // The cannon region name ends in the stage number, so stage must be set first.
        cannonTexture = assets.getPlatformRegion("CannonFlat" + stage);
    }

    public boolean setMapFile() {
        // Levels 1 to 72 each load their own map under data/level; level 0 and any other number
        // read one fixed file path.
        if ((levelNumber > 0) && (levelNumber <= 72)) {
            mapPath = "data/level/level" + levelNumber + ".map";
        } else if (levelNumber == 0) {
            mapPath = "/sdcard/level.map";
        } else {
            mapPath = "/sdcard/level.map";
        }
        return true;
    }

    private void startGame() {
        // Clears every end-of-level and input flag so render and the input handlers start from a
        // fresh play state.
        this.babyFallen = false;
        this.simulationDone = false;
        this.cleared = false;
        menuOpen = false;
        aiming = false;
        touchHeld = false;
        bulletSelector.reset();
        bulletSelector.layoutSlots();
        bulletType = EB_Const.BulletType.btNormal;
        cursor.reset();
        guideHint.start(levelNumber);
        createCloud();

        // Only level 1 builds its LevelWorld with false as the last argument.
        if (levelNumber == 1) {
            level = new LevelWorld(assets, sound, false);
        } else {
            level = new LevelWorld(assets, sound, true);
        }
        // If the map file fails to load, the level resets its objects instead.
        if (!level.loadLevel(mapPath)) {
            level.resetObjects();
        }
        startPosition = new Vector2();
        startPosition.set(scoreBanner.getCenter());
        level.setLastTouch(startPosition);
        // The physics World comes after the level because setWorld hands it to that level, and
        // resetState comes last because it aims the launcher.
        this.createWorld();
        this.resetState();
    }

    private void createWorld() {
        // Each start disposes the last physics World and makes a new one with gravity of 10
        // pointing down, handed with a new contact listener to the level.
        if (physicsWorld != null) {
            physicsWorld.dispose();
        }
        physicsWorld = new World(new Vector2(0, -10), true);
        level.setWorld(physicsWorld);
        physicsWorld.setContactListener(new CollisionListener(level));
    }

    public void toggleMenu() {
        // menuOpen alone pauses play: render then uses a zero step and keys and touches go to
        // menuPanel.
        menuOpen = !menuOpen;
    }

    public void replayStage() {
        // Progress is saved before leaving for the stage's chapter or level screen.
        gameData.saveProgress();
        navigator.openChapterOrLevel(stage);
    }

    public void leaveLevel() {
        gameData.saveProgress();
        // openStore gets 4 and the level after a loss, 3 and the level after a clear, and 6 with 0
        // when leaving mid-level; progress is saved first in every case.
        if (simulationDone) {
            if (this.babyFallen || (!cleared)) {
                navigator.openStore(4, levelNumber);
            } else {
                navigator.openStore(3, this.levelNumber);
            }
        } else {
            navigator.openStore(6, 0);
        }
    }

    public void closeMenu() {
        // Unlike toggleMenu, this only ever closes the menu.
        menuOpen = false;
    }
}
