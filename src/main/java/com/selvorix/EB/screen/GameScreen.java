/*
 * Runs one timed catch round in which eggs and two kinds of hazard fall while the player steers a
 * cart by touch or d-pad, then shows a result dialog whose three buttons go back, open the store
 * or move to the next level. The constructor clamps the level, reads the per-level tables and the
 * saved map type, and sets up the camera. onEnter fetches regions that onDraw then measures to lay
 * out rectangles and build the cart and items, so onEnter must run before onDraw and both before
 * render. The running flag is shared state: play logic and input act on the cart while it is true,
 * and on the dialog once finishLevel clears it.
 */
package com.selvorix.EB.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.selvorix.EB.frame.EBGame;
import com.selvorix.EB.frame.EB_Const;
import com.selvorix.EB.frame.EB_Sound;
import com.selvorix.EB.frame.GameData;
import com.selvorix.EB.frame.SaveStore;
import com.selvorix.EB.frame.SettingsData;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.effect.BaseScreen;
import com.selvorix.effect.DigitDrawer;
import com.selvorix.game.CoachCart;
import com.selvorix.game.FallingItem;

import java.util.ArrayList;

public class GameScreen extends BaseScreen {
	private TextureRegion baseMap, rail, board, dialog;
	private Rectangle baseRect, railRect, boardRect, digitRect, dialogRect, 
		counterRect, backButton, storeButton, nextButton;
	private DigitDrawer digitDisplay;
	private EBGame navigator;
	private GameAtlases assets;
	private GameData gameData;
	/**
	 * mapType 1 or 2 picks which base map is fetched, laid out and drawn; other values draw none.
	 */
	private int level, mapType = 1;
	private EB_Sound sound;
	private CoachCart cart;
	private TextureRegion[] lampRegions;
	private SaveStore saveStore;
	private ArrayList<FallingItem> eggs = new ArrayList<FallingItem>(), bombs = new ArrayList<FallingItem>();
	/**
	 * frozen is set by a variant 2 hazard and is never cleared, so its overlay stays after the
	 * round ends.
	 */
	private boolean running = true, frozen;
	/**
	 * stopTimer counts time since the cart was stopped, freezeTimer time since the freeze began.
	 */
	private float elapsedTime = 0, roundTime, stopTimer, freezeTimer, lampSize;
	private int eggCount, bombCount, optionCount, score = 0;
	private Vector3 viewSize;
	private OrthographicCamera camera;
	private ShapeRenderer shapeRenderer;
	/**
	 * World x of the view's left edge, e.g. a 44-unit-wide view gives -2, so the view spans -2 to
	 * 42 around the 40-unit play width.
	 */
	private float viewOffsetX;
	/**
	 * Pixel padding, divided by the scale wherever it is used.
	 */
	private final float DIALOG_PAD_X = 72, DIALOG_PAD_Y = 84;
	
	/**
	 * Indexed by level. NEXT_LEVELS gives the level that "next" opens, and -1 sends the last level
	 * to the game-over screen instead.
	 */
	private final int[] NEXT_LEVELS = new int[]{19, 37, 55, -1};
	/**
	 * These tables are indexed by level, which loadLevelConfig keeps within 0 to 3.
	 */
	private final int[] EGG_COUNT = new int[]{50, 80, 120, 150};
	private final int[] BOMB_COUNT = new int[]{0, 5, 10, 20};
	/**
	 * A round ends once clamped elapsed time exceeds it, e.g. 15 seconds on level 0.
	 */
	private final float[] ROUND_TIME = new float[]{15, 20, 25, 25};
	private final float MAX_DRIFT = 5, MIN_DRIFT = 1;
	
	/**
	 * 0 is back, 1 store, 2 next; the dialog opens with next selected.
	 */
	private int selectedButton = 2;
	
	public GameScreen(EBGame p_Game, GameAtlases p_Assets, EB_Sound p_Sound, SaveStore p_SaveStore, int p_Level, GameData p_GameData){
		this.navigator = p_Game;
		this.assets = p_Assets;
		this.sound = p_Sound;
		this.saveStore = p_SaveStore;
		this.level = p_Level;
		this.gameData = p_GameData;
		
		loadLevelConfig();
		
		// Without a save store the default mapType 1 stays; a saved 0 is also treated as 1.
		if (saveStore != null){
			SettingsData settings = new SettingsData();
			saveStore.loadSettings(settings);
			mapType = settings.baseMap;
			if (mapType == 0)
				mapType = 1;
		}
		
		shapeRenderer = new ShapeRenderer();
		
		// Besides the camera this resets the round state and sets three dialog options.
		initCamera();
	}
	
	private void loadLevelConfig(){
		// Any level outside 0 to 3 becomes 0 so the tables can be indexed, e.g. level 7 plays 50
		// eggs, no hazards, 15 seconds, and its next button leads to level 19.
		if (level < 0)
			level = 0;
		else if (level >= 4)
			level = 0;
		eggCount = EGG_COUNT[level];
		bombCount = BOMB_COUNT[level];
		roundTime = ROUND_TIME[level];
	}
	
	private void initCamera(){
		// Its x and y are used as the view size in world units and z as the pixels-per-unit scale.
		viewSize = computeViewport(
			Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 
			EB_Const.screenWidth, EB_Const.screenHeight, 40, 24);
		viewOffsetX = -(viewSize.x - 40) / 2;
		camera = new OrthographicCamera(viewSize.x, viewSize.y);
		// The camera is centred on x 20, the middle of the 40-unit design width, with y starting
		// at 0.
		camera.position.set(20, viewSize.y / 2, 0);
		
		running = true;
		elapsedTime = 0;
		score = 0;
		frozen = false;
		optionCount = 3;
	}
	
	@Override
	public void render(float p_Delta) {
		// Frames longer than 1/36 second count as 1/36, so one slow frame cannot jump the timers
		// or the falling items, e.g. 0.1 s advances them by about 0.0278 s.
		if (p_Delta > .027777778f)
			p_Delta = .027777778f;

		GL20 gl = Gdx.gl;
		// The clear colour has to be set before the clear below uses it.
		if (mapType >= 1)
			applyBackground(gl);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		camera.update();
		batch.getProjectionMatrix().set(camera.combined);
		gl.glEnable(GL20.GL_BLEND);
		
		batch.begin();
		if (mapType == 1 || mapType == 2){
			batch.draw(baseMap, baseRect.x, baseRect.y, baseRect.width, baseRect.height);
		}
		
		batch.draw(rail, railRect.x, railRect.y, railRect.width, railRect.height);
		batch.draw(board, boardRect.x, boardRect.y, boardRect.width, boardRect.height);
		digitDisplay.drawNumberAligned(batch, digitRect.x, digitRect.y, digitRect.width, digitRect.height, score, 3, 0, 1);
		// Score picks the cart look: 0 to 9 gives 0, 10 to 19 gives 1, 20 or more gives 2.
		int type = 0;
		if (score >= 10 && score < 20)
			type = 1;
		if (score >= 20)
			type = 2;
		cart.render(batch, p_Delta, type);
		
		elapsedTime += p_Delta;
		// elapsedTime keeps growing after the round, but the running check stops finishLevel from
		// running twice.
		if (elapsedTime > roundTime && running)
			finishLevel();
		
		if (running){
			// A stopped cart is released once stopTimer reaches 5 seconds.
			if (cart.isStopped()){
				stopTimer += p_Delta;
				if (stopTimer >= 5)
					cart.setStopped(false);
			}
			for (int i = 0; i < eggs.size(); ++i){
				FallingItem egg = eggs.get(i);
				// Only when render returns true is the egg's position tested; a caught egg adds
				// one point and is killed so it scores once.
				if (egg.render(batch, p_Delta, elapsedTime)){
					Vector2 eggPos = egg.getPosition();
					if (cart.contains(eggPos)){
						++score;
						egg.kill();
					}
				}
			}
			for (int i = 0; i < bombs.size(); ++i){
				FallingItem bomb = bombs.get(i);
				if (bomb.render(batch, p_Delta, elapsedTime)){
					Vector2 bombPos = bomb.getPosition();
					if (cart.contains(bombPos)){
						// Variant 1 stops the cart, variant 2 freezes play; a repeat hit restarts
						// that timer from 0.
						int variant = bomb.getVariant();
						if (variant == 1){
							cart.setStopped(true);
							stopTimer = 0;
						} else if (variant == 2){
							frozen = true;
							freezeTimer = 0;
						}
						bomb.kill();
					}
				}
			}
			// One second after a freeze the round ends even if time remains.
			if (frozen){
				freezeTimer += p_Delta;
				if (freezeTimer >= 1)
					finishLevel();
			}
		}
		batch.end();
		
		// The overlay is drawn with the ShapeRenderer outside the batch's begin and end; alpha
		// rises from .5 to 1 over the second, e.g. freezeTimer .4 gives .7, and stays 1
		// afterwards.
		if (frozen){
			float alpha = freezeTimer >= 1 ? 1 : .5f + (freezeTimer / 1) / 2;
			gl.glEnable(GL20.GL_BLEND);
			gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shapeRenderer.setProjectionMatrix(camera.combined);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(1, 1, 1, alpha);
			shapeRenderer.rect(viewOffsetX, 0, viewSize.x, viewSize.y);
			shapeRenderer.end();
		}
		
		// The dialog is drawn after the overlay so it stays visible on top of it.
		if (!running){
			batch.begin();
			batch.draw(dialog, dialogRect.x, dialogRect.y, dialogRect.width, dialogRect.height);
			// Each button gets corner lamps, the flag telling drawCorners whether it is the
			// selected one.
			drawCorners(batch, selectedButton == 0, lampRegions, backButton.x, backButton.y, backButton.width, backButton.height, .35f, lampSize);
			drawCorners(batch, selectedButton == 1, lampRegions, storeButton.x, storeButton.y, storeButton.width, storeButton.height, .35f, lampSize);
			drawCorners(batch, selectedButton == 2, lampRegions, nextButton.x, nextButton.y, nextButton.width, nextButton.height, .35f, lampSize);
			digitDisplay.drawNumberAligned(batch, counterRect.x, counterRect.y, counterRect.width, counterRect.height, score, 3, 0, 1);
			batch.end();
		}
	}
	
	/**
	 * Adds this round's caught eggs to the egg balance, then saves progress and marks this
	 * chapter's round as played.
	 */
	private void finishLevel(){
		running = false;
		gameData.getProgress().eggCount += score;
		gameData.saveProgress();
		gameData.closeCatchRound(level);
	}
	
	private void applyBackground(GL20 p_Gl){
		float[] color;
		// Levels 0, 1 and 2 have their own colours; level 3 uses lavender, always at alpha 1.
		if (level == 0)
			color = EB_Const.cyanColor;
		else if (level == 1)
			color = EB_Const.blueColor;
		else if (level == 2)
			color = EB_Const.sandColor;
		else
			color = EB_Const.lavenderColor;
		p_Gl.glClearColor(color[0], color[1], color[2], 1f);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 touchPoint = new Vector3(screenX, screenY, 0);
		// Screen pixels are turned into world units so they can be compared with the rectangles.
		camera.unproject(touchPoint);
		if (running)
			cart.setTargetX(touchPoint.x);
		else {
			// Bounds are inclusive and the first matching button wins; touches outside all three
			// do nothing.
			if (touchPoint.x >= backButton.x && touchPoint.x <= backButton.x + backButton.width
					&& touchPoint.y >= backButton.y && touchPoint.y <= backButton.y + backButton.height)
				navigator.openChapterOrLevel(level);
			else if (touchPoint.x >= storeButton.x && touchPoint.x <= storeButton.x + storeButton.width
					&& touchPoint.y >= storeButton.y && touchPoint.y <= storeButton.y + storeButton.height)
				navigator.openStore(1, 0);
			else if (touchPoint.x >= nextButton.x && touchPoint.x <= nextButton.x + nextButton.width
					&& touchPoint.y >= nextButton.y && touchPoint.y <= nextButton.y + nextButton.height){
				// E.g. level 0 leads to 19, while level 3 maps to -1 and opens the game-over
				// screen.
				int nextLevel = NEXT_LEVELS[level];
				if (nextLevel == -1)
					navigator.openGameOverScreen();
				else
					navigator.openLevel(nextLevel, 0);
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (running)
			cart.setTargetX(-100);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// Dragging keeps moving the cart's target to the finger's world x.
		if (running){
			Vector3 touchPoint = new Vector3(screenX, screenY, 0);
			camera.unproject(touchPoint);
			cart.setTargetX(touchPoint.x);
		}
		return false;
	}

	@Override
	protected boolean isDone() {
		// Loading is done only when game data, music 0, all sounds and this level's catch assets
		// are all ready.
		boolean done = gameData.isLoaded();
		done = sound.isMusicLoaded(0) ? done : false;
		done = sound.allSoundsLoaded() ? done : false;
		done = assets.isCatchReady(level) ? done : false;
		return done;
	}

	@Override
	protected void onLeave() {
		// Only what is not yet loaded is requested, and music 0 starts as soon as it is first
		// loaded.
		if (!gameData.isLoaded()){
			gameData.loadAllLevels();
			gameData.loadProgress();
		}
		if (!sound.isMusicLoaded(0)){
			sound.loadMusic(0);
			sound.playMusic(0);
		}
		if (!sound.allSoundsLoaded())
			sound.loadSounds();
		
		assets.loadCatch(level);
	}

	@Override
	protected void onEnter() {
		// The base map is fetched only for the same two map types that onDraw and render use.
		if (mapType == 1)
			baseMap = assets.getBackgroundRegion("BaseMap");
		else if (mapType == 2)
			baseMap = assets.getBackgroundRegion("BaseMapPart");
		rail = assets.getCatchRegion("Rail");
		board = assets.getCatchRegion("Board");
		dialog = assets.getCatchRegion("Dialog");
		
		digitDisplay = new DigitDrawer(viewSize.z);
		for (int i = 0; i < 10; ++i)
			digitDisplay.setDigit(i, assets.getCatchRegion("TitleNum" + i));
		
		lampRegions = new TextureRegion[4];
		lampRegions[0] = assets.getCatchRegion("sLamp1");
		lampRegions[1] = assets.getCatchRegion("sLamp2");
		lampRegions[2] = assets.getCatchRegion("sLamp3");
		lampRegions[3] = assets.getCatchRegion("sLamp4");
	}

	@Override
	protected void onDraw() {
		float scale = viewSize.z;
		// Each size is pixels over the scale and is centred in the view; a region 40 units wide
		// lands at x 0, since the centring term cancels viewOffsetX.
		if (mapType == 1)
			baseRect = new Rectangle((viewSize.x - (baseMap.getRegionWidth() / scale)) / 2 + viewOffsetX, 0, baseMap.getRegionWidth() / scale, baseMap.getRegionHeight() / scale);
		else if (mapType == 2)
			baseRect = new Rectangle((viewSize.x - (baseMap.getRegionWidth() / scale)) / 2 + viewOffsetX, 0, baseMap.getRegionWidth() / scale, baseMap.getRegionHeight() / scale);
		railRect = new Rectangle((viewSize.x - (rail.getRegionWidth() / scale)) / 2 + viewOffsetX, 0, rail.getRegionWidth() / scale, rail.getRegionHeight() / scale);
		// The board sits at the top-left, .5 in from the left edge and .3 below the top.
		boardRect = new Rectangle(.5f + viewOffsetX, viewSize.y - .3f - (board.getRegionHeight() / scale), board.getRegionWidth() / scale, board.getRegionHeight() / scale);
		// The score digits skip the first 4 units of the board.
		digitRect = new Rectangle(boardRect.x + 4, boardRect.y, boardRect.width - 4, boardRect.height);
		
		// The dialog is centred on its size less the padding, then shifted left by the horizontal
		// padding in units, within the view like the rectangles above.
		float dialogX = (viewSize.x - ((dialog.getRegionWidth() - DIALOG_PAD_X) / scale)) / 2 - DIALOG_PAD_X / scale + viewOffsetX;
		float dialogY = (viewSize.y - ((dialog.getRegionHeight() - DIALOG_PAD_Y) / scale)) / 2;
		dialogRect = new Rectangle(dialogX, dialogY, dialog.getRegionWidth() / scale, dialog.getRegionHeight() / scale);
		// The result number reuses the board's digit size, 15 units right and 6.4 up inside the
		// dialog.
		counterRect = new Rectangle(dialogRect.x + 15, dialogRect.y + 6.4f, boardRect.width - 4, boardRect.height);
		// The three buttons are 2.8-unit squares in a row, 1.7 above the dialog's bottom edge.
		backButton = new Rectangle(dialogRect.x + 6, dialogRect.y + 1.7f, 2.8f, 2.8f);
		storeButton = new Rectangle(dialogRect.x + 14.5f, dialogRect.y + 1.7f, 2.8f, 2.8f);
		nextButton = new Rectangle(dialogRect.x + 23.5f, dialogRect.y + 1.7f, 2.8f, 2.8f);
		lampSize = (lampRegions[0].getRegionWidth() / scale);
		
		// The cart and items need the view size and scale, so they are made after the layout.
		spawnObjects();
	}

	private void spawnObjects(){
		cart = new CoachCart(assets, viewSize.z);
		cart.setBounds(viewSize, viewOffsetX);
		TextureRegion eggRegion = assets.getCatchRegion("Egg"), stopRegion = assets.getCatchRegion("Stop"),
			bombRegion = assets.getCatchRegion("Bomb");
		FallingItem newEgg, newBomb;
		for (int i = 0; i < eggCount; ++i){
			newEgg = new FallingItem(viewSize, roundTime, eggRegion);
			eggs.add(newEgg);
		}
		// Each hazard is a stop (variant 1) or a bomb (variant 2) with equal chance.
		for (int i = 0; i < bombCount; ++i){
			if (Math.random() > .5){
				newBomb = new FallingItem(viewSize, roundTime, stopRegion);
				newBomb.setVariant(1);
			} else {
				newBomb = new FallingItem(viewSize, roundTime, bombRegion);
				newBomb.setVariant(2);
			}
			
			bombs.add(newBomb);
		}
	}

	@Override
	public void update() {}

	@Override
	public void resize(int width, int height) {}

	@Override
	public void show() {}

	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {
		shapeRenderer.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		boolean isPressed = false;
		
		// gamepad button key codes switch on edit mode
		if (keycode >= 188 && keycode < 199){
			EB_Const.editMode = true;
		}
		
		if (running){
			// During play left and right aim 10 units from the cart's current x; any other key
			// aims at its current x.
			if (keycode == Keys.DPAD_LEFT)
				cart.setTargetX(cart.getCartX() - 10);
			else if (keycode == Keys.DPAD_RIGHT)
				cart.setTargetX(cart.getCartX() + 10);
			else 
				cart.setTargetX(cart.getCartX());
		} else {
			// Back-type keys leave without reporting the key handled; select and navigation keys
			// report it.
			switch (keycode){
			case Keys.BACK:
			case Keys.NUM_3:
			case 190:
			case 197:
				navigator.openChapterOrLevel(level);
				break;
			case Keys.DPAD_CENTER:
				if (EB_Const.editMode)
					break;
				// falls through outside edit mode
			case Keys.ENTER:
			case 188:
				activateSelected();
				isPressed = true;
				break;
			case Keys.DPAD_UP:
			case Keys.DPAD_LEFT:
				moveSelection(false);
				isPressed = true;
				break;
			case Keys.DPAD_DOWN:
			case Keys.DPAD_RIGHT:
				moveSelection(true);
				isPressed = true;
				break;
			}
		}
		
		return isPressed;
	}
	
	private void activateSelected(){
		if (!running){
			if (selectedButton == 0)
				navigator.openChapterOrLevel(level);
			else if (selectedButton == 1)
				navigator.openStore(1, 0);
			else if (selectedButton == 2){
				int nextLevel = NEXT_LEVELS[level];
				if (nextLevel == -1)
					navigator.openGameOverScreen();
				else
					navigator.openLevel(nextLevel, 0);
			}
		}
	}
	
	/**
	 * Selection wraps over the optionCount options, e.g. next from 2 gives 0 and previous from 0
	 * gives 2.
	 */
	private void moveSelection(boolean p_Next){
		if (!running){
			if (p_Next){
				++selectedButton;
				if (selectedButton >= optionCount)
					selectedButton = 0;
			} else {
				--selectedButton;
				if (selectedButton < 0)
					selectedButton = optionCount - 1;
			}
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean touchMoved(int screenX, int screenY) {
		return false;
	}
}
